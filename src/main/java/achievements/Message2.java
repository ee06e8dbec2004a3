/*
 * Holds a message text and a flag saying whether it is an error. Two messages are equal only when
 * both the text and the flag match.
 */
package achievements;

import kotlin.jvm.internal.Intrinsics;

public final class Message2 {
    public final String text;
    public final boolean isError;

    public Message2(String text, boolean isError) {
        // Null text throws immediately, so hashCode can call text.hashCode() without a check.
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.isError = isError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Message2) {
                Message2 message2 = (Message2) obj;
                if (Intrinsics.areEqual(this.text, message2.text) && this.isError == message2.isError) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, text "a" (hash 97) with isError false gives 97*31 + 1237 = 4244; with true
        // it gives 3007 + 1231 = 4238.
        return Boolean.hashCode(this.isError) + (this.text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Message(text=" + this.text + ", isError=" + this.isError + ")";
    }
}
