/*
 * Restyles a snackbar in place and returns it: a rounded, outlined, elevated background, plus
 * message and action colours taken from resources and the theme.
 */
package de.blinkt.openvpn.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import io.securevpn.android.R;

public final class VmpSnackbar {
    private VmpSnackbar() {}

    public static Snackbar style(Snackbar snackbar) {
        Context context = snackbar.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Sizes are dp values scaled by density. The stroke is truncated to whole pixels but never
        // drops below 1, e.g. density 0.75 gives 0, which becomes 1.
        gradientDrawable.setCornerRadius(16 * density);
        gradientDrawable.setColor(context.getColor(R.color.toast_surface));
        int strokeWidth = (int) (1 * density);
        gradientDrawable.setStroke(strokeWidth < 1 ? 1 : strokeWidth, context.getColor(R.color.toast_hairline));
        snackbarView.setBackground(gradientDrawable);
        // Clearing the tint list keeps the view's background tint from recolouring the new
        // drawable.
        snackbarView.setBackgroundTintList(null);
        snackbarView.setElevation(8 * density);
        // Both colour steps cast the view's first child to SnackbarContentLayout, and the cast
        // throws if that child is anything else.
        int textColor = context.getColor(R.color.toast_text_primary);
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
        TypedValue value = new TypedValue();
        int actionColor;
        if (context.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, value, true)) {
            int resourceId = value.resourceId;
            // An attribute that points to a resource is resolved through that resource, and an
            // inline colour is used as the raw data. An attribute that does not resolve falls back
            // to accent_blue.
            actionColor = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            actionColor = context.getColor(R.color.accent_blue);
        }
        ColorStateList list = ColorStateList.valueOf(actionColor);
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getActionView().setTextColor(list);
        return snackbar;
    }

    public static final VmpSnackbar INSTANCE = new VmpSnackbar();
}
