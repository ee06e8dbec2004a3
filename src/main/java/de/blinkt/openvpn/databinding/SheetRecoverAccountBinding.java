package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.sheet_recover_account}.
 */
public final class SheetRecoverAccountBinding {

    public static SheetRecoverAccountBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sheet_recover_account, null, false));
    }

    /**
     * Requires the cancel and send views, the email field, formState and tvRecoverError. None is
     * kept in the returned binding.
     */
    public static SheetRecoverAccountBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnRecoverCancel;
            TextView btnRecoverCancel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnRecoverCancel == null) {
                break missingId;
            }
            id = R.id.btnSendRecovery;
            TextView btnSendRecovery = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnSendRecovery == null) {
                break missingId;
            }
            id = R.id.etRecoverEmail;
            EditText etRecoverEmail = (EditText)ViewBindings.findChildViewById(rootView, id);
            if (etRecoverEmail == null) {
                break missingId;
            }
            id = R.id.formState;
            LinearLayout formState = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (formState == null) {
                break missingId;
            }
            // This cast comes before the tvRecoverError lookup. A root that is not a LinearLayout
            // therefore throws ClassCastException even when tvRecoverError is also missing.
            LinearLayout root = (LinearLayout)rootView;
            id = R.id.tvRecoverError;
            TextView tvRecoverError = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvRecoverError == null) {
                break missingId;
            }
            return new SheetRecoverAccountBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
