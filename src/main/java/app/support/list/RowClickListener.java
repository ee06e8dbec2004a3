/*
 * Click handler shared by a support-list row and its more button, chosen by kind: kind 0 passes
 * the row to the adapter's onOpen, any other kind passes the clicked view and row to onMore. The
 * row is read from the holder at click time, so a click on a holder with no row does nothing.
 */
package app.support.list;

import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;

import app.support5.TicketRow;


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
    public void onClick(View v) {
        TicketRow row;

        switch (kind) {
            case 0:
                // Haptic feedback is best effort: a SecurityException is written to the
                // Crashlytics log, any other exception is dropped, and the open still follows. The
                // SecurityException clause must come before the Exception one, since Java rejects
                // a subclass handler after its superclass.
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            kotlin.ResultKt.createFailure(logError);
                        }
                    } catch (Exception ignored) {
                    }
                }

                row = holder.row;
                if (row != null) {
                    adapter.onOpen.invoke(row);
                }
                break;
            default:
                row = holder.row;
                if (row != null) {
                    // Throws if the view is null.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(v);
                    adapter.onMore.invoke(v, row);
                }
        }

    }
}
