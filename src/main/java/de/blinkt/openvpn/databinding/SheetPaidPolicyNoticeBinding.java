/*
 * Validates the sheet_paid_policy_notice layout: two MaterialButtons, a body text and a title text
 * must exist under a LinearLayout root. It returns a binding that holds none of them, and throws
 * on the first missing view with its resource name.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.sheet_paid_policy_notice}.
 */
public final class SheetPaidPolicyNoticeBinding {

    public static SheetPaidPolicyNoticeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sheet_paid_policy_notice, null, false));
    }

    public static SheetPaidPolicyNoticeBinding bind(View rootView) {
        int id;
        // Buttons are checked before texts. A sheet lacking btnPaidPolicyPlans and
        // tvPaidPolicyTitle reports only the plans button.
        missingId: {
            id = R.id.btnPaidPolicyDismiss;
            // The cast needs the view to be a MaterialButton or a subclass; a plain Button with
            // this id throws ClassCastException.
            MaterialButton btnPaidPolicyDismiss = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
            if (btnPaidPolicyDismiss == null) {
                break missingId;
            }
            id = R.id.btnPaidPolicyPlans;
            MaterialButton btnPaidPolicyPlans = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
            if (btnPaidPolicyPlans == null) {
                break missingId;
            }
            id = R.id.tvPaidPolicyBody;
            TextView tvPaidPolicyBody = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvPaidPolicyBody == null) {
                break missingId;
            }
            id = R.id.tvPaidPolicyTitle;
            TextView tvPaidPolicyTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvPaidPolicyTitle == null) {
                break missingId;
            }
            // ClassCastException follows if the sheet root is not a LinearLayout.
            LinearLayout root = (LinearLayout)rootView;
            return new SheetPaidPolicyNoticeBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
