/*
 * Drives three optional views inside the Home variant A fragment's root view d0: the coins pill,
 * the mode badge and the usage stats bars with their summary and legend. Every method returns
 * quietly when d0 or its target view is missing, so calling one before the view exists or after it
 * is gone does nothing. The badge and chart work is not done inline. It is wrapped in BadgeBinder
 * or TrafficChartBuilder together with the application context and passed to bj.l_2.o, alongside a
 * value derived from fragment.v(). formatHours and hourSteps supply hour labels and values.
 */
package app.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FeatureFlags;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import io.securevpn.android.R;

import java.util.List;

/// Binds the home coins pill, mode badge and usage stats views.
public final class HomeBadgeStats {
    /**
     * Nine hour values from 1 to 24 in ascending order, built into a list through di.m_2.R.
     */
    public static final List<Double> hourSteps = di.m_2.R(
            new Double[]{1.0, 2.0, 4.0, 6.0, 8.0, 12.0, 16.0, 20.0, 24.0}
    );
    /**
     * Holds the constructor's third argument.
     */
    public final HomeVariantCallback callbacks;
    public final HomeVariantAFragment fragment;

    public HomeBadgeStats(
            HomeVariantAFragment fragment,
            HomeVariantCallback callback1,
            HomeVariantCallback callback2
    ) {
        this.fragment = fragment;
        callbacks = callback2;
    }

    /**
     * Whole numbers print without decimals and other values with one: 4.0 gives "4h" and 1.5 gives
     * "1.5h". Because no locale is passed to String.format, the decimal separator follows the
     * device's default locale.
     */
    public static String formatHours(double hours) {
        if (hours == Math.floor(hours)) {
            return ((int) hours) + "h";
        }

        return String.format("%.1f", new Object[]{hours}) + "h";
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the float result is truncated toward zero by the
     * int cast: at density 2.0, 3 dp gives 6 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                1, dp,
                fragment.s().getDisplayMetrics()
        );
    }

    public final void hideCoinsPill() {
        View d0 = fragment.d0;
        if (d0 == null) {
            return;
        }
        TextView pillView = d0.findViewById(R.id.v2CoinsPill);
        if (pillView != null) {
            // 8 is View.GONE, so the pill also gives up its layout space.
            pillView.setVisibility(8);
        }
    }

    public final void refreshModeBadge() {
        androidx.fragment.app.x_2 fragment = this.fragment;
        View d0 = fragment.d0;
        if (d0 == null) {
            return;
        }
        TextView modeBadge = d0.findViewById(R.id.v2ModeBadge);
        if (modeBadge == null) {
            return;
        }
        // With the flag off, the badge is hidden and no binding is launched.
        if (!FeatureFlags.isEnabled("homeV2BadgesEnabled", true)) {
            modeBadge.setVisibility(8);
            return;
        }

        // Binding needs the application context. If n() returns null, the badge keeps whatever
        // state it already had.
        Context context = fragment.n();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                bj.l_2.o(androidx.lifecycle.s0_2.c(fragment.v()), null, 0,
                        new BadgeBinder(this, modeBadge, appContext, null), 3);
            }
        }
    }

    public final void updateStatsBars() {
        androidx.fragment.app.x_2 fragment = this.fragment;
        View d0 = fragment.d0;
        if (d0 == null) {
            return;
        }
        LinearLayout barsView = (LinearLayout) d0.findViewById(R.id.v2StatsBars);
        if (barsView == null) {
            return;
        }

        // Summary and legend are optional and are passed on as null when absent; only the bars
        // container is required.
        TextView summaryView = null;
        View d02 = fragment.d0;
        if (d02 != null) {
            summaryView = d02.findViewById(R.id.v2StatsSummary);
        }

        TextView legendView = null;
        View d03 = fragment.d0;
        if (d03 != null) {
            legendView = d03.findViewById(R.id.v2StatsLegend);
        }

        Context context = fragment.n();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                bj.l_2.o(androidx.lifecycle.s0_2.c(fragment.v()), null, 0,
                        new TrafficChartBuilder(this, summaryView, legendView, barsView, appContext, null), 3);
            }
        }
    }
}
