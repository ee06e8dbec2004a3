/*
 * Click handler that closes an UpdateDialog, with mode picking the behaviour: modes 0 and 1
 * dismiss at once, while any other mode first tries haptic feedback on the clicked view and then
 * dismisses.
 */
package app.update;

import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import i8.UpdateDialog;

import ri.ResultKt;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final UpdateDialog dialog;

    public DismissClickListener(UpdateDialog updateDialog, int i) {
        this.mode = i;
        this.dialog = updateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.mode;
        UpdateDialog updateDialog = this.dialog;
        switch (i) {
            case 0:
                updateDialog.dismiss();
                return;
            case 1:
                updateDialog.dismiss();
                return;
            default:
                // Feedback is tried only for a non-null view with haptics enabled; a
                // SecurityException is logged to Crashlytics, a failure of that logging goes to
                // ResultKt.g, and other exceptions are dropped.
                if (v != null && v.isHapticFeedbackEnabled()) {
                    try {
                        v.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            ResultKt.g(th);
                        }
                    } catch (Exception e) {
                        // Haptic feedback is best-effort.
                    }
                }
                // Reached whatever the haptic attempt did, so a failed vibration never keeps the
                // dialog open.
                updateDialog.dismiss();
                return;
        }
    }
}
