/*
 * Holds the local state of connectWithPaywallCheck between suspensions. invokeSuspend stores the
 * resumed value, sets the sign bit of stateFlags to mark a resume rather than a fresh call, and
 * re-enters connectWithPaywallCheck with this same object so the function continues from the state
 * it saved here.
 */
package app.home;

import android.content.Context;
import android.widget.Button;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import gh.ServerLocation;
import hi.ContinuationImpl;

/** Suspend state of {@code HomeVariantAFragment.connectWithPaywallCheck}. */
public final class HomeVariantContinuation extends ContinuationImpl {
    public Object pendingResult;
    public Context context;
    public ServerLocation sessionState;
    public Button button;
    public boolean started;
    public int labelIndex;
    public Object resultValue;
    public int stateFlags;
    public HomeVariantAFragment owner;
    public final HomeVariantAFragment fragment;

    public HomeVariantContinuation(HomeVariantAFragment fragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        resultValue = result;
        stateFlags |= Integer.MIN_VALUE;
        return HomeVariantAFragment.connectWithPaywallCheck(fragment, false, null, this);
    }
}
