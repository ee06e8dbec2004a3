/*
 * Maps a click on a FamilyQrScannerActivity button to an action by the mode fixed at construction.
 */
package de.blinkt.openvpn.family;

import android.view.View;

/** Click listener for FamilyQrScannerActivity buttons, selected by mode. */
public final class FamilyQrClickListener implements View.OnClickListener {

    public final int mode;
    public final FamilyQrScannerActivity activity;

    public FamilyQrClickListener(FamilyQrScannerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


@Override public final void onClick(View view)
{
    switch (mode)
    {
        // Modes 0 and 1 both close the activity; any other mode value opens the app settings
        // screen.
        case 0: activity.finish(); return;
        case 1: activity.finish(); return;
        default: activity.openAppSettings(); return;
    }
}
}
