/*
 * Stateless composer effect whose instances all compare equal to one another, with a hash taken
 * from the send-failed string resource id.
 */
package support.compose.coroutines;

import io.securevpn.android.R;

public final class ToastState implements ComposerEffect {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToastState)) {
            return false;
        }
        ((ToastState) other).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash, which stays consistent with equals treating every instance as equal.
        return Integer.hashCode(R.string.support_compose_send_failed);
    }

    @Override
    public final String toString() {
        return "Toast(res=2131953045)";
    }
}
