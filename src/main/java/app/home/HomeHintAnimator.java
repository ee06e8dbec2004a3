/*
 * Runs a hint around the connect icon: the constructor parks the bubble in a hidden pose, and
 * start() marks the hint running, caches the plan flag and schedules HintTask runs, one after
 * delayMillis on a main-looper handler and one on the icon's own queue. startPulse keeps an
 * endless rotation in pulseAnimator, and wobble cancels it before a short tilt that continues
 * through HintWobbleStep. refreshLabel rebuilds the text from the cached flag. stop() clears
 * running, drops the handler's queue and resets the icon, which lets start() run again. Every
 * animation step quits when the fragment is detached or system animations are off.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import de.blinkt.openvpn.feature.home.HomeFragment;

import java.util.Objects;

import je.UserPlanStatus;
import t9.FragmentTask;
import premium.PremiumStatusProvider;

/**
 * Owns the small hint bubble next to the connect icon on {@link HomeFragment}.
 * The bubble is shown after a short delay, the icon gets a wiggle and an idle
 * rotation, and the label text follows the user's plan.
 */
public final class HomeHintAnimator {
    /**
     * Set by start() and cleared by stop(); refreshLabel and startPulse do nothing while it is
     * false.
     */
    public boolean running;
    /**
     * Plan flag read once in start(); refreshLabel reuses it and does not query the provider
     * again.
     */
    public boolean paid;
    /**
     * Current idle rotation, or null; wobble and stop cancel it and null it out, and startPulse
     * will not build a second one while this one is started.
     */
    public ObjectAnimator pulseAnimator;
    public final HomeFragment fragment;
    public final View bubble;
    public final TextView label;
    public final View icon;
    /**
     * Bound to the main looper, so delayed runnables run on the UI thread; stop() clears
     * everything queued here in one call.
     */
    public final Handler handler;
    public final float density;

    /** Start scale of the bubble. */
    public final float scaleFactor;

    /** Entry distance from the right edge, in px. */
    public final float slideOffset;

    public final long enterDuration;

    public final long delayMillis;

    public final long timeoutMillis;

    public final FragmentTask tickerTask;

    public HomeHintAnimator(HomeFragment fragment, View bubble, TextView label, View icon) {
        this.fragment = fragment;
        this.bubble = bubble;
        this.label = label;
        this.icon = icon;
        handler = new Handler(Looper.getMainLooper());
        density = fragment.getResources().getDisplayMetrics().density;
        scaleFactor = 0.62F;
        // 14 dp in pixels, e.g. at density 2.0 the bubble starts 28 px right of its resting spot.
        slideOffset = density * 14.0F;
        enterDuration = 400L;
        delayMillis = 400L;
        timeoutMillis = 60000L;
        tickerTask = new FragmentTask(this, 15, fragment);
        // Start pose: shrunk to scaleFactor, fully transparent and shifted right, so nothing shows
        // until a later step animates it in.
        bubble.setScaleX(scaleFactor);
        bubble.setScaleY(scaleFactor);
        bubble.setAlpha(0.0F);
        bubble.setTranslationX(slideOffset);
    }

    /** Returns false when the system animator duration scale is turned off. */
    public final boolean isAnimationEnabled() {
        Context context = fragment.requireContext();
        try {
            float duration = Settings.Global.getFloat(
                    context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0F);
            return duration != 0.0F;
        } catch (Exception e) {
            // Any failure reading the setting also counts as enabled.
            return true;
        }
    }

