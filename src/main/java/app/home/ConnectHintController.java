package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.actions.ActionRunnable;
import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;

import de.blinkt.openvpn.feature.home.HomeFragment;

import java.util.ArrayList;

// ---------------------------------------------------------------------------
// Animated hint bubble on the home screen. The bubble starts small, invisible
// and offset to the right; while it is active the status icon can be tilted
// once or wobbled continuously. The label wording depends on whether the
// user is on the PAID tier, read when the bubble is shown.
//
// Every animator and handler callback is cancelled in [stop].
// ---------------------------------------------------------------------------
public final class ConnectHintController {
    public final HomeFragment fragment;
    public final View bubbleView;
    public final TextView label;
    public final View iconView;

    /**
     * Bound to the main looper, so every posted step runs on the UI thread, and stop can drop them
     * all with one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final float density;
    public final float minScale = 0.62f;
    public final float slideOffset;
    public final long fadeDuration = 400L;
    public final long delay = 400L;
    public final long timeout = 60_000L;
    public final ActionRunnable dismissTask;

    public boolean active;
    public boolean paid;
    public ObjectAnimator pulseAnimator;

    public ConnectHintController(HomeFragment fragment, View bubbleView, TextView label, View iconView) {
        this.fragment = fragment;
        this.bubbleView = bubbleView;
        this.label = label;
        this.iconView = iconView;

        this.density = fragment.getResources().getDisplayMetrics().density;
        // The offset is 14 dp in pixels. For example, it is 42 px at density 3.0.
        this.slideOffset = 14f * density;
        this.dismissTask = new ActionRunnable(this, 15, fragment);

        // Slide in from the right — start small + offset + invisible.
        bubbleView.setScaleX(minScale);
        bubbleView.setScaleY(minScale);
        bubbleView.setAlpha(0f);
        bubbleView.setTranslationX(slideOffset);
    }

    /**
     * Returns false only when the system animator duration scale is exactly 0. If the setting
     * can't be read, animations count as enabled.
     */
    public final boolean areAnimationsEnabled() {
        // requireContext throws when the fragment is detached, so callers check isAdded before
        // calling this.
        Context context = fragment.requireContext();
        try {
            float scale = Settings.Global.getFloat(
                    context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f);
            return scale != 0f;
        } catch (Exception ignore) {
            return true;
        }
    }

    // Tilt the icon once; the end action takes over afterwards. Replaces a
    // running wobble loop.
    public final void tiltIcon() {
        View icon = iconView;
        if (icon == null) return;
        if (!fragment.isAdded()) return;
        if (!areAnimationsEnabled()) return;
        // Both the wobble loop and the icon's property animator are cancelled first, so the tilt
        // is the only thing driving rotation.
        ObjectAnimator pulse = pulseAnimator;
        if (pulse != null) pulse.cancel();
        pulseAnimator = null;
        ViewPropertyAnimator anim = icon.animate();
        anim.cancel();

        // Rotate about the icon's centre.
        icon.setPivotX(icon.getWidth() / 2f);
        icon.setPivotY(icon.getHeight() / 2f);

        // Quick tilt to the left + slight translate.
        icon.animate()
                .rotation(-14f)
                .translationX(-1.5f * density)
                .setDuration(130L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new IconSettleAction(icon, this, 0))
                .start();
    }

    public final void refreshLabel() {
        // Does nothing once stopped or detached, so a late callback cannot rewrite the label.
        if (!active || !fragment.isAdded()) return;
        Context context = fragment.getContext();
        if (context == null) return;
        String newText = fragment.getLabelFormatter().format(context, paid);
        CharSequence current = label.getText();
        String currentStr = current == null ? null : current.toString();
        if (!ri.k_2.b(currentStr, newText)) {
            label.setText(newText);
        }
    }

    public final void show() {
        // A repeat call while active is ignored, so the delayed steps are never queued twice.
        if (active) return;
        active = true;
        // The tier is read once per show. refreshLabel formats with this stored value.
        paid = PremiumStatusProvider.INSTANCE.currentEntitlement() == PlanTier.PAID;

        ArrayList items = HomeFragment.cachedItems;
        // Drops the formatter's cached text before the bubble appears.
        fragment.getLabelFormatter().cachedText = null;

        // Step 0 runs after [delay] (400 ms). Step 1 is queued on the icon view's own message
        // queue.
        handler.postDelayed(new HomeActionRunnable2(this, 0), delay);
        if (iconView != null) iconView.post(new HomeActionRunnable2(this, 1));
    }

    // Continuous slow wobble of the icon; stopped by [stop] or [tiltIcon].
    public final void startPulse() {
        View icon = iconView;
        if (icon == null || !active || !fragment.isAdded()) return;
        if (!areAnimationsEnabled()) return;
        if (icon.getWidth() == 0) {
            // Defer until layout pass — pivot computation dies on width=0.
            icon.post(new HomeActionRunnable2(this, 2));
            return;
        }
        ObjectAnimator pulse = pulseAnimator;
        // A loop that is already running is kept, so calling again does not restart the swing.
        if (pulse != null && pulse.isStarted()) return;
        icon.setPivotX(icon.getWidth() / 2f);
        icon.setPivotY(icon.getHeight() / 2f);
        ObjectAnimator a =
                ObjectAnimator.ofFloat(
                        icon, View.ROTATION, -6f, 6f);
        a.setDuration(1100L);
        a.setRepeatCount(ObjectAnimator.INFINITE);
        a.setRepeatMode(ObjectAnimator.REVERSE);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.start();
        pulseAnimator = a;
    }

    public final void stop() {
        // Cleared first so refreshLabel and startPulse become no-ops for anything still in flight.
        active = false;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        ViewPropertyAnimator bubbleAnim = bubbleView.animate();
        bubbleAnim.cancel();
        ObjectAnimator pulse = pulseAnimator;
        if (pulse != null) pulse.cancel();
        pulseAnimator = null;
        View icon = iconView;
        if (icon != null) {
            ViewPropertyAnimator iconAnim = icon.animate();
            if (iconAnim != null) iconAnim.cancel();
        }
        // Reset icon to neutral so the next show doesn't inherit stale
        // rotation/translation.
        if (icon != null) icon.setRotation(0f);
        if (icon != null) icon.setTranslationX(0f);
    }
}
