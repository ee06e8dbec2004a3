/*
 * Value holder pairing a feedback place with a question id and its list of answers, with equality
 * and hashing over all three.
 */
package app.feedback;

import util.AppLog;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackPlaceCopy {
    public final FeedbackPlace place;
    public final int question;
    public final List answers;

    /**
     * Only place goes through m_2.i; answers is stored as given and must be non-null, since
     * equals, hashCode and toString all use it.
     */
    public FeedbackPlaceCopy(FeedbackPlace feedbackPlace, int i, List list) {
        Intrinsics.checkNotNullParameter(feedbackPlace, "place");
        this.place = feedbackPlace;
        this.question = i;
        this.answers = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackPlaceCopy)) {
            return false;
        }
        FeedbackPlaceCopy feedbackPlaceCopy = (FeedbackPlaceCopy) obj;
        // place is compared by identity and answers by List.equals, so two lists with the same
        // items in the same order match.
        return this.place == feedbackPlaceCopy.place && this.question == feedbackPlaceCopy.question && this.answers.equals(feedbackPlaceCopy.answers);
    }

    @Override
    public final int hashCode() {
        return this.answers.hashCode() + AppLog.mix(this.question, this.place.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "FeedbackPlaceCopy(place=" + this.place + ", question=" + this.question + ", answers=" + this.answers + ")";
    }
}
