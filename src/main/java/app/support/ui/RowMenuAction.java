/*
 * Two-argument function object whose kind picks one of two actions. Any kind other than 0 takes an
 * event name and a parameter map and forwards them to AnalyticsLogger.logEvent, catching any
 * Throwable and handing it to o4_2.f. Kind 0 takes an anchor view and a ticket row and gives
 * haptic feedback when the view allows it. It then builds an ac.z_2 on the fragment and anchor,
 * adds one item labelled with the delete string, and shows it with a RowDeleteListener attached.
 */
package app.support.ui;

import android.view.View;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import io.securevpn.android.R;

import java.util.Map;

import app.core.AnalyticsLogger;
import app.milebex.MileBexHost;
import app.support.TicketRow;
import app.ui.RowDeleteListener;

import bi.n_2;

import pi.p_2;

import qi.j_2;
import qi.k_2;

public final class RowMenuAction extends j_2 implements p_2 {
    public final int kind;

    public RowMenuAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int secondaryFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags, secondaryFlags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            default:
                String event = (String) first;
                Map params = (Map) second;
                k_2.h("p0", event);
                k_2.h("p1", params);
                ((MileBexHost) A).getClass();
                try {
                    AnalyticsLogger.logEvent(event, params);
                } catch (Throwable e) {
                    o4_2.f(e);
                }
                return n_2.a;
            case 0:
                View anchor = (View) first;
                TicketRow row = (TicketRow) second;
                k_2.h("p0", anchor);
                k_2.h("p1", row);
                androidx.fragment.app.w_2 fragment = (SupportListFragment) A;
                fragment.getClass();
                // This is the same best-effort haptic pattern as the row click. Logging failures
                // and other exceptions are swallowed so the menu still opens.
                if (anchor.isHapticFeedbackEnabled()) {
                    try {
                        anchor.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            o4_2.f(logError);
                        }
                    } catch (Exception e) {
                        // Haptic feedback is best effort.
                    }
                }

                ac.z_2 popup = new ac.z_2(fragment.Y(), anchor);
                ((m.l_2) popup.A).add(0, 1, 0, R.string.support_list_delete);
                // The listener captures this fragment and row when the menu is built, not when the
                // item is selected.
                popup.D = new RowDeleteListener(fragment, 8, row);
                ((m.u_2) popup.C).f();
                return n_2.a;
        }
    }
}
