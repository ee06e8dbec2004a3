package de.blinkt.openvpn.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** One row of the appearance chooser: its views and the theme_mode value it stands for. */
public final class ThemeRowHolder {
    public final View row;
    public final FrameLayout chip;
    public final ImageView icon;
    public final ImageView radio;
    public final int mode;

    public ThemeRowHolder(View row, FrameLayout chip, ImageView icon, ImageView radio, int mode) {
        this.row = row;
        this.chip = chip;
        this.icon = icon;
        this.radio = radio;
        this.mode = mode;
    }
}
