package de.blinkt.openvpn.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The app's editor-action listener, chosen by kind: kind 0 sends the recover-account sheet's
 * request from the keyboard's send or done key; kind 5 signs in from the TV sign-in screen's
 * password field; kind 4 runs the TV locations search from the keyboard's search or done key and
 * moves the focus into the list. (Kind 1, the DNS list sheet's add-domain, comes
 * with AvListBottomSheet.)
 */
public final class EditorActionAdapter implements TextView.OnEditorActionListener {
    private final int kind;
    private final Object host;

    public EditorActionAdapter(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (kind == 0 && (actionId == 4 || actionId == 6)) {
            ((RecoverAccountSheet) host).sendRecovery();
            return true;
        }
        if (kind == 5 && (actionId == 2 || actionId == 6)) {
            ((de.blinkt.openvpn.tv.TvSignInFragment) host).attemptSignIn();
            return true;
        }
        if (kind == 4 && (actionId == 3 || actionId == 6)) {
            de.blinkt.openvpn.tv.TvLocationsFragment.applyFilter((de.blinkt.openvpn.tv.TvLocationsFragment) host, true);
            return true;
        }
        return false;
    }
}
