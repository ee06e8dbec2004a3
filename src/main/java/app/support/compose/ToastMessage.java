/*
 * Stateless ComposerNotice for the send-failed toast: every instance equals every other, and all
 * share one hash taken from the string resource id.
 */
package app.support.compose;

import io.securevpn.android.R;

/** A ComposerNotice shown as the send-failed toast. */
public final class ToastMessage implements ComposerNotice {
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ToastMessage)) return false;
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(R.string.support_compose_send_failed);
    }

    public final String toString() {
        return "Toast(res=2131953048)";
    }
}
