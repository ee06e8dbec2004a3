/*
 * Routes server-list callbacks to one of two targets chosen by kind. With kind 0 the target is a
 * suspended coroutine continuation, which is resumed with Unit on both error and success, so the
 * waiting code continues either way. Any other kind treats the target as a CountryListFragment
 * and, on success only, posts a refresh task to its view.
 */
package app.serverlist;

import android.view.View;

import kotlinx.coroutines.CancellableContinuation;

import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;

import java.util.List;

import app.serverlist2.CountryListRefreshTask;


public final class CallbackAdapter implements ServerListCallback {
    /**
     * Fixes the target's type; a kind that does not match the target fails with a
     * ClassCastException on the first callback.
     */
    public final int kind;
    public final java.lang.Object target;

    public CallbackAdapter(int kind, java.lang.Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 0: {
                CancellableContinuation cont = (CancellableContinuation) this.target;
                // The isActive check avoids resuming a continuation that was already cancelled or
                // completed.
                if (cont.isActive()) {
                    cont.resumeWith(kotlin.Unit.INSTANCE);
                }
                break;
            }
            default:
                return;
        }
    }

    @Override
    public final void onServersLoaded(List servers) {
        switch (kind) {
            case 0: {
                final CancellableContinuation cont = (CancellableContinuation) target;
                if (cont.isActive()) {
                    cont.resumeWith(kotlin.Unit.INSTANCE);
                }
                return;
            }
            default:
                View view;
                final CountryListFragment fragment = (CountryListFragment) this.target;
                // A fragment without a view gets no refresh; View.post runs the task later on the
                // UI thread.
                if ((view = fragment.getView()) != null) {
                    view.post(new CountryListRefreshTask(fragment, 1));
                }
        }
    }

    private void noteMessage(String abc) {

    }
}
