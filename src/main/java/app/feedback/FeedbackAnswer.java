/*
 * An immutable value for one feedback answer: a key, a text int, a probe Integer, a list of
 * actions and whether it opens a text box. Equality and the hash code cover all five fields.
 */
package app.feedback;

import util.AppLog;



import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class FeedbackAnswer {
    public final List actions;
    public final String key;
    public final boolean opensTextBox;
    public final Integer probe;
    public final int text;

    // Bit 8 of the mask selects the empty default for actions; bit 16 turns opensTextBox off.
    public FeedbackAnswer(String str, int i, Integer num, List list, int mask) {
        // For example, mask 24 sets both bits, so actions become u_2.z whatever list is passed and
        // opensTextBox is false; mask 0 keeps the given list and sets it true.
        List actionList = (mask & 8) != 0 ? CollectionsKt.emptyList() : list;
        boolean opens = (mask & 16) == 0;
        this.key = str;
        this.text = i;
        this.probe = num;
        this.actions = actionList;
        this.opensTextBox = opens;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackAnswer)) {
            return false;
        }
        FeedbackAnswer feedbackAnswer = (FeedbackAnswer) obj;
        // probe is compared with a null-safe equals, so it may be null here.
        return this.key.equals(feedbackAnswer.key) && this.text == feedbackAnswer.text && Objects.equals(this.probe, feedbackAnswer.probe) && this.actions.equals(feedbackAnswer.actions) && this.opensTextBox == feedbackAnswer.opensTextBox;
    }

    public int hashCode() {
        return Boolean.hashCode(this.opensTextBox) + AppLog.hash((Objects.hashCode(this.probe) + AppLog.mix(this.text, this.key.hashCode() * 31, 31)) * 31, 31, this.actions);
    }

    public String toString() {
        return AppLog.close(new StringBuilder("FeedbackAnswer(key=").append(this.key).append(", text=").append(this.text).append(", probe=").append(this.probe).append(", actions=").append(this.actions).append(", opensTextBox="), this.opensTextBox, ")");
    }
}
