/*
 * Immutable value bundling everything needed to show one feedback sheet: a required place plus
 * optional sheet id, question text, last error, server id and server name. It gives value-based
 * equality, hashing and a readable string, so two instances with equal fields are interchangeable.
 */
package app.feedback;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackSheetArgs {
    public final FeedbackPlace place;
    public final String questionText;
    public final String lastError;
    public final String serverId;
    public final String serverName;
    public final String sheetId;

    /**
     * The parameter order is place, sheetId, questionText, lastError, serverId, serverName. This
     * differs from the field declaration order, but matches the order used by equals, hashCode and
     * toString.
     */
    public FeedbackSheetArgs(FeedbackPlace place, String sheetId, String questionText, String lastError, String serverId, String serverName) {
        // Only place is checked here; the five strings may be null.
        Intrinsics.checkNotNullParameter(place, "place");
        this.place = place;
        this.sheetId = sheetId;
        this.questionText = questionText;
        this.lastError = lastError;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackSheetArgs)) {
            return false;
        }
        FeedbackSheetArgs feedbackSheetArgs = (FeedbackSheetArgs) obj;
        // place is compared by reference and checked first. The strings are compared one by one
        // only when the places match.
        return this.place != feedbackSheetArgs.place ? false : Intrinsics.areEqual(this.sheetId, feedbackSheetArgs.sheetId) && Intrinsics.areEqual(this.questionText, feedbackSheetArgs.questionText) && Intrinsics.areEqual(this.lastError, feedbackSheetArgs.lastError) && Intrinsics.areEqual(this.serverId, feedbackSheetArgs.serverId) && Intrinsics.areEqual(this.serverName, feedbackSheetArgs.serverName);
    }

    @Override
    public final int hashCode() {
        // The fields are folded in order as (acc + hash) * 31, with a null string counting as 0,
        // and the last field is added without multiplying. Changing the order changes every hash.
        int placeHash = this.place.hashCode() * 31;
        int sheetIdHash = AppLog.mix(this.sheetId, placeHash, 31);
        int questionTextHash = AppLog.mix(this.questionText, sheetIdHash, 31);
        String lastError = this.lastError;
        int lastErrorHash = (questionTextHash + (lastError == null ? 0 : lastError.hashCode())) * 31;
        String serverId = this.serverId;
        int serverIdHash = (lastErrorHash + (serverId == null ? 0 : serverId.hashCode())) * 31;
        String serverName = this.serverName;
        return serverIdHash + (serverName != null ? serverName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "FeedbackSheetArgs(place=" + this.place + ", sheetId=" + this.sheetId + ", questionText=" + this.questionText + ", lastError=" + this.lastError + ", serverId=" + this.serverId + ", serverName=" + this.serverName + ")";
    }
}
