/*
 * Leaderboard view state that carries an error message string, and it compares and hashes by that
 * message alone.
 */
package leaderboard.ui;


import util.AppLog;

public final class ErrorState extends LeaderboardViewState {
    public final String message;

    public ErrorState(String str) {
        super();
        // A null message is refused at construction, so hashCode can call message.hashCode() and
        // toString can concatenate the message without checks.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, ((ErrorState) obj).message)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
