package app.tv.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.blinkt.openvpn.databinding.TvQrDialogBinding;
import de.blinkt.openvpn.tv.TvSignInFragment;

import io.securevpn.android.R;

import qr.LogEvent;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class TvSignInClickListener implements View.OnClickListener {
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
                this.fragment.attemptSignIn();
                return;
            default: {
                TvSignInFragment tvSignInFragment = this.fragment;
                Context context = tvSignInFragment.n();
                // If n() gives no context, no dialog is shown.
                if (context != null) {
                    // Password-reset dialog with a QR code for the reset page.
                    TvQrDialogBinding binding = TvQrDialogBinding.inflate(tvSignInFragment.o());
                    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                    binding.title.setText(R.string.tv_forgot_title);
                    binding.body.setText(R.string.tv_forgot_body);
                    binding.url.setText(R.string.tv_qr_reset_label);
                    ImageView imageView = binding.image;
                    String string2 = context.getString(R.string.tv_qr_reset_url);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    String string3 = context.getString(R.string.tv_qr_reset_label);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    LogEvent.render(imageView, string2, string3, R.dimen.tv_qr_dialog);
                    AlertDialog dialog = new MaterialAlertDialogBuilder(context, 0).e(binding.root).c(R.string.tv_close, null).create();
                    dialog.show();
                    // Focus is only requested after show(); if dialog.E.i is null, focus is left
                    // to the dialog.
                    View closeButton = dialog.E.i;
                    if (closeButton != null) {
                        closeButton.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
