/*
 * Dialog click handler for LaunchVPN. For action code 0 it records a user-cancelled-password state
 * in VpnStatus at the not-connected level. For every code it then finishes the activity.
 */
package vpn.login;

import android.content.DialogInterface;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import io.securevpn.android.R;

public final class CancelPasswordClickListener implements DialogInterface.OnClickListener {
    public final int actionCode;
    public final LaunchVPN vpn;

    public CancelPasswordClickListener(LaunchVPN launchVPN, int actionCode) {
        this.actionCode = actionCode;
        this.vpn = launchVPN;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only code 0 updates the status; any other code skips straight to finishing the activity.
        switch (actionCode) {
            case 0:
                VpnStatus.updateStateString(
                        "USER_VPN_PASSWORD_CANCELLED",
                        "",
                        R.string.state_user_vpn_password_cancelled,
                        ConnectionStatus.LEVEL_NOTCONNECTED);
                break;
        }
        vpn.finish();
    }
}
