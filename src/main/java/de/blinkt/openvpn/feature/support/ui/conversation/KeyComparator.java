/*
 * Comparator whose key is fixed by mode at construction. Mode 0 compares SupportMessage createdAt
 * values and every other mode compares SupportAttachment index values, both through
 * ComparisonsKt.compareValues.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import app.support5.SupportAttachment;
import app.support5.SupportMessage;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

/** Orders messages by creation time (mode 0) or attachments by index (any other mode). */
public final class KeyComparator implements Comparator {
    public final int mode;

    public KeyComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // compareValues ranks null below any value, so messages with a null createdAt sort
                // first.
                return ComparisonsKt.compareValues(((SupportMessage) obj).createdAt, ((SupportMessage) obj2).createdAt);
            default:
                // The casts throw ClassCastException if the elements don't match the mode.
                return ComparisonsKt.compareValues(((SupportAttachment) obj).index, ((SupportAttachment) obj2).index);
        }
    }
}
