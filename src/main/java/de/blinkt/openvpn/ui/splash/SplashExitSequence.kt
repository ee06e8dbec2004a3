/*
 * Runs the handoff from the system splash to a Lottie animation. The sequence waits up to
 * COMPOSITION_WAIT_MS for a composition, then begin stacks an overlay holding the Lottie view on
 * the decor, removes the system splash on the overlay's first post and plays from START_FRAME. The
 * end of playback or a tap calls startReveal, whose circular reveal ends in finish. The finished
 * and splashRemoved flags make teardown, splash removal and onDone happen once, whichever of load,
 * failure, timeout, reveal end or cancel comes first. Sequences start only through play; preload
 * issues the same request early.
 */
package de.blinkt.openvpn.ui.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.window.SplashScreenView
import com.airbnb.lottie.LottieAnimationView
import io.securevpn.android.R
import kotlin.math.hypot
import kotlin.math.max
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.view.WindowInsetsControllerCompat
import com.airbnb.lottie.LottieComposition as h
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieFeatureFlag
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask as b0_2

/** The splash's log (SplashLogKt). */
private val splashLog get() = SplashLogKt.getSplashLog()

/**
 * Hands off from the system splash screen to a Lottie animation drawn in a full-screen
 * overlay on the decor view, then clears the overlay with an expanding circular reveal.
 *
 *  - Overlays the decor with the splash background color (`R.color.svpn_splash`).
 *  - Places the Lottie view over the native splash icon and plays it from [START_FRAME].
 *  - Expands a circular hole in the [RevealFrameLayout] from the icon center over [REVEAL_MS].
 *
 * All paths end in [finish], which detaches the listeners, removes the system splash and
 * restores the system bar appearance.
 */
