/*
 * Lazily supplies the child FragmentManager of a login fragment to callers that need it only when
 * invoke runs; both variant values return the same manager.
 */
package app.auth.ui;

import androidx.fragment.app.FragmentManager;

import de.blinkt.openvpn.auth2.ui.LoginFragment;
import kotlin.jvm.functions.Function0;


public final class ChildFragmentManagerProvider implements Function0 {
    public final int variant;
    public final LoginFragment fragment;

    public ChildFragmentManagerProvider(LoginFragment loginFragment, int i) {
        this.variant = i;
        this.fragment = loginFragment;
    }

    @Override // Function0
    public final Object invoke() {
        FragmentManager childFragmentManager;
        switch (this.variant) {
            case 0:
                childFragmentManager = this.fragment.getChildFragmentManager();
                // Throws with this expression text if the platform returns null, instead of
                // letting a null reach Kotlin callers that expect a non-null manager.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                break;
            default:
                childFragmentManager = this.fragment.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                break;
        }
        return childFragmentManager;
    }
}
