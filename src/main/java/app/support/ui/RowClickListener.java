/*
 * Click handler shared by a row's body and its more button, chosen by kind. Kind 0 gives haptic
 * feedback and reports the bound row through the adapter's onRowClick. Any other kind passes the
 * clicked view and the row to onRowMenuClick. Both read the row from the holder at click time, so
 * a rebound holder reports its new row, and nothing fires while the row is null.
 */
package app.support.ui;

import android.view.View;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;

import app.support.TicketRow;

import pi.p_2;

import qi.k_2;

public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final SupportListViewHolder holder;
    public final SupportListAdapter adapter;

    public RowClickListener(SupportListViewHolder holder, SupportListAdapter adapter, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Listed first, but it runs only for kinds other than 0, which the more button uses.
            default:
                TicketRow menuRow = this.holder.row;
                if (menuRow != null) {
                    p_2 onMenuClick = this.adapter.onRowMenuClick;
                    k_2.e(view);
                    onMenuClick.invoke(view, menuRow);
                }
                break;
            case 0:
                // Feedback is tried only when the view allows it. A SecurityException is logged to
                // Crashlytics, a failure of that logging goes to o4_2.f, and any other exception
                // is dropped, so the click still reaches onRowClick.
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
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

                TicketRow row = this.holder.row;
                if (row != null) {
                    this.adapter.onRowClick.invoke(row);
                }
                break;
        }
    }
}
