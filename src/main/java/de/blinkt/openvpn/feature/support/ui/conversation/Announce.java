/*
 * Immutable conversation item holding a single int; equality, hashing and the string form all
 * depend on that int alone, so two instances with the same value are interchangeable.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public final class Announce implements ConversationItem2 {
    public final int text;

    public Announce(int i) {
        this.text = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Announce) {
            return this.text == ((Announce) obj).text;
        }
        return false;
    }

    public final int hashCode() {
        return Integer.hashCode(this.text);
    }

    public final String toString() {
        return "Announce(text=" + this.text + ")";
    }
}
