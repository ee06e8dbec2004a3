/*
 * Conversation row holding one text string; equality, hash and toString depend on that text alone.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class Text implements ConversationItem {
    public final String text;

    public Text(String text) {
        // Not checked here, but hashCode calls text.hashCode(), so text must not be null.
        this.text = text;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, ((Text) other).text)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // The output reads Text(text=...), built through AppLog.concat.
        return AppLog.concat("Text(text=", this.text, ")");
    }
}
