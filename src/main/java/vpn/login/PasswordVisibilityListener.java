/*
 * Whenever a compound button's checked state changes, sets the password field in the given view to
 * one of two fixed input-type values.
 */
package vpn.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import io.securevpn.android.R;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final View view;

    public PasswordVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The field is looked up on each change rather than cached, so the view must still contain
        // R.id.password whenever the button toggles.
        if (isChecked) {
            ((EditText) this.view.findViewById(R.id.password)).setInputType(145);
        } else {
            ((EditText) this.view.findViewById(R.id.password)).setInputType(129);
        }
    }
}
