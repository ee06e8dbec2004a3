/*
 * Shows a dialog with three theme-mode rows, each holding a chip, an icon and a radio image, and
 * keeps their selected look in step with a stored mode. onCreateDialog inflates the layout, wraps
 * each row's views in a holder tagged with mode 0, 1 or 2, reads theme_mode from the
 * theme_preferences store and calls applySelection to style the rows. Each row then gets a click
 * listener built with the same row list and tints, and the cancel button a listener built with the
 * dialog.
 */
package de.blinkt.openvpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.attach.ClickActionListener;
import de.blinkt.openvpn.ui.DialogAnimKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class ThemeSettingsDialogFragment extends DialogFragment {

    /**
     * Re-applies selected/unselected states to all rows.
     */
    public static final void applySelection(List rows, ColorStateList selectedIconTint, ColorStateList unselectedIconTint, ColorStateList radioOffTint, int selectedMode) {
        // With the three rows from onCreateDialog, a mode of 0, 1 or 2 marks exactly one row; any
        // other value leaves every row in the unselected look.
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ThemeRowHolder themeRowHolder = (ThemeRowHolder) it.next();
            boolean selected = themeRowHolder.mode == selectedMode;
            // Resource 0 clears the background of unselected rows.
            themeRowHolder.row.setBackgroundResource(selected ? io.securevpn.android.R.drawable.bg_theme_row_selected : 0);
            themeRowHolder.chip.setBackgroundResource(selected ? io.securevpn.android.R.drawable.bg_theme_chip_selected : io.securevpn.android.R.drawable.bg_theme_chip);
            themeRowHolder.icon.setImageTintList(selected ? selectedIconTint : unselectedIconTint);
            ImageView imageView = themeRowHolder.radio;
            if (selected) {
                imageView.setImageResource(io.securevpn.android.R.drawable.ic_theme_radio_on);
                // Clearing the tint lets the on radio show its drawable's own colors; only the off
                // image is tinted.
                imageView.setImageTintList(null);
            } else {
                imageView.setImageResource(io.securevpn.android.R.drawable.ic_theme_radio_off);
                imageView.setImageTintList(radioOffTint);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // Position and mode match: light 0, dark 1, system 2, taken from the view ids used for
        // each holder.
        ThemeRowHolder[] rowHolders = new ThemeRowHolder[3];
        Context context = requireContext();
        View viewInflate = LayoutInflater.from(context).inflate(io.securevpn.android.R.layout.dialog_choose_theme, null, false);

        View viewFindViewById = viewInflate.findViewById(io.securevpn.android.R.id.rowLight);
        View viewFindViewById2 = viewInflate.findViewById(io.securevpn.android.R.id.chipLight);
        View viewFindViewById3 = viewInflate.findViewById(io.securevpn.android.R.id.iconLight);
        View viewFindViewById4 = viewInflate.findViewById(io.securevpn.android.R.id.radioLight);
        rowHolders[0] = new ThemeRowHolder(viewFindViewById, (FrameLayout) viewFindViewById2, (ImageView) viewFindViewById3, (ImageView) viewFindViewById4, 0);
        viewFindViewById = viewInflate.findViewById(io.securevpn.android.R.id.rowDark);
        View viewFindViewById5 = viewInflate.findViewById(io.securevpn.android.R.id.chipDark);
        View viewFindViewById6 = viewInflate.findViewById(io.securevpn.android.R.id.iconDark);
        View viewFindViewById7 = viewInflate.findViewById(io.securevpn.android.R.id.radioDark);
        rowHolders[1] = new ThemeRowHolder(viewFindViewById, (FrameLayout) viewFindViewById5, (ImageView) viewFindViewById6, (ImageView) viewFindViewById7, 1);
        viewFindViewById = viewInflate.findViewById(io.securevpn.android.R.id.rowSystem);
        View viewFindViewById8 = viewInflate.findViewById(io.securevpn.android.R.id.chipSystem);
        View viewFindViewById9 = viewInflate.findViewById(io.securevpn.android.R.id.iconSystem);
        View viewFindViewById10 = viewInflate.findViewById(io.securevpn.android.R.id.radioSystem);
        rowHolders[2] = new ThemeRowHolder(viewFindViewById, (FrameLayout) viewFindViewById8, (ImageView) viewFindViewById9, (ImageView) viewFindViewById10, 2);
        List rows = Arrays.asList(rowHolders);

        ColorStateList colorStateListValueOf = ColorStateList.valueOf(context.getColor(io.securevpn.android.R.color.white));
        ColorStateList colorStateListValueOf2 = ColorStateList.valueOf(context.getColor(io.securevpn.android.R.color.textPrimary));
        ColorStateList colorStateListValueOf3 = ColorStateList.valueOf(context.getColor(io.securevpn.android.R.color.iconTint));
        // Mode 0 is private access; a missing theme_mode key gives 2, which selects the system
        // row.
        SharedPreferences sharedPreferences = context.getSharedPreferences("theme_preferences", 0);
        applySelection(rows, colorStateListValueOf, colorStateListValueOf2, colorStateListValueOf3, sharedPreferences.getInt("theme_mode", 2));

        // The built dialog passes through DialogAnimKt.zoomIn, and the result is cast back to
        // AlertDialog before listeners are attached.
        Dialog dialog = DialogAnimKt.zoomIn(new AlertDialog.Builder(context).setView(viewInflate).create());
        Dialog alertDialog = (AlertDialog) dialog;

        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ThemeRowHolder themeRowHolder = (ThemeRowHolder) it.next();
            // Each row listener gets the context, its holder, the dialog, this fragment, the full
            // row list and the same three tints passed to applySelection above.
            themeRowHolder.row.setOnClickListener(new ProbeOutcome(context, themeRowHolder, alertDialog, this, rows, colorStateListValueOf, colorStateListValueOf2, colorStateListValueOf3, 1));
        }
        viewInflate.findViewById(io.securevpn.android.R.id.btnThemeCancel).setOnClickListener(new ClickActionListener(17, alertDialog));
        Window window = alertDialog.getWindow();
        if (window != null) {
            // Clearing the window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return alertDialog;
    }
}
