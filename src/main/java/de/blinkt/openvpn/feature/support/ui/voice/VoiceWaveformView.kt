package de.blinkt.openvpn.feature.support.ui.voice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import io.securevpn.android.R

/**
 * Waveform bars for the voice panel: live while recording, and static in review/player mode,
 * where the played fraction is drawn in the played colour. When there are more bars than fit,
 * only the newest ones are drawn.
 */
class VoiceWaveformView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : View(context, attrs) {

  /** 0..100 peaks, oldest → newest. */
  private var amplitudes: List<Int> = emptyList()

  /** Played fraction 0..1; `1` = fully drawn with the played color. */
  private var progress = 1f

  private val barWidth = resources.getDimension(R.dimen.support_voice_bar_width)
  private val barGap = resources.getDimension(R.dimen.support_voice_bar_gap)
  /**
   * Silent bars draw at least as tall as they are wide, a round dot rather than nothing.
   */
  private val minBarHeight = barWidth
  private val rect = RectF()

  private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = context.getColor(R.color.brand_bright_blue)
  }
  private val restPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = context.getColor(R.color.textSecondary)
  }

  /**
   * Push a frame: [values] 0..100 (oldest → newest), [progress] the played fraction.
   * The view keeps only the tail that fits its width.
   */
  fun setAmplitudes(values: List<Int>, progress: Float = 1f) {
    val clampedProgress = progress.coerceIn(0f, 1f)
    // The list comparison is by content; an unchanged frame skips the redraw.
    if (values == this.amplitudes && clampedProgress == this.progress) return
    this.amplitudes = values
    this.progress = clampedProgress
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val bars = amplitudes
    if (bars.isEmpty()) return
    val left = paddingLeft.toFloat()
    val usable = (width - paddingLeft - paddingRight).toFloat()
    val height = (height - paddingTop - paddingBottom).toFloat()
    if (usable <= 0f || height <= 0f) return

    val slot = barWidth + barGap
    // The last bar needs no trailing gap, hence + barGap. For bar 3, gap 2, usable 98: (98 + 2) /
    // 5 = 20 bars. At least one bar is always drawn.
    val capacity = ((usable + barGap) / slot).toInt().coerceAtLeast(1)
    // Oldest bars are dropped so the newest stay visible.
    val visible = if (bars.size > capacity) bars.subList(bars.size - capacity, bars.size) else bars
    // 20 visible bars at progress 0.5 colour the first 10 as played.
    val playedCount = (visible.size * progress).toInt()
    val centerY = paddingTop + height / 2f
    val radius = barWidth / 2f
    val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

    visible.forEachIndexed { index, amp ->
      val barHeight = (height * amp.coerceIn(0, 100) / 100f).coerceAtLeast(minBarHeight)
      // RTL mirrors the wave: bars run from the right edge.
      val startX = if (rtl) {
        // Index 0 lands at left + usable - barWidth, flush with the right edge.
        left + usable - (index + 1) * slot + barGap
      } else {
        left + index * slot
      }
      rect.set(startX, centerY - barHeight / 2f, startX + barWidth, centerY + barHeight / 2f)
      canvas.drawRoundRect(rect, radius, radius, if (index < playedCount) playedPaint else restPaint)
    }
  }
}
