/*
 * The constructor parks the bubble hidden, small and raised. show() sets visible, resets the sheet
 * controller's pick, bumps tierCounter and reads the plan on a new thread. PaidStatusCheckTask
 * posts the answer back through handler to BubbleTierPostTask, which stores it in tierShown unless
 * a newer show() or a hide() came first. refreshLabel builds the text from tierShown, and hide()
 * clears visible and every queued handler task, so pending steps stop.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import java.util.Objects;

import t9.FragmentTask;

/**
 * Shows the share bubble on {@link HomeVariantAFragment} and keeps its label
 * in line with the user's plan.
 */
public final class ShareBubbleController {
    public boolean visible;
    /**
     * Plan flag from the latest accepted lookup; it stays false until one arrives.
     */
    public boolean tierShown;
    /**
     * Incremented on each show(); a lookup counts only while its tier still equals this value.
     */
    public int tierCounter;
    public final HomeVariantAFragment fragment;
    public final View bubble;
    public final TextView label;
    public final Handler handler;
    public final float scaleFactor;
    public final float slideOffset;
    public final float alphaStart;
    public final long enterDuration;
    public final long exitDuration;
    public final long delayMillis;
    public final FragmentTask tickerTask;

    public ShareBubbleController(HomeVariantAFragment fragment, View view, TextView label2) {
        this.fragment = fragment;
        this.bubble = view;
        this.label = label2;
        handler = new Handler(Looper.getMainLooper());
        float density = fragment.getResources().getDisplayMetrics().density;
        scaleFactor = 0.6f;
        slideOffset = 10.0f * density;
        alphaStart = density * 22.0f;
        enterDuration = 400L;
        exitDuration = 400L;
        delayMillis = 60_000L;
        tickerTask = new FragmentTask(this, 16, fragment);
        view.setAlpha(0.0f);
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        // Raised by slideOffset, e.g. 30 px above its resting spot at density 3.0.
        view.setTranslationY(-slideOffset);
        view.setVisibility(View.INVISIBLE);
    }

    /** Replace the visible label text if it has drifted from the controller. */
    public final void refreshLabel() {
        if (!visible || !fragment.isAdded()) return;
        Context context = fragment.getContext();
        if (context == null) return;
        String text = fragment.getShareCtaController().buildLabel(context, tierShown);
        CharSequence current = label.getText();
        if (Objects.equals(current != null ? current.toString() : null, text)) return;
        label.setText(text);
    }

    /** Starts showing the bubble; the plan status is read on a background thread. */
    public final void show() {
        // A second show() while already visible does nothing, so no extra lookup thread starts.
        if (!visible) {
            visible = true;
            fragment.getShareCtaController().resetPick();
            // Pre-increment, so the first show uses tier 1.
            int tier = ++tierCounter;
            // Same uptime clock that BubbleTierPostTask uses to measure elapsed time.
            long startTime = SystemClock.uptimeMillis();
            // A new thread is started on each show so the plan lookup stays off the main thread.
            new Thread(new PaidStatusCheckTask(this, tier, startTime), "share-bubble-tier").start();
        }
    }

    public final void hide() {
        visible = false;
        // tierCounter is left alone here; a lookup still in flight is dropped by the visible check
        // instead.
        handler.removeCallbacksAndMessages(null);
        View view = bubble;
        view.animate().cancel();
        view.setAlpha(0.0f);
        view.setVisibility(View.INVISIBLE);
    }
}
