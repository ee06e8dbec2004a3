/*
 * Checks that the OTP verification layout contains its seventeen required children with the
 * expected widget types and a ScrollView root, and returns a binding that stores none of them.
 * inflate parses the layout without a parent. bind then walks the ids one at a time, recording
 * each in id, and on the first null throws a NullPointerException carrying that id's resource
 * name.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityOtpVerifyV2Binding {
    public static ActivityOtpVerifyV2Binding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_otp_verify_v2, null, false);
        return bind(root);
    }

    public static ActivityOtpVerifyV2Binding bind(View rootView) {
        // id is rewritten before every lookup, so it names the check that failed. For example, if
        // otpCell3 is missing, cells 0 to 2 pass, id is R.id.otpCell3, and the message ends in
        // id/otpCell3.
        int id = R.id.btnClose;
        ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnClose);
        if (btnClose != null) {
            id = R.id.btnVerify;
            MaterialButton btnVerify = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnVerify);
            if (btnVerify != null) {
                id = R.id.etOtp;
                // etOtp only needs to be an EditText, so any EditText subclass with this id passes
                // the cast.
                EditText etOtp = (EditText) ViewBindings.findChildViewById(rootView, R.id.etOtp);
                if (etOtp != null) {
                    id = R.id.imgLogo;
                    ImageView imgLogo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgLogo);
                    if (imgLogo != null) {
                        // The six cells otpCell0 to otpCell5 are checked in index order, and each
                        // must be a TextView. All six are required, so removing any one from the
                        // layout makes bind throw.
                        id = R.id.otpCell0;
                        TextView otpCell0 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell0);
                        if (otpCell0 != null) {
                            id = R.id.otpCell1;
                            TextView otpCell1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell1);
                            if (otpCell1 != null) {
                                id = R.id.otpCell2;
                                TextView otpCell2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell2);
                                if (otpCell2 != null) {
                                    id = R.id.otpCell3;
                                    TextView otpCell3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell3);
                                    if (otpCell3 != null) {
                                        id = R.id.otpCell4;
                                        TextView otpCell4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell4);
                                        if (otpCell4 != null) {
                                            id = R.id.otpCell5;
                                            TextView otpCell5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.otpCell5);
                                            if (otpCell5 != null) {
                                                id = R.id.otpInputArea;
                                                // otpInputArea must be a FrameLayout; a different
                                                // container class with this id throws
                                                // ClassCastException, not the missing-view error.
                                                FrameLayout otpInputArea = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.otpInputArea);
                                                if (otpInputArea != null) {
                                                    // The root cast sits mid-chain. A non-ScrollView
                                                    // root fails only after the first eleven lookups
                                                    // succeed, and a missing view among those is
                                                    // reported instead.
                                                    ScrollView scrollView = (ScrollView) rootView;
                                                    // The remaining six TextViews follow in alphabetical
                                                    // order of id name, as the whole chain does. This
                                                    // fixes which id is reported when several are
                                                    // missing: with both tvEmail and tvTitle gone, the
                                                    // message names tvEmail.
                                                    id = R.id.tvChangeEmail;
                                                    TextView tvChangeEmail = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvChangeEmail);
                                                    if (tvChangeEmail != null) {
                                                        id = R.id.tvEmail;
                                                        TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmail);
                                                        if (tvEmail != null) {
                                                            id = R.id.tvOtpError;
                                                            TextView tvOtpError = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvOtpError);
                                                            if (tvOtpError != null) {
                                                                id = R.id.tvResend;
                                                                TextView tvResend = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvResend);
                                                                if (tvResend != null) {
                                                                    id = R.id.tvSubtitle;
                                                                    TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
                                                                    if (tvSubtitle != null) {
                                                                        id = R.id.tvTitle;
                                                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                                                                        if (tvTitle != null) {
                                                                            // Returns an instance with no fields, so callers
                                                                            // gain only the guarantee that every check above
                                                                            // passed.
                                                                            return new ActivityOtpVerifyV2Binding();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed null test. The exception type is unchecked, so inflate and bind
        // declare no throws clause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
