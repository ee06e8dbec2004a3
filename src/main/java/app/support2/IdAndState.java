/*
 * Pairs a work id with an int state code so it can be compared, hashed and printed as one value.
 * Two instances are equal when both fields match. The hash multiplies the id's hash by 31, or uses
 * 0 for a null id, and adds EnumHelper.ordinalOf of the state. toString turns codes 1 to 6 into
 * names.
 */
package app.support2;

import enums.EnumHelper;

import ri.Intrinsics;

public final class IdAndState {
    public String workId;
    public int state;

    @Override
    public boolean equals(Object o) {
        // The same reference returns true without comparing any fields.
        if (this != o) {
            if (o instanceof IdAndState) {
                IdAndState other = (IdAndState) o;
                if (Intrinsics.areEqual(this.workId, other.workId)
                        && this.state == other.state) { return true; }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null workId contributes 0, so the hash is then just the ordinalOf term.
        return ((workId == null ? 0 : workId.hashCode()) * 31) + EnumHelper.ordinalOf(state);
    }

    @Override
    public String toString() {
        String state1;
        // Both code 0 and any code outside 1 to 6 print as "null".
        switch (this.state) {
            case 0:
                state1 = "null";
                break;
            case 1:
                state1 = "ENQUEUED";
                break;
            case 2:
                state1 = "RUNNING";
                break;
            case 3:
                state1 = "SUCCEEDED";
                break;
            case 4:
                state1 = "FAILED";
                break;
            case 5:
                state1 = "BLOCKED";
                break;
            case 6:
                state1 = "CANCELLED";
                break;
            default:
                state1 = "null";
                break;
        }

        return "IdAndState(id=" + this.workId + ", state=" + state1 + ')';
    }
}
