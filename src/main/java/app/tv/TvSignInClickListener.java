/*
 * Handles clicks on the TV sign-in screen, choosing what to do by an int fixed at construction.
 * One branch hands off to the fragment's sign-in attempt. The other inflates a dialog layout,
 * fills its texts and a QR image from string resources, shows it and moves focus to its close
 * button. The context is read from the fragment at click time, not stored.
 */
package app.tv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.blinkt.openvpn.databinding.TvQrDialogBinding;
import de.blinkt.openvpn.tv.TvSignInFragment;

import io.securevpn.android.R;

import premium.AppHelpers;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class TvSignInClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; only 0 has its own branch, so every other value, negative ones
     * included, shows the dialog.
     */
    public final int kind;

    public final TvSignInFragment fragment;

    public TvSignInClickListener(TvSignInFragment tvSignInFragment, int kind) {
        this.kind = kind;
        this.fragment = tvSignInFragment;
    }

    @Override
    public final void onClick(View it) {
        // kind 0 tries to sign in and any other value shows the password-reset QR dialog.
        switch (this.kind) {
            case 0:
                // The sign-in work and its outcome are left entirely to the fragment.
                this.fragment.attemptSignIn();
                return;
            default: {
                TvSignInFragment tvSignInFragment = this.fragment;
                Context context = tvSignInFragment.getContext();
                // Without a context, no dialog is shown.
                if (context != null) {
                    // Password-reset dialog with a QR code for the reset page.
                    TvQrDialogBinding binding = TvQrDialogBinding.inflate(tvSignInFragment.getLayoutInflater());
                    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                    binding.tvQrTitle.setText(R.string.tv_forgot_title);
                    binding.tvQrBody.setText(R.string.tv_forgot_body);
                    binding.tvQrUrl.setText(R.string.tv_qr_reset_label);
                    ImageView imageView = binding.tvQrImage;
                    // The URL string is what showQrCode receives to encode, while the label
                    // resource fills both the visible text above and the label argument.
                    String string2 = context.getString(R.string.tv_qr_reset_url);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    String string3 = context.getString(R.string.tv_qr_reset_label);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    AppHelpers.showQrCode(imageView, string2, string3, R.dimen.tv_qr_dialog);
                    // The positive button has a null listener, so pressing it just dismisses the
                    // dialog.
                    AlertDialog dialog = new MaterialAlertDialogBuilder(context, 0).setView(binding.rootView).setPositiveButton(R.string.tv_close, null).create();
                    dialog.show();
                    // Focus is only requested after show(); without a close button, focus is left
                    // to the dialog.
                    View closeButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (closeButton != null) {
                        closeButton.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