class SplashExitSequence private constructor(
    private val activity: Activity,
    private val provider: SplashScreenViewProvider,
    private val onDone: () -> Unit,
) {

    /**
     * Main-looper handler; giveUp is posted here and removed on load, failure and finish.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Baseline for the elapsed times written in the log lines.
     */
    private val startedAt = SystemClock.uptimeMillis()

    /**
     * Captured in begin before the bars are forced off; finish writes them back only when an
     * overlay was added.
     */
    private var restoreLightStatusBars = false
    private var restoreLightNavBars = false

    /**
     * These are non-null only from begin or startReveal until finish; reveal being non-null also
     * marks that the reveal already started.
     */
    private var overlay: RevealFrameLayout? = null
    private var lottie: LottieAnimationView? = null
    private var reveal: ValueAnimator? = null

    /**
     * Kept so finish can detach onLoaded and onFailed from the task's lists.
     */
    private var task: b0_2<h>? = null
    /**
     * The timeout is cancelled before begin runs, so giveUp cannot end a sequence that has already
     * begun.
     */
    private val onLoaded: LottieListener<h> = LottieListener { comp -> handler.removeCallbacks(giveUp); begin(comp) }
    private val onFailed: LottieListener<Throwable> = LottieListener { e ->
        handler.removeCallbacks(giveUp)
        finish("composition failed: ${e.javaClass.simpleName}")
    }

    /**
     * If neither callback arrives in time, the sequence ends with no animation; a later onLoaded
     * then reaches begin, which returns because finished is set.
     */
    private val giveUp = Runnable { finish("composition not ready after ${COMPOSITION_WAIT_MS}ms") }

    /**
     * Guards provider.remove(), which the overlay post and finish both call, so it runs once.
     */
    private var splashRemoved = false
    private var finished = false

    private fun awaitComposition() {
        // The timeout is posted before the listeners are registered, so a callback delivered
        // during registration still finds and removes it.
        handler.postDelayed(giveUp, COMPOSITION_WAIT_MS)
        val context = activity.applicationContext
        val rawRes = R.raw.splash_lottie
        // The cache key comes from the same context and raw resource that preload uses.
        val task = LottieCompositionFactory.fromRawRes(context, rawRes)
        task.addListener(onLoaded)
        task.addFailureListener(onFailed)
        this.task = task
    }

    /**
     * Precondition: called on the main thread with the loaded composition; every failure path
     * below hands off to finish.
     */
    private fun begin(composition: h) {
        if (finished) return
        if (activity.isFinishing || activity.isDestroyed) return finish("activity gone before begin")

        val iconView = splashIconView()
        val decor = activity.window.decorView as? ViewGroup
        // A zero-size icon has not been laid out, so the geometry below would collapse to a point.
        if (iconView == null || decor == null || iconView.width == 0 || iconView.height == 0) {
            return finish("no icon bounds (icon=${iconView != null} w=${iconView?.width} h=${iconView?.height})")
        }

        // ── Geometry ─────────────────────────────────────────────────────────
        val icon = IntArray(2).also { iconView.getLocationInWindow(it) }
        // Both positions are in window coordinates, so subtracting them gives the icon's offset
        // inside the decor.
        val root = IntArray(2).also { decor.getLocationInWindow(it) }
        // On Android 12+ the platform splash icon overflows its view by PLATFORM_ICON_OVERFLOW.
        val openingDraw = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PLATFORM_ICON_OVERFLOW else 1f
        // Example on Android 12+ with a 200px icon view: the canvas is 300px, the overflow is
        // 50px, and left and top move 50px up and left to the canvas edge; below 12, the overflow
        // is 0.
        val openingDrawPx = iconView.width * openingDraw
        val overflow = (openingDrawPx - iconView.width) / 2f
        val left = (icon[0] - root[0]) - overflow
        val top = (icon[1] - root[1]) - overflow

        // Sizes the Lottie view so its wordmark width matches the icon's: with a 300px canvas,
        // 0.5015625 × 300 / 0.8333333 ≈ 180.56, truncated to 180px.
        val targetPx = (ICON_WORDMARK_WIDTH * openingDrawPx / LOTTIE_WORDMARK_WIDTH).toInt()
        val handoffCx = left + ICON_WORDMARK_CX * openingDrawPx
        val handoffCy = top + ICON_WORDMARK_CY * openingDrawPx
        // Places the Lottie view so its own wordmark center lands on the handoff point, for
        // example 180 × 0.50064814 ≈ 90px left of handoffCx.
        val targetLeft = (handoffCx - LOTTIE_WORDMARK_CX * targetPx).toInt()
        val targetTop = (handoffCy - LOTTIE_WORDMARK_CY * targetPx).toInt()


        // The overlay is painted in the splash color and hidden from accessibility with its
        // children; the reveal grows from the handoff point, and a tap starts it early.
        val overlay = RevealFrameLayout(activity).apply {
            setBackgroundColor(context.getColor(R.color.svpn_splash))
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            revealCenterX = handoffCx
            revealCenterY = handoffCy
            setOnClickListener { startReveal("tap to skip") }
        }

        val lottie = LottieAnimationView(activity).apply {
            enableFeatureFlag(LottieFeatureFlag.MergePathsApi19, true)
            setComposition(composition)
            // Setting the minimum frame too keeps frames before START_FRAME from ever playing.
            setMinFrame(START_FRAME)
            setFrame(START_FRAME)
            repeatCount = 0
            speed = PLAYBACK_SPEED
            // The end of playback is one of the two triggers for startReveal.
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = startReveal("animation complete")
            })
        }

        // The Lottie view is a targetPx square at the computed margins, and the overlay fills the
        // decor (-1 is MATCH_PARENT), so both share the decor's coordinates.
        overlay.addView(lottie, FrameLayout.LayoutParams(targetPx, targetPx).apply {
            leftMargin = targetLeft
            topMargin = targetTop
        })
        decor.addView(overlay, ViewGroup.LayoutParams(-1, -1))

        this.overlay = overlay
        this.lottie = lottie

        // Light system bar appearance stays off while the overlay is up; finish() restores it.
        val window = activity.window
        // The bar controller depends on the SDK (WindowInsetsControllerCompat picks it); the light
        // flags are read into the restore fields before both are set off.
        val bars = WindowInsetsControllerCompat(window, decor)
        restoreLightStatusBars = bars.isAppearanceLightStatusBars
        restoreLightNavBars = bars.isAppearanceLightNavigationBars
        bars.isAppearanceLightStatusBars = false
        bars.isAppearanceLightNavigationBars = false

        // Once the overlay is laid out, remove the system splash and start playback.
        overlay.post {
            // finish may have run between begin and this post, for example through cancel.
            if (finished) return@post
            if (!splashRemoved) {
                splashRemoved = true
                provider.remove()
            }
            lottie.playAnimation()
            splashLog.a(
                "exit: overlay up, system splash removed, lottie playing (+${SystemClock.uptimeMillis() - startedAt}ms)"
            )
        }
        splashLog.a(
            "exit: begin (iconView=${iconView.width}px canvas=${openingDrawPx.toInt()}px lottie=${targetPx}px frames=$START_FRAME-${composition.endFrame.toInt()} @${composition.frameRate.toInt()}fps ×${PLAYBACK_SPEED})"
        )
    }

    /**
     * Reached from animation end or a tap; does nothing before the overlay exists, after finish,
     * or once a reveal is running.
     */
    private fun startReveal(reason: String) {
        val overlay = overlay ?: return
        if (finished || reveal != null) return
        splashLog.a("exit: reveal — $reason (+${SystemClock.uptimeMillis() - startedAt}ms)")

        // The drawable's listeners are cleared so the end of playback cannot call startReveal
        // again.
        lottie?.run {
            removeAllAnimatorListeners()
            pauseAnimation()
        }
        overlay.setOnClickListener(null)
        // With no listener but still clickable, the overlay keeps consuming touches during the
        // reveal, so views below get none until finish removes it.
        overlay.isClickable = true
        val root = overlay.parent as? View ?: overlay
        // Radius to the farthest corner: for a 1080×2400 root with its center at (540, 1100),
        // hypot(540, 1300) ≈ 1407.7.
        val maxRadius = hypot(
            max(overlay.revealCenterX, root.width - overlay.revealCenterX).toDouble(),
            max(overlay.revealCenterY, root.height - overlay.revealCenterY).toDouble()
        ).toFloat()

        // Each update sets revealRadius, whose setter invalidates the overlay; the animator's end
        // is the normal path into finish.
        reveal = ValueAnimator.ofFloat(0f, maxRadius).apply {
            duration = REVEAL_MS
            interpolator = PathInterpolator(0.6f, 0f, 0.3f, 1f)
            addUpdateListener { overlay.revealRadius = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = finish("sequence complete")
            })
            start()
        }
    }

    /**
     * On Android 12+ this is null unless provider.view is a SplashScreenView; otherwise
     * provider.iconView is used.
     */
    private fun splashIconView(): View? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (provider.view as? SplashScreenView)?.iconView
        } else {
            provider.iconView
        }

    /** Tears the sequence down and calls [onDone]; only the first call has an effect. */
    private fun finish(reason: String) {
        // Setting the flag first turns any call made during teardown into a no-op.
        if (finished) return
        finished = true
        handler.removeCallbacks(giveUp)

        // Each removal holds the task's monitor while editing its listener lists.
        task?.let { t ->
            t.removeListener(onLoaded)
            t.removeFailureListener(onFailed)
        }
        task = null

        reveal?.run {
            // Listeners go before cancel, because cancel delivers an end callback that would
            // otherwise call finish again.
            removeAllListeners()
            cancel()
        }
        reveal = null

        lottie?.run {
            // Playback listeners are cleared and the animation cancelled.
            removeAllAnimatorListeners()
            cancelAnimation()
        }
        lottie = null

        // Still needed when the sequence ends before the overlay post ran, for example after a
        // timeout, a failure or an early cancel.
        if (!splashRemoved) {
            splashRemoved = true
            provider.remove()
        }

        // The bar values are restored only when an overlay exists, matching the one place in begin
        // where they were captured.
        overlay?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            val bars = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            bars.isAppearanceLightStatusBars = restoreLightStatusBars
            bars.isAppearanceLightNavigationBars = restoreLightNavBars
        }
        overlay = null

        splashLog.a("exit: done — $reason (total ${SystemClock.uptimeMillis() - startedAt}ms)")
        // Runs once, after all teardown and the log line.
        onDone.invoke()
    }

    /**
     * Can be called at any stage; after the sequence completes it does nothing.
     */
    fun cancel() {
        finish("cancelled")
    }

    /** Frame layout that clips out a circle of [revealRadius] around the reveal center when drawn. */
    class RevealFrameLayout(context: Context) : FrameLayout(context) {
        /**
         * Set from the decor-relative handoff point; this matches the overlay's own coordinates
         * because the overlay fills the decor.
         */
        var revealCenterX = 0f
        var revealCenterY = 0f
        /**
         * The setter invalidates, so every animator update redraws the hole.
         */
        var revealRadius = 0f
            set(value) { field = value; invalidate() }

        /**
         * Reused on every draw instead of being allocated per frame.
         */
        private val hole = Path()

        /**
         * With a radius of 0 or less the overlay draws whole; otherwise the circle is clipped out,
         * so the overlay and its children vanish inside the hole and the content beneath shows
         * through.
         */
        override fun draw(canvas: Canvas) {
            val r = revealRadius
            if (r <= 0f) return super.draw(canvas)
            hole.reset()
            hole.addCircle(revealCenterX, revealCenterY, r, Path.Direction.CW)
            val checkpoint = canvas.save()
            canvas.clipOutPath(hole)
            super.draw(canvas)
            canvas.restoreToCount(checkpoint)
        }
    }

    companion object {
        /**
         * Fractions of the icon canvas (ICON_*) and of the Lottie view (LOTTIE_*) used in begin to
         * line the two wordmarks up.
         */
        private const val ICON_WORDMARK_CX = 0.5f
        private const val ICON_WORDMARK_CY = 0.48203126f
        private const val ICON_WORDMARK_WIDTH = 0.5015625f
        private const val LOTTIE_WORDMARK_CX = 0.50064814f
        private const val LOTTIE_WORDMARK_CY = 0.50111115f
        private const val LOTTIE_WORDMARK_WIDTH = 0.8333333f
        /**
         * Multiplier applied to the icon view's width on Android 12+ to get the drawn canvas.
         */
        private const val PLATFORM_ICON_OVERFLOW = 1.5f

        /**
         * Timing: reveal length, first frame played, playback speed multiplier, and how long to
         * wait for the composition.
         */
        private const val REVEAL_MS = 380L

        private const val START_FRAME = 24

        private const val PLAYBACK_SPEED = 2.5f

        private const val COMPOSITION_WAIT_MS = 400L

        /**
         * Starts the exit sequence. If system animations are disabled, removes the splash,
         * calls [onDone] and returns null.
         */
        fun play(activity: Activity, provider: SplashScreenViewProvider, onDone: () -> Unit): SplashExitSequence? {
            // With animators disabled, no overlay is built: the splash goes at once, onDone runs,
            // and the caller gets null.
            if (!ValueAnimator.areAnimatorsEnabled()) {
                provider.remove()
                onDone.invoke()
                return null
            }
            // The private constructor means every sequence begins waiting for its composition
            // here.
            return SplashExitSequence(activity, provider, onDone).apply { awaitComposition() }
        }

        /** Starts loading the splash composition ahead of [play]. */
        fun preload(context: Context) {
            // Uses the same key and arguments as awaitComposition but registers no listeners and
            // discards the returned task.
            val appContext = context.applicationContext
            val rawRes = R.raw.splash_lottie
            LottieCompositionFactory.fromRawRes(appContext, rawRes)
        }
    }
}
