package de.blinkt.openvpn.fragments.speedtest

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.shared.FontPreferences
import io.securevpn.android.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * The animating Mbps gauge:
 *
 * - A 250° arc drawn with **discrete color bands** between fixed
 *   throughput stops on a log-ish scale (0, 1, 5, 10, 25, 50, 100, 250, 500 Mbps).
 * - Needle + hub + step-aligned tick labels along the arc.
 * - Large value + unit readout in the center.
 * - The needle eases toward the latest value with a 350 ms animation.
 * - Bands from the 100 Mbps stop on are gold, the others use the secondary brand
 *   color; the value readout is themed via `colorOnSurface`.
 */
class SpeedGaugeView : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Canvas angles run clockwise from 3 o'clock. 145° + 250° ends at 35°, leaving the 110°
     * opening centred on the bottom.
     */
    private val startAngle = 145f
    private val sweepAngle = 250f
    /** Discrete band scale in Mbps. */
    private val stops = doubleArrayOf(0.0, 1.0, 5.0, 10.0, 25.0, 50.0, 100.0, 250.0, 500.0)
    /** Stops at/above this index use the warm (gold) band. */
    private val accentFromStop = 6 // 100 Mbps

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeCap = Paint.Cap.BUTT
    }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND
    }
    private val gaugeTypeface: Typeface = FontPreferences.createTypeface(context, 0)

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER; typeface = gaugeTypeface
    }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val hubPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER; isFakeBoldText = true; typeface = gaugeTypeface
    }
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER; typeface = gaugeTypeface
    }

    private var brandBlue = themeColor(R.attr.themeSecondaryBrand, R.color.accent_blue)
    private val brandGold = context.getColor(R.color.brand_gold)

    private val density = resources.displayMetrics.density

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the paints, colors
     * and density it uses.
     */
    init {
        val stroke = 7f * density
        arcPaint.strokeWidth = stroke
        trackPaint.strokeWidth = stroke
        hubPaint.strokeWidth = 4f * density
        tickPaint.strokeWidth = 3f * density
        labelPaint.textSize = 11f * density
        valuePaint.textSize = 38f * density
        unitPaint.textSize = 13f * density
        applyThemeColors()
    }

    private fun fractionFor(mbps: Double): Float {
        if (mbps <= stops[0]) return 0f
        val last = stops.size - 1
        if (mbps >= stops[last]) return 1f
        for (i in 0 until last) {
            val s0 = stops[i]; val s1 = stops[i + 1]
            if (mbps <= s1) {
                val local = if (s1 > s0) ((mbps - s0) / (s1 - s0)) else 0.0
                // Each band between neighbouring stops gets an equal 1/8 of the arc, linear inside
                // the band. For example, 30 Mbps falls in 25..50, so local = 0.2 and the fraction
                // is (4 + 0.2) / 8 = 0.525.
                return (((i + local) / last)).toFloat().coerceIn(0f, 1f)
            }
        }
        // Reached only when every comparison fails, as for NaN, which therefore pins the needle at
        // full scale.
        return 1f
    }

    private fun formatStop(mbps: Double): String =
        if (mbps >= 1000) "${(mbps / 1000).toInt()}k" else mbps.toInt().toString()

    private fun themeColor(attr: Int, fallback: Int): Int {
        val tv = TypedValue()
        return if (context.theme.resolveAttribute(attr, tv, true)) {
            // A nonzero resourceId means the attribute points at a color resource. Otherwise the
            // raw color value sits in data.
            if (tv.resourceId != 0) context.getColor(tv.resourceId) else tv.data
        } else context.getColor(fallback)
    }

    private fun withAlpha(color: Int, alpha: Float): Int {
        // Scales the color's existing alpha instead of replacing it.
        val a = (Color.alpha(color) * alpha).toInt().coerceIn(0, 255)
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Re-read theme-positional colors. Called at construction and can be called
     * again so the needle/value/unit colors follow the current theme.
     */
    fun applyThemeColors() {
        val on = themeColor(R.attr.colorOnSurface, R.color.textPrimary)
        val secondary = context.getColor(R.color.textSecondary)
        // Secondary brand color drives the hub + the cool accent band.
        brandBlue = themeColor(R.attr.themeSecondaryBrand, R.color.accent_blue)
        trackPaint.color = withAlpha(secondary, 0.18f)
        labelPaint.color = secondary
        unitPaint.color = withAlpha(secondary, 0.7f)
        valuePaint.color = on
        needlePaint.color = on
        hubPaint.color = brandBlue
        invalidate()
    }

    /** Eased display value (fraction), animated between results. */
    private var shownFraction = 0f
    private var targetFraction = 0f
    private var animator: ValueAnimator? = null

    private val arcRect = RectF()

    private var valueText: String = "—"
    private var unitText: String = "Mbps"

    /** Caption is accepted but not drawn. */
    fun setCaption(text: String) = Unit

    /**
     * Show a result with the animated needle/band.
     *
     * @param mbps raw throughput driving the gauge band (null = no reading yet).
     * @param valueText center readout text.
     * @param unitText unit drawn above the readout.
     */
    fun setSpeed(mbps: Double?, valueText: String = this.valueText, unitText: String = this.unitText) {
        this.valueText = valueText
        this.unitText = unitText
        invalidate()
        // No reading animates the needle to rest but keeps the given texts.
        animateTo(if (mbps != null) fractionFor(mbps) else 0f)
    }

    /** Reset to the resting state between runs. */
    fun reset(valueText: String = "—") {
        // Cancel first, or a pending update would overwrite the zeroed fraction. The unit text is
        // left as it was.
        animator?.cancel()
        targetFraction = 0f; shownFraction = 0f
        this.valueText = valueText
        invalidate()
    }

    private fun animateTo(target: Float) {
        // Repeating the current target does not restart the animation. After reset the target is
        // 0, so a null reading then does nothing.
        if (target == targetFraction) return
        targetFraction = target
        animator?.cancel()
        // Starting from shownFraction lets an interrupted animation carry on from where the needle
        // is, without a jump.
        animator = ValueAnimator.ofFloat(shownFraction, target).apply {
            duration = 350
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                shownFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // Gauge height is 0.86 × width.
        val h = (w * 0.86f).toInt()
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val pad = 18f * density
        val cx = width / 2f
        // Radius leaves room for the padding and the stroke.
        val radius = minOf(
            width / 2f - pad - arcPaint.strokeWidth,
            height / 1.72f - pad - arcPaint.strokeWidth
        )
        if (radius <= 0f) return
        val cy = pad + radius + arcPaint.strokeWidth

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val n = stops.size - 1 // number of bands
        val stepAngle = sweepAngle / n
        val gap = 2.2f // degrees of visual gap between bands

        // Full ghosted track.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint)

        // Discrete bands, each only filled up to the needle.
        for (i in 0 until n) {
            // The gap is taken off both ends of every band. With stepAngle = 31.25°, each band
            // spans 26.85°.
            val segStart = startAngle + stepAngle * i + gap
            val segSpan = stepAngle - gap * 2
            val segFrac = i.toFloat() / n
            // Fill of band i, clamped to 0..1 when drawn. For example, at 0.525 with n = 8, band 4
            // gets (0.525 - 0.5) × 8 = 0.2 of its span, and bands 0–3 are full.
            val fillAmt = (shownFraction - segFrac) * n
            if (fillAmt <= 0f) continue
            // Bands 6 and 7 (100–250 and 250–500 Mbps) are gold.
            arcPaint.color = if (i >= accentFromStop) brandGold else brandBlue
            canvas.drawArc(arcRect, segStart, segSpan * fillAmt.coerceIn(0f, 1f), false, arcPaint)
        }

        // Ticks + step-aligned labels.
        for (i in stops.indices) {
            val a = Math.toRadians((startAngle + stepAngle * i).toDouble())
            val lit = shownFraction >= i / n.toFloat()
            tickPaint.color = when {
                !lit -> trackPaint.color
                i >= accentFromStop -> brandGold
                else -> brandBlue
            }
            val r0 = radius - (arcPaint.strokeWidth / 2f + 1f * density)
            val r1 = radius + arcPaint.strokeWidth / 2f + 3f * density
            canvas.drawLine(
                cx + (cos(a) * r0).toFloat(), cy + (sin(a) * r0).toFloat(),
                cx + (cos(a) * r1).toFloat(), cy + (sin(a) * r1).toFloat(), tickPaint
            )
            val lr = radius + arcPaint.strokeWidth / 2f + 3f * density + 8f * density
            canvas.drawText(
                formatStop(stops[i]),
                cx + (cos(a) * lr).toFloat(), cy + (sin(a) * lr).toFloat() + labelPaint.textSize / 3f, labelPaint
            )
        }

        // Hub + needle.
        canvas.drawCircle(cx, cy, 13f * density, hubPaint)
        val a = Math.toRadians((startAngle + sweepAngle * shownFraction).toDouble())
        val tip = radius - (arcPaint.strokeWidth + 6f * density)
        val tipX = cx + (cos(a) * tip).toFloat()
        val tipY = cy + (sin(a) * tip).toFloat()
        val perp = a + Math.PI / 2
        val perp2 = a - Math.PI / 2
        // A thin triangle: the tip near the arc's inner edge and a 6 dp base across the hub
        // centre.
        val path = Path().apply {
            moveTo(tipX, tipY)
            lineTo(cx + (cos(perp) * 3f * density).toFloat(), cy + (sin(perp) * 3f * density).toFloat())
            lineTo(cx + (cos(perp2) * 3f * density).toFloat(), cy + (sin(perp2) * 3f * density).toFloat())
            close()
        }
        canvas.drawPath(path, needlePaint)

        // Center readout: unit above the hub, value below it.
        canvas.drawText(unitText, cx, cy - 13f * density - 12f * density, unitPaint)
        val vsize = valuePaint.textSize
        canvas.drawText(valueText, cx, cy + radius * 0.62f + vsize / 3f, valuePaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates from invalidating a view that is no longer attached.
        animator?.cancel()
        animator = null
    }
}
