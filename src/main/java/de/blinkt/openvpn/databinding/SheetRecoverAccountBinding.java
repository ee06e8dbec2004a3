/*
 * Binds the sheet_recover_account layout and, unlike the empty bindings, keeps its root and five
 * child views for callers. inflate creates a detached tree and passes it to bind. bind finds each
 * required view, casts the root to LinearLayout, and hands everything to the private constructor.
 * This makes bind the only way to obtain an instance. A missing view ends in a
 * NullPointerException naming its resource.
 */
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

    /**
     * The LinearLayout root passed in by bind, exposed only through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView btnRecoverCancel;
    public final TextView btnSendRecovery;
    public final EditText etRecoverEmail;
    /**
     * formState is typed LinearLayout, so bind requires a LinearLayout at that id.
     */
    public final LinearLayout formState;
    public final TextView tvRecoverError;

    private SheetRecoverAccountBinding(LinearLayout rootView, TextView btnRecoverCancel,
            TextView btnSendRecovery, EditText etRecoverEmail, LinearLayout formState,
            TextView tvRecoverError) {
        this.rootView = rootView;
        this.btnRecoverCancel = btnRecoverCancel;
        this.btnSendRecovery = btnSendRecovery;
        this.etRecoverEmail = etRecoverEmail;
        this.formState = formState;
        this.tvRecoverError = tvRecoverError;
    }

    /**
     * Returns the same root that bind received, already cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SheetRecoverAccountBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sheet_recover_account, null, false));
    }

    /**
     * Requires the cancel and send views, the email field, formState and tvRecoverError. All are
     * kept in the returned binding.
     */
    public static SheetRecoverAccountBinding bind(View rootView) {
        int id;
        // Lookups follow a fixed order, and id tracks the current one. If etRecoverEmail is
        // missing, the message names it even when formState is missing as well.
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
            // The root cast comes before the tvRecoverError lookup. A non-LinearLayout root
            // therefore throws ClassCastException even when tvRecoverError is also absent.
            LinearLayout root = (LinearLayout)rootView;
            id = R.id.tvRecoverError;
            TextView tvRecoverError = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvRecoverError == null) {
                break missingId;
            }
            // Every field passed here is non-null, because any null lookup would have broken out
            // of the block first.
            return new SheetRecoverAccountBinding(root, btnRecoverCancel, btnSendRecovery,
                    etRecoverEmail, formState, tvRecoverError);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
