/*
 * Dismisses a bottom sheet dialog on click, choosing behaviour by the kind passed at construction.
 * Kinds 0 and 1 dismiss straight away. Any other kind first tries haptic feedback on the clicked
 * view, then dismisses whatever the outcome.
 */
package app.update;

import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.ResultKt;


public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public DialogButtonListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any kind other than 0 or 1 falls to the default branch, so the haptic path is the
        // fallback rather than a listed case.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                // Haptic feedback is best effort; failures must not block dismissing
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            // A failure while logging is wrapped and dropped, so the dismiss below
                            // still runs.
                            ResultKt.createFailure(th);
                        }
                    } catch (Exception e) {
                    }
                }
                this.dialog.dismiss();
                return;
        }
    }
}
