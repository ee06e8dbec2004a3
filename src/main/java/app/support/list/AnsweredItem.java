/*
 * Immutable list label that holds one answer string, with value equality on that string.
 */
package app.support.list;

import util.AppLog;


public final class AnsweredItem implements LabelSource {

    public final String answer;

    public AnsweredItem(String answer) {
        this.answer = answer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnsweredItem)) {
            return false;
        }
        AnsweredItem other = (AnsweredItem) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(answer, other.answer)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // answer.hashCode() throws on null, so the answer must be non-null before an instance is
        // hashed; equals itself tolerates null.
        return answer.hashCode();
    }

    @Override
    public String toString() {
        return AppLog.concat("Answered(answer=", answer, ")");
    }
}