    /** Tilts the icon to draw the eye; the idle rotation is stopped first. */
    public final void wobble() {
        View target = icon;
        if (target == null) return;
        if (!fragment.isAdded() || !isAnimationEnabled()) return;
        // The pulse ObjectAnimator drives ROTATION too, so it is cancelled first; otherwise it
        // would fight the tilt below.
        Animator pulse = pulseAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        pulseAnimator = null;
        // Drops any pending view-property animation so the tilt starts from the icon's current
        // values.
        target.animate().cancel();
        // Pivot at the centre makes the tilt turn around the icon's middle, not its top-left
        // corner.
        target.setPivotX(target.getWidth() / 2.0F);
        target.setPivotY(target.getHeight() / 2.0F);
        // Tilts to -14° in 130 ms and nudges left by 1.5 dp (-4.5 px at density 3.0);
        // HintWobbleStep with index 0 takes over when the tilt ends.
        target.animate()
                .rotation(-14.0F)
                .translationX(density * -1.5F)
                .setDuration(130L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new HintWobbleStep(target, this, 0))
                .start();
    }

    /** Replace the visible label text if it has drifted from the controller. */
    public final void refreshLabel() {
        if (!running || !fragment.isAdded()) return;
        Context context = fragment.getContext();
        if (context == null) return;
        // Built with the paid flag cached in start(), so a plan change after start() only shows
        // after stop() and start().
        String text = fragment.getConnectionController().buildLabel(context, paid);
        CharSequence current = label.getText();
        // Compares string forms, with two nulls counting as equal, and calls setText only when
        // they differ, so unchanged text causes no relayout.
        if (!Objects.equals(current != null ? current.toString() : null, text)) {
            label.setText(text);
        }
    }

    /** Starts the hint once; further calls are ignored until {@link #stop()}. */
    public final void start() {
        if (running) return;
        running = true;
        paid = PremiumStatusProvider.INSTANCE.getStatus() == UserPlanStatus.PAID;
        // Clears everPicked on the connection controller every time the hint starts.
        fragment.getConnectionController().everPicked = null;
        // First step runs delayMillis (400 ms) later; stop() can still remove it because it sits
        // on handler.
        handler.postDelayed(new HintTask(this, 0), delayMillis);
        if (icon != null) {
            // Posted through the icon's own queue, not handler, so stop()'s
            // removeCallbacksAndMessages cannot remove it; the running checks in the later steps
            // guard it.
            icon.post(new HintTask(this, 1));
        }
    }

    /**
     * Idle rotation of the icon between -6° and 6° over 1.1 s, repeating
     * until it is cancelled. Waits for the icon to be laid out first.
     */
    public final void startPulse() {
        View target = icon;
        if (target == null) return;
        if (!running || !fragment.isAdded() || !isAnimationEnabled()) return;
        // Width 0 means the icon has not been measured yet; a HintTask with mode 2 is posted on
        // the icon and this call ends, so the check repeats on a later pass.
        if (target.getWidth() == 0) {
            target.post(new HintTask(this, 2));
            return;
        }
        Animator pulse = pulseAnimator;
        // Repeated calls while the rotation is live do nothing rather than stacking animators.
        if (pulse != null && pulse.isStarted()) return;
        target.setPivotX(target.getWidth() / 2.0F);
        target.setPivotY(target.getHeight() / 2.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ROTATION, -6.0F, 6.0F);
        animator.setDuration(1100L);
        // With REVERSE each 1100 ms pass swings the other way, so a full -6°→6°→-6° cycle takes
        // 2.2 s.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // Kept so wobble and stop can cancel it later.
        pulseAnimator = animator;
    }

    /** Stop and clean up animations + scheduled runnables. */
    public final void stop() {
        running = false;
        // A null token removes every callback and message on this handler, including the delayed
        // step from start().
        handler.removeCallbacksAndMessages(null);
        bubble.animate().cancel();
        Animator pulse = pulseAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        pulseAnimator = null;
        View target = icon;
        if (target != null) {
            ViewPropertyAnimator animator = target.animate();
            if (animator != null) {
                animator.cancel();
            }
        }
        if (target != null) {
            // Cancelling leaves the icon at mid-animation values, so rotation and translation are
            // put back to rest by hand.
            target.setRotation(0.0F);
        }
        if (target != null) {
            target.setTranslationX(0.0F);
        }
    }
}
