/*
 * Runs a one-minute countdown on the activity's resend text view: each tick shows the seconds
 * left, and on finish the label returns to "Resend" and the view is re-enabled.
 */
package de.blinkt.openvpn.activities;

import android.os.CountDownTimer;
import android.widget.TextView;


public final class OtpResendTimer extends CountDownTimer {
    public final OtpVerifyV2Activity activity;

    public OtpResendTimer(OtpVerifyV2Activity otpVerifyV2Activity) {
        // 60000 ms in total with a 1000 ms interval, so onTick fires about once per second until
        // onFinish.
        super(60000L, 1000L);
        this.activity = otpVerifyV2Activity;
    }

    @Override
    public final void onFinish() {
        OtpVerifyV2Activity otpVerifyV2Activity = this.activity;
        TextView textView = otpVerifyV2Activity.getTvResend();
        // A null view means the activity's late-initialized property was never set; the Kotlin
        // helper throws, so the following throw null is never reached.
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvResend");
            throw null;
        }
        textView.setText("Resend");
        TextView textView2 = otpVerifyV2Activity.getTvResend();
        if (textView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvResend");
            throw null;
        }
        textView2.setEnabled(true);
    }

    @Override
    public final void onTick(long j) {
        TextView textView = this.activity.getTvResend();
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvResend");
            throw null;
        }
        // Integer division truncates, so 59,500 ms left shows "Resend in 59s".
        textView.setText("Resend in " + j / 1000 + "s");
    }
}
