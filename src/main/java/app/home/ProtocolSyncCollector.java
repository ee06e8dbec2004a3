/*
 * Flow collector for HomeVariantAFragment with two modes, fixed by the constructor used. The
 * one-argument constructor collects Boolean values and, while the fragment's binding exists,
 * redraws the status from the current connection snapshot. The constructor that takes a scope
 * collects ConnectionSnapshot values: it adopts a new country when connected, redraws the status
 * and refreshes the protocol display.
 */
package app.home;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import logging.AppLog;
import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

public final class ProtocolSyncCollector implements ej.i_2 {
    public final int branch;
    public final HomeVariantAFragment fragment;

    public ProtocolSyncCollector(HomeVariantAFragment fragment) {
        this.branch = 0;
        this.fragment = fragment;
    }

    /**
     * The scope is not stored; it only selects branch 1.
     */
    public ProtocolSyncCollector(HomeVariantAFragment fragment, CoroutineScope scope) {
        this.branch = 1;
        this.fragment = fragment;
    }

    @Override
    public final Object c(Object obj, Continuation completion) {
        switch (branch) {
            case 0:
                return invoke((Boolean) obj, completion);
            default:
                return invoke((ConnectionSnapshot) obj, completion);
        }
    }

    public final Unit invoke(ConnectionSnapshot snapshot, Continuation<? super Unit> continuation) {
        Unit unit = Unit.INSTANCE;
        ConnectionStatus2 connectionStatus2 = snapshot.state;
        String countryCode = snapshot.countryCode;
        HomeVariantAFragment fragment = this.fragment;
        // The country changes only on CONNECTED with a non-blank code that differs ignoring case,
        // so "de" does not replace "DE".
        if (connectionStatus2 == ConnectionStatus2.CONNECTED && countryCode != null && !StringsKt.isBlank(countryCode) && !countryCode.equalsIgnoreCase(fragment.countryCode)) {
            fragment.countryCode = countryCode;
            fragment.locationTitle = fragment.getCountryDisplayName(countryCode);
        }
        fragment.updateStatusUi(snapshot.state);
        Object result;
        // A failing protocol refresh is caught and logged, so the status update above still stands
        // and collection continues.
        try {
            fragment.refreshProtocolDisplay(false);
            result = unit;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable failure = ci.i_2.a(result);
        if (failure != null) {
            AppLog.warn("display-protocol sync failed: ", failure.getMessage(), "HomeVariantAFragment");
        }
        return unit;
    }

    public final Object invoke(boolean value, Continuation<? super Unit> continuation) {
        HomeVariantAFragment fragment = this.fragment;
        // The Boolean value is ignored; it only triggers a redraw, which is skipped while there is
        // no binding.
        if (fragment.binding != null) {
            fragment.updateStatusUi(((ConnectionSnapshot) VpnConnectionState.INSTANCE.state.getValue()).state);
        }
        return Unit.INSTANCE;
    }
}
