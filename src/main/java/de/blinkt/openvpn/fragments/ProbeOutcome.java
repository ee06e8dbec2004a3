/*
 * The tapped row's holder supplies the mode. The click saves it, repaints every row's icon and
 * radio tints through applySelection, switches the app's night mode and closes the dialog.
 */
package de.blinkt.openvpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.List;

/**
 * A tap on a row of the appearance chooser (kind 1): the row's mode is stored under "theme_mode"
 * (0 light, 1 dark, 2 the system's), the rows show it, the night mode follows and the chooser
 * closes.
 */
public final class ProbeOutcome implements View.OnClickListener {
    private final Context context;
    private final ThemeRowHolder holder;
    private final Dialog dialog;
    private final ThemeSettingsDialogFragment fragment;
    private final List rows;
    private final ColorStateList selectedIconTint;
    private final ColorStateList unselectedIconTint;
    private final ColorStateList radioOffTint;
    private final int kind;

    public ProbeOutcome(Context context, ThemeRowHolder holder, Dialog dialog, ThemeSettingsDialogFragment fragment, List rows,
                        ColorStateList selectedIconTint, ColorStateList unselectedIconTint, ColorStateList radioOffTint, int kind) {
        this.context = context;
        this.holder = holder;
        this.dialog = dialog;
        this.fragment = fragment;
        this.rows = rows;
        this.selectedIconTint = selectedIconTint;
        this.unselectedIconTint = unselectedIconTint;
        this.radioOffTint = radioOffTint;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The mode comes from the holder bound to the tapped row, not from the clicked view.
        int mode = holder.mode;
        // The mode is saved before the night mode changes, so the stored value already matches
        // when that change recreates activities.
        context.getSharedPreferences("theme_preferences", 0).edit().putInt("theme_mode", mode).apply();
        ThemeSettingsDialogFragment.applySelection(rows, selectedIconTint, unselectedIconTint, radioOffTint, mode);
        // Any mode other than 0 or 1 follows the system; for example, mode 1 gives MODE_NIGHT_YES.
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_NO
                : mode == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // The dialog closes only after the rows and the night mode reflect the choice.
        dialog.dismiss();
    }
}
