/*
 * Routes a click to one of FamilyActivity's static click handlers, chosen by the mode fixed at
 * construction, so one listener class serves several buttons and layout actions.
 */
package de.blinkt.openvpn.family;

import android.view.View;

/** Click listener for one FamilyActivity button or layout action, selected by mode. */
public final class FamilyActionClickListener implements View.OnClickListener {

    public final int mode;
    public final FamilyActivity activity;

    public FamilyActionClickListener(FamilyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


@Override public final void onClick(View view)
{
    switch (mode)
    {
        // Each case hands the stored activity and the clicked view to its handler and returns at
        // once.
        case 0: FamilyActivity.finishClick(activity, view); return;
        case 1: FamilyActivity.inviteClick(activity, view); return;
        case 2: FamilyActivity.scanClick(activity, view); return;
        case 3: FamilyActivity.shareLinkClick(activity, view); return;
        case 4: FamilyActivity.leaveClick(activity, view); return;
        case 5: FamilyActivity.openSharingClick(activity, view); return;
        // Any mode outside 0 through 5, negative values included, falls to the status refresh
        // handler.
        default: FamilyActivity.refreshStatusClick(activity, view); return;
    }
}
}
