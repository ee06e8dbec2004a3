/*
 * Inflates and checks the dialog_streak layout. bind requires btnStreakPrimary, then the rows
 * rowDaily, rowMonthly and rowWeekly, each passed to ItemStreakRungBinding.bind as soon as it is
 * found, and then the tvStreakCount and tvStreakSubtitle text views. Lastly it requires the root
 * to be a LinearLayout. Any missing view ends the search with a NullPointerException naming it,
 * and success returns an empty instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogStreakBinding {
    public static DialogStreakBinding bind(View view) {
        // id follows each lookup. If rowMonthly is missing, for example, id is R.id.rowMonthly and
        // rowWeekly is never reached.
        int id = R.id.btnStreakPrimary;
        if (((com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.btnStreakPrimary)) != null) {
            id = R.id.rowDaily;
            View rowDailyView = ViewBindings.findChildViewById(view, R.id.rowDaily);
            if (rowDailyView != null) {
                // Each row is handed to ItemStreakRungBinding.bind before the next id is looked
                // up, so that binding's checks run in the middle of this chain.
                ItemStreakRungBinding.bind(rowDailyView);
                id = R.id.rowMonthly;
                View rowMonthlyView = ViewBindings.findChildViewById(view, R.id.rowMonthly);
                if (rowMonthlyView != null) {
                    ItemStreakRungBinding.bind(rowMonthlyView);
                    id = R.id.rowWeekly;
                    View rowWeeklyView = ViewBindings.findChildViewById(view, R.id.rowWeekly);
                    if (rowWeeklyView != null) {
                        ItemStreakRungBinding.bind(rowWeeklyView);
                        id = R.id.tvStreakCount;
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvStreakCount)) != null) {
                            id = R.id.tvStreakSubtitle;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvStreakSubtitle)) != null) {
                                // The root cast runs only after every child check has passed, and
                                // it throws ClassCastException for a root that is not a
                                // LinearLayout.
                                LinearLayout linearLayout = (LinearLayout) view;
                                return new DialogStreakBinding();
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogStreakBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and not attached.
        return bind(inflater.inflate(R.layout.dialog_streak, null, false));
    }
}
