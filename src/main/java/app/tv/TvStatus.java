/*
 * Immutable value pairing a status kind with the action to offer and a paused flag, with equality,
 * hash and text form all built from those three fields.
 */
package app.tv;

import util.AppLog;

public final class TvStatus {
    public final TvAction action;
    public final boolean isPaused;
    public final TvStatusKind kind;

    public TvStatus(TvStatusKind statusKind, TvAction statusAction, boolean paused) {
        this.kind = statusKind;
        this.action = statusAction;
        this.isPaused = paused;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.kind.hashCode() * 31;
        // Mixes kind, action and isPaused with the multiplier 31 over exactly the fields equals
        // compares, so equal statuses always hash alike.
        return Boolean.hashCode(this.isPaused) + ((iHashCode + this.action.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TvStatus(kind=");
        sb.append(this.kind);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", isPaused=");
        return AppLog.close(sb, this.isPaused, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TvStatus) {
                TvStatus tvStatus = (TvStatus) obj;
                // kind and action are compared by reference, not with equals, so only the same
                // instances count as equal.
                if (this.kind != tvStatus.kind || this.action != tvStatus.action || this.isPaused != tvStatus.isPaused) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
