/*
 * Forwards a click on a token-based invitation control to FamilyActivity together with the
 * invitation token and the clicked view captured or received here.
 */
package de.blinkt.openvpn.family;

import android.view.View;

/** Click listener for token-based family invitation actions. */
public final class FamilyTokenClickListener implements View.OnClickListener {

    public final int mode;
    public final FamilyActivity activity;
    public final String token;

    public FamilyTokenClickListener(FamilyActivity activity, String token, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.token = token;
    }


@Override public final void onClick(View view)
{
    switch (mode)
    {
        // Only mode 0 accepts; every other mode value rejects, so an unexpected mode rejects the
        // invitation rather than accepting it.
        case 0:
            FamilyActivity.acceptInvitationClick(activity, token, view); return;
        default:
            FamilyActivity.rejectInvitationClick(activity, token, view); return;
    }
}
}
