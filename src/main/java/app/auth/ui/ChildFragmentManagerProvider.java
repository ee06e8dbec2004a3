package app.auth.ui;

import androidx.fragment.app.FragmentManager;

import de.blinkt.openvpn.auth2.ui.LoginFragment;

import functions.ZeroArgAction;
import ri.Intrinsics;

public final class ChildFragmentManagerProvider implements ZeroArgAction {
    public final int variant;
    public final LoginFragment fragment;

    public ChildFragmentManagerProvider(LoginFragment loginFragment, int i) {
        this.variant = i;
        this.fragment = loginFragment;
    }

    @Override // ZeroArgAction
    public final Object invoke() {
        FragmentManager childFragmentManager;
        // Both variants return the fragment's child FragmentManager. This is called lazily and
        // throws if the fragment is not attached yet.
        switch (this.variant) {
            case 0:
                childFragmentManager = this.fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                break;
            default:
                childFragmentManager = this.fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                break;
        }
        return childFragmentManager;
    }
}
