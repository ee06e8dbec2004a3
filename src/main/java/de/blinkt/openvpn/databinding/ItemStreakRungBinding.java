/*
 * Binds a streak rung row by confirming ten child views exist and keeping only the dotBg view.
 * bind checks btnRungClaim (as a TextView), the dot background, the dot image, the mini row, the
 * rung progress indicator, the claim ProgressBar and four text views in a fixed order. It then
 * checks that the root is a LinearLayout. The exception names the first missing child; the others
 * are only tested for presence and type.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemStreakRungBinding {
    /**
     * Typed as a plain View, so it accepts any view class at dotBg; it is the only child kept.
     */
    public final View dotBackground;

    public ItemStreakRungBinding(final View dotBackground) {
        this.dotBackground = dotBackground;
    }

    public static ItemStreakRungBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_streak_rung, null, false);

        return bind(root);
    }

    public static ItemStreakRungBinding bind(final View view) {
        int id = R.id.btnRungClaim;
        // btnRungClaim is cast to TextView, so the view with that id may be any TextView subclass,
        // such as a Button.
        if (((TextView) ViewBindings.findChildViewById(view, R.id.btnRungClaim)) != null) {
            id = R.id.dotBg;
            final View dotBackground = ViewBindings.findChildViewById(view, R.id.dotBg);
            if (dotBackground != null) {
                id = R.id.imgRungDot;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.imgRungDot)) != null) {
                    id = R.id.miniRow;
                    if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.miniRow)) != null) {
                        id = R.id.pbRung;
                        if (((LinearProgressIndicator) ViewBindings.findChildViewById(view, R.id.pbRung)) != null) {
                            id = R.id.spRungClaim;
                            if (((ProgressBar) ViewBindings.findChildViewById(view, R.id.spRungClaim)) != null) {
                                id = R.id.tvRungDot;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRungDot)) != null) {
                                    id = R.id.tvRungProg;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRungProg)) != null) {
                                        id = R.id.tvRungReward;
                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRungReward)) != null) {
                                            id = R.id.tvRungTitle;
                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRungTitle)) != null) {
                                                // The root cast is the last check, so a
                                                // non-LinearLayout root fails with
                                                // ClassCastException only after all ten children
                                                // were found.
                                                LinearLayout rootView = (LinearLayout) view;
                                                return new ItemStreakRungBinding(dotBackground);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any null lookup; for example, with btnRungClaim and dotBg present but
        // imgRungDot absent, id is imgRungDot.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
