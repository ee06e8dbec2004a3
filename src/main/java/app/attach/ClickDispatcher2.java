/*
 * Routes a view click to one of several behaviours, chosen by an integer mode fixed at
 * construction and built around a caller-supplied zero-argument action. Mode 0 hands the action
 * and the view to the attachment tray, and mode 2 only runs the action. Mode 3 plays a short press
 * animation, and every other mode gives haptic feedback before running the action.
 */
package app.attach;

import android.view.View;
import de.blinkt.openvpn.fragments.ShieldFragment;

import app.shared.ViewActionRunnable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import kotlin.jvm.functions.Function0;



public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Set once by a constructor; the second constructor always picks 3.
     */
    public final int mode;
    public final Function0 action;

    public ClickDispatcher2(Function0 zeroArgAction, int i) {
        this.mode = i;
        this.action = zeroArgAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AttachmentTrayView.removeClicked(this.action, view);
                break;
            case 2:
                Function0 zeroArgAction = this.action;
                // A null action makes the click do nothing.
                if (zeroArgAction != null) {
                    zeroArgAction.invoke();
                }
                break;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                // Shrinks the view to 98% over 80 ms. The end runnable receives the view, and
                // start() does not block, so the action below runs right away, not after the
                // animation.
                view.animate().scaleX(0.98f).scaleY(0.98f).setDuration(80L).withEndAction(new ViewActionRunnable(view, 3)).start();
                this.action.invoke();
                break;
            default:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException unused) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            kotlin.ResultKt.createFailure(th);
                        }
                    } catch (Exception unused2) {
                    }
                }
                Function0 zeroArgAction2 = this.action;
                if (zeroArgAction2 != null) {
                    zeroArgAction2.invoke();
                }
                break;
        }
    }

    public ClickDispatcher2(ShieldFragment shieldFragment, Function0 zeroArgAction) {
        this.mode = 3;
        this.action = zeroArgAction;
    }
}
