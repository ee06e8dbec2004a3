/*
 * Two-argument callback whose behaviour is chosen by kind. Kind 0 handles a row's more action: it
 * takes a view and a TicketRow, gives haptic feedback, and builds a popup with one delete entry
 * tied to the row. Any other kind forwards an event name and a parameter map to Analytics. Both
 * return Unit.
 */
package app.support.list;

import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import io.securevpn.android.R;

import app.dispatch2.TaskDispatcher;
import app.feedback.FeedbackClient;
import app.shared.Analytics;
import app.support5.TicketRow;

import ri.Intrinsics;
import ri.ResultKt;

import qi.Function2;

import ci.Unit;

public final class SupportListLambda extends ri.j_2 implements Function2 {

    /**
     * Set once in the constructor; 0 selects the row popup and every other value the analytics
     * path.
     */
    public final int kind;


    public SupportListLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                View view = (View) p0;
                TicketRow row = (TicketRow) p1;
                Intrinsics.j("p0", view);
                Intrinsics.j("p1", row);
                // The receiver in A is cast to SupportListFragment here and to FeedbackClient in
                // the other branch, so kind must match the receiver given at construction or the
                // cast throws ClassCastException. The getClass() call throws if that receiver is
                // null.
                androidx.fragment.app.x_2 fragment = (SupportListFragment) A;
                fragment.getClass();

                // Same best-effort haptic handling as RowClickListener: a SecurityException is
                // logged to Crashlytics and other exceptions are dropped.
                if (view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception ignored) {
                    }
                }

                ac.z_2 popup = new ac.z_2(fragment.Y(), view);
                m.l_2 menuBuilder = (m.l_2) popup.A;
                menuBuilder.add(0, 1, 0, R.string.support_list_delete);
                popup.D = new TaskDispatcher(fragment, 8, row);
                ((m.v_2) popup.C).f();
                break;
            default:
                String eventName = (String) p0;
                Map params = (Map) p1;
                Intrinsics.j("p0", eventName);
                Intrinsics.j("p1", params);
                FeedbackClient client = (FeedbackClient) A;
                client.getClass();
                // Any Throwable from logging is caught and its failure wrapper discarded, so
                // analytics errors never propagate to the caller.
                try {
                    Analytics.logEvent(eventName, params);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
