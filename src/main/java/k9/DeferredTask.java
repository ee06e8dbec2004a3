package k9;

import android.provider.Settings;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.home.ShareBubbleController;
import app.notify.NotificationIntentHandler;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

/**
 * A step posted for later on a handler, one kind a step (a class the shrinker merged; only the
 * kinds that built callers post are here). Kind 12: the share bubble comes in once its plan is
 * known (BubbleTierPostTask), then its label ticks on every minute. Kind 18: the update screen
 * opens after the update notification's tap.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                ShareBubbleController bubble = (ShareBubbleController) target;
                // A hide() since the lookup, or a detached home, leaves the bubble out.
                if (!bubble.visible || !bubble.fragment.isAdded()) return;
                View view = bubble.bubble;
                bubble.refreshLabel();
                view.setVisibility(View.VISIBLE);
                // It grows from near its right edge (the tail's side), clamped at 0.
                view.setPivotX(Math.max(0.0f, view.getWidth() - bubble.alphaStart));
                view.setPivotY(0.0f);
                view.animate().cancel();
                boolean animate = true;
                try {
                    animate = Settings.Global.getFloat(view.getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
                } catch (Exception ignored) {
                }
                if (animate) {
                    view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(bubble.enterDuration).setInterpolator(new OvershootInterpolator(2.0f)).start();
                } else {
                    view.setAlpha(1.0f);
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    view.setTranslationY(0.0f);
                }
                bubble.handler.postDelayed(bubble.tickerTask, bubble.delayMillis);
                break;
            }
            case 18: {
                // The update notification's tap (NotificationIntentHandler) opens the update screen.
                NotificationIntentHandler handler = (NotificationIntentHandler) target;
                handler.context.startActivity(AppUpdateActivity.createIntent(handler.context, "notification"));
                break;
            }
        }
    }
}
