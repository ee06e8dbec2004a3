package de.blinkt.openvpn.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils

class SweepBorderTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * dp values scaled to pixels by the screen density.
     */
    private val strokeW = 1.5f * density
    private val sweepW = 2.5f * density
    private val pillHeightPx = 30f * density

    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeW
    }

    // Sweep draws individually-colored segments for a smooth fading tail.
    private val sweepPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = sweepW
        strokeCap = Paint.Cap.BUTT
    }

    private val rect = RectF()
    private val pillPath = Path()
    private val arcPath = Path()
    private val pathMeasure = PathMeasure()
    private var pathLen = 0f

    private var sweepPos = -1f
    private var sweepAlpha = 0f
    private var sweepAnimator: ValueAnimator? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val inset = strokeW
        // Cap the pill so it and the stroke inset fit the view. Example: density 2 and h = 60 give
        // inset 3, pillH = min(60, 54) = 54 and top = 3.
        val pillH = pillHeightPx.coerceAtMost(h - inset * 2)
        val top = (h - pillH) / 2f
        rect.set(inset, top, w - inset, top + pillH)
        pillPath.reset()
        // A corner radius of half the height makes fully round ends.
        pillPath.addRoundRect(rect, pillH / 2f, pillH / 2f, Path.Direction.CW)
        // forceClosed = true so the length includes the closing edge.
        pathMeasure.setPath(pillPath, true)
        pathLen = pathMeasure.length
    }

    override fun onDraw(canvas: Canvas) {
        val color = currentTextColor
        basePaint.color = ColorUtils.setAlphaComponent(color, (BASE_ALPHA * 255).toInt())
        canvas.drawPath(pillPath, basePaint)

        // sweepPos < 0 means no sweep is running. pathLen is 0 before the first layout.
        if (sweepPos >= 0f && pathLen > 0f) {
            drawSweep(canvas, color)
        }

        // Text is drawn after the border so it stays on top.
        super.onDraw(canvas)
    }

    // Tail spans TAIL_FRACTION of the path behind sweepPos.
    // Drawn as a sequence of individually-colored segments so alpha can vary
    // smoothly along the tail.
    private fun drawSweep(canvas: Canvas, color: Int) {
        val tailLen = pathLen * TAIL_FRACTION
        // sweepPos runs 0..1, and % 1 puts 1 back at the start point. Example: pathLen 400 and
        // sweepPos 0.5 give head = 200.
        val head = sweepPos % 1f * pathLen          // head at the right end of the tail
        val segLen = tailLen / TAIL_SLICES

        sweepPaint.setShadowLayer(GLOW_RADIUS_DP * density, 0f, 0f,
            ColorUtils.setAlphaComponent(color, (sweepAlpha * (GLOW_ALPHA * 255)).toInt()))

        for (i in 0 until TAIL_SLICES) {
            // u goes from 1/TAIL_SLICES up to 1 as i goes 0 → TAIL_SLICES-1; low = tail end (faint),
            // 1 = head end (brightest). Using u² gives a smooth quadratic brightness ramp.
            val u = (i + 1f) / TAIL_SLICES
            // The tail covers [head - tailLen, head]. With pathLen 400, tailLen is 136 and segLen
            // is about 9.7. If head = 50, slice 0 starts at -86 and is shifted to 314.
            val startD = head - tailLen + i * segLen
            val endD = startD + segLen

            // Shift the segment by one path length when it starts before 0; drawWrapped handles the crossing.
            val ns = if (startD < 0f) startD + pathLen else startD
            // Both ends move by the same amount, so the slice keeps its length. ne may then pass
            // pathLen.
            val ne = if (startD < 0f) endD + pathLen else endD

            // Example: the head slice gets u = 1 and full alpha, while slice 0 gets 255/196, about
            // 1.
            sweepPaint.color = ColorUtils.setAlphaComponent(color, (255 * u * u * sweepAlpha).toInt())
            // Round caps on the head segment only.
            sweepPaint.strokeCap = if (i == TAIL_SLICES - 1) Paint.Cap.ROUND else Paint.Cap.BUTT

            drawWrapped(canvas, ns, ne)
        }

        sweepPaint.strokeCap = Paint.Cap.BUTT
    }

    private fun drawWrapped(canvas: Canvas, ns: Float, ne: Float) {
        // A slice crossing the path's end is drawn as two pieces: one up to pathLen, one from 0.
        if (ne <= pathLen) {
            arcPath.reset()
            pathMeasure.getSegment(ns, ne, arcPath, true)
            canvas.drawPath(arcPath, sweepPaint)
        } else {
            arcPath.reset()
            pathMeasure.getSegment(ns, pathLen, arcPath, true)
            canvas.drawPath(arcPath, sweepPaint)
            arcPath.reset()
            pathMeasure.getSegment(0f, ne - pathLen, arcPath, true)
            canvas.drawPath(arcPath, sweepPaint)
        }
    }

    fun playSweep() {
        // With system animations off, no sweep is shown at all.
        if (!ValueAnimator.areAnimatorsEnabled()) return
        // cancel() also fires onAnimationEnd, which resets sweepPos before the new lap starts.
        sweepAnimator?.cancel()
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = LAP_MS
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                sweepPos = anim.animatedValue as Float
                val t = anim.animatedFraction
                // Envelope: ramps from 0 to 1 over the first 4% of the lap and back to 0 over the
                // last 10%. Example: t = 0.95 gives 0.5.
                sweepAlpha = when {
                    t < FADE_IN -> t / FADE_IN
                    t > 1f - FADE_OUT -> (1f - t) / FADE_OUT
                    else -> 1f
                }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    sweepPos = -1f
                    invalidate()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops updates and invalidate calls once the view is detached.
        sweepAnimator?.cancel()
        sweepAnimator = null
        sweepPos = -1f
        super.onDetachedFromWindow()
    }

    private companion object {
        const val BASE_ALPHA = 0.28f       // always-visible colored border
        const val TAIL_SLICES = 14         // individually-alpha'd segments along the tail
        const val TAIL_FRACTION = 0.34f    // tail length as fraction of path
        const val GLOW_RADIUS_DP = 3f      // outer glow blur radius
        const val GLOW_ALPHA = 0.45f       // peak glow alpha at full animator alpha
        const val LAP_MS = 1800L           // one lap around the pill
        const val LAPS = 1
        const val FADE_IN = 0.04f          // fraction of lap spent fading IN
        const val FADE_OUT = 0.10f         // fraction spent fading OUT
    }
}
