package de.blinkt.openvpn.fragments;

import android.app.Activity;

import app.shared.ThemeChangeListener;

/**
 * Posted by the theme and font sheets after they saved a choice: the activity applies it itself
 * when it is a ThemeChangeListener, else it is recreated so its onCreate applies the overlays.
 */
public final class ActivityRecreateTask implements Runnable {
    public final ThemeChangeListener listener;
    public final Activity activity;
    public final int kind;

    public ActivityRecreateTask(ThemeChangeListener listener, Activity activity, int kind) {
        this.listener = listener;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (listener != null) {
            listener.onThemeChanged();
        } else {
            activity.recreate();
        }
    }
}
