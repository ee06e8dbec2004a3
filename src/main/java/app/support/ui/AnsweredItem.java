/*
 * List item holding one answer string. Equality passes both answers to k_2.b, and the hash and
 * text form use the same string.
 */
package app.support.ui;

import a6.l2_2;

import qi.k_2;

public final class AnsweredItem implements ListItem {
    public final String answer;

    public AnsweredItem(String answer) {
        this.answer = answer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnsweredItem)) {
            return false;
        } else {
            AnsweredItem item = (AnsweredItem) other;
            return k_2.b(this.answer, item.answer);
        }
    }

    @Override
    public final int hashCode() {
        // The answer is dereferenced here without a constructor check, so it must be non-null.
        return this.answer.hashCode();
    }

    @Override
    public final String toString() {
        return l2_2.l("Answered(answer=", this.answer, ")");
    }
}
