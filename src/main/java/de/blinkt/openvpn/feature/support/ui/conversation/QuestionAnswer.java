/*
 * Conversation row pairing an optional question with its answer; equality and hash use both
 * strings, and toString labels the row Answered.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

/** An answered question; the question may be null. */
public final class QuestionAnswer implements ConversationItem {
    public final String question;
    public final String answer;

    /**
     * question may be null; answer must not be, since hashCode dereferences it.
     */
    public QuestionAnswer(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuestionAnswer)) {
            return false;
        }
        QuestionAnswer questionAnswer = (QuestionAnswer) other;
        // Intrinsics.areEqual counts two nulls as equal, so two rows without a question match on
        // the answer alone.
        if (!Intrinsics.areEqual(this.question, questionAnswer.question)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.answer, questionAnswer.answer)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String str = this.question;
        // A null question counts as 0, so QuestionAnswer(null, a) hashes to a.hashCode(), while a
        // question q gives q.hashCode()*31 + a.hashCode().
        return this.answer.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return AppLog.concat("Answered(question=", this.question, ", answer=", this.answer, ")");
    }
}
