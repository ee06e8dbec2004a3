/*
 * A retryable HTTP 400 error with reason NONE that carries a list of message strings. Equality and
 * hash code depend only on that list, so two instances with equal lists compare equal.
 */
package app.support4;

import java.util.List;

import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class BadRequestWithMessages extends AppError {

    public final List<String> messages;

    public BadRequestWithMessages(List<String> messages) {
        super(400, BlockReason.NONE);
        this.messages = messages;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BadRequestWithMessages)) {
            return false;
        }
        // Intrinsics.areEqual treats two null lists as equal and otherwise defers to List.equals,
        // so element order matters.
        return Intrinsics.areEqual(this.messages, ((BadRequestWithMessages) obj).messages);
    }

    public int hashCode() {
        return this.messages.hashCode();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    /**
     * The label printed is BadRequest, not the class name.
     */
    public String toString() {
        return "BadRequest(messages=" + this.messages + ")";
    }
}
