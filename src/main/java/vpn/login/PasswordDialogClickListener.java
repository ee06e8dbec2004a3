/*
 * Handles a LaunchVPN credentials dialog. When the action is R.string.password, it copies the
 * username and password fields into the profile z and saves the profile. Any other action stores
 * the single text input in the activity's C field. Either way it then binds OpenVPNStatusService
 * through the activity's connection E. StatusServiceConnection in this code reads the same B and C
 * fields when the service connects.
 */
package vpn.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;

import io.securevpn.android.R;

public final class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final int action;
    public final LaunchVPN vpn;
    public final View view;

    public PasswordDialogClickListener(LaunchVPN vpn, int action, View view, EditText editText) {
        this.vpn = vpn;
        this.action = action;
        this.view = view;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LaunchVPN launchVpn = this.vpn;
        if (this.action == R.string.password) {
            launchVpn.z.W = ((EditText) this.view.findViewById(R.id.username)).getText().toString();
            String password = ((EditText) this.view.findViewById(R.id.password)).getText().toString();
            if (((CheckBox) this.view.findViewById(R.id.save_password)).isChecked()) {
                // When the box is checked the password is kept in the saved profile; otherwise V
                // is cleared before saving, and the password lives only in the activity's B field.
                launchVpn.z.V = password;
            } else {
                launchVpn.z.V = null;
                launchVpn.B = password;
            }
            launchVpn.z.a();
            ProfileManager.saveProfile(launchVpn, launchVpn.z);
        } else {
            int unusedFlag = LaunchVPN.F;
            launchVpn.C = this.input.getText().toString();
        }
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        launchVpn.bindService(new Intent(launchVpn, OpenVPNStatusService.class), launchVpn.E, 1);
    }
}
