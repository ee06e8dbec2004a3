package app.home

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the connected time per day and draws the traffic card: the summary
 * texts, a bar per day against a three-tick y-axis, and the day letters.
 */
suspend fun HomeBadgeStats.buildTrafficChart(
    context: Context,
    barChartLayout: LinearLayout,
    trafficAverageText: TextView?,
    trafficConnectedText: TextView?
) {
    // Loading runs on the IO dispatcher. A null result draws nothing and leaves the texts
    // unchanged.
    val chartDays = withContext(Dispatchers.IO) { loadDailyConnectedMillis(context) }
    // The fragment can detach while loading; requireContext() below would throw then.
    if (chartDays == null || !fragment.isAdded) return

    // Connected time per day, in hours.
    val wkHours      = chartDays.values.map { it / 3_600_000.0 }
    val wkConnected  = wkHours.sum()
    // An empty map gives 0.0 instead of dividing by zero.
    val avgHours     = if (wkHours.isEmpty()) 0.0 else wkConnected / wkHours.size
    // 24 h per day minus the connected hours, e.g. 7 days with 30 h connected gives 168 − 30 = 138
    // h. The text clamps negatives to 0.
    val wkNotVpn     = (24.0 * wkHours.size) - wkConnected

    trafficAverageText?.text = "Secured by VPN \u2014 Daily average: ${"%.1f".format(avgHours)}h"
    trafficConnectedText?.text =
        "${"%.0f".format(wkConnected)}h connected \u00b7 ${"%.0f".format(wkNotVpn.coerceAtLeast(0.0))}h not connected (last ${wkHours.size} days)"

    val c = fragment.requireContext()
    // Rebuilding must reset the card, otherwise bars are appended again.
    barChartLayout.removeAllViews()

    // Y-axis: 0, half the cap and the cap — 3 horizontal gridlines.
    // Cap = the first preset that holds the busiest day, 24h if none does.
    val maxHours = HomeBadgeStats.axisCaps.firstOrNull { it >= (wkHours.maxOrNull() ?: 0.0) } ?: 24.0
    val yTicks = listOf(
        0.0,
        maxHours / 2,
        maxHours
    )
    val labels = yTicks.map { HomeBadgeStats.formatHours(it) }
    val axisColor = c.getColor(R.color.textSecondary)
    // Gridline = secondary text colour at low alpha.
    val gridColor = (axisColor and 0x00FFFFFF) or 0x33000000
    val chartTotalDp = 96
    val chartPx = dp(chartTotalDp)
    // The label column is as wide as the widest tick label at 10sp, plus 6dp.
    val labelPx = run {
        val tv = TextView(c).apply { textSize = 10f }
        var w = tv.paint.measureText(labels.first())
        for (l in labels.drop(1)) w = maxOf(w, tv.paint.measureText(l))
        dp(6) + w.toInt()
    }
    val gapBelowZeroPx = dp(8)
    val axisRow = LinearLayout(c).apply {
        orientation = LinearLayout.HORIZONTAL
        // The row is the chart height plus one gap above and one below zero.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, chartPx + (gapBelowZeroPx * 2))
    }
    val labelCol = FrameLayout(c).apply {
        layoutParams = LinearLayout.LayoutParams(labelPx, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    val gridCol = FrameLayout(c).apply {
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        // The bottom padding lifts gridlines and bars by the gap. Tick labels add the same gap to
        // their margin so they stay level.
        setPadding(0, 0, 0, gapBelowZeroPx)
    }
    yTicks.forEachIndexed { i, h ->
        val bottomOffPx = (chartPx * (h / maxHours)).toInt()
        // Labels sit at a height proportional to the cap, e.g. with a cap of 8 h the 4 h tick is
        // at half of chartPx.
        val tick = TextView(c).apply {
            text = labels[i]
            textSize = 10f
            setTextColor(axisColor)
            maxLines = 1
            includeFontPadding = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.BOTTOM
            ).apply { bottomMargin = bottomOffPx + gapBelowZeroPx }
            // Shift the label down by half its height so it straddles its gridline.
            if (isLaidOut && !isLayoutRequested) {
                translationY = height / 2f
            } else {
                // The listener runs on every layout, so the shift follows later size changes.
                addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                    v.translationY = v.height / 2f
                }
            }
        }
        labelCol.addView(tick)
        val line = View(c).apply { setBackgroundColor(gridColor) }
        line.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dp(1), Gravity.BOTTOM)
            .apply { bottomMargin = bottomOffPx }
        gridCol.addView(line)
    }

    val bars = LinearLayout(c).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    // Bar colour: the theme's secondary brand colour, legacy accent blue otherwise.
    val value = TypedValue()
    // A resourceId points to a colour resource. When it is 0, data holds the colour value itself.
    val accentColor = if (c.theme.resolveAttribute(R.attr.themeSecondaryBrand, value, true)) {
        if (value.resourceId != 0) c.getColor(value.resourceId) else value.data
    } else {
        c.getColor(R.color.accent_blue)
    }
    // There is one bar per day, in the order the loader returned.
    for (v in wkHours) {
        val cell = FrameLayout(c).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        }
        // Bar height scales the same way, e.g. 6 h against a 12 h cap gives half of 96dp.
        val dayBar = View(c).apply { setBackgroundColor(accentColor) }
        // Bars are at least 3dp high so a day is never invisible.
        dayBar.layoutParams = FrameLayout.LayoutParams(
            dp(14), (chartPx * (v / maxHours)).toInt().coerceAtLeast(dp(3)),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        cell.addView(dayBar)
        bars.addView(cell)
    }
    gridCol.addView(bars)
    axisRow.addView(labelCol)
    axisRow.addView(gridCol)
    barChartLayout.addView(axisRow)

    // Day letters, aligned with the bars past the label column.
    val dayRow = LinearLayout(c).apply {
        orientation = LinearLayout.HORIZONTAL
        // The left padding equals the label column width, so letters line up under the bars.
        setPadding(labelPx, 0, 0, 0)
    }
    // Letters go by position, not by date: index 0 always shows M, and entries past the seventh
    // get an empty letter.
    val dayLetters = listOf("M", "T", "W", "T", "F", "S", "S")
    for (index in wkHours.indices) {
        dayRow.addView(TextView(c).apply {
            text = dayLetters.getOrElse(index) { "" }
            textSize = 11f
            setTextColor(dayLabelColor())
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        })
    }
    barChartLayout.addView(dayRow)

    // Screen readers get one "<day> <time>" entry per bar.
    barChartLayout.contentDescription = wkHours.mapIndexed { i, h ->
        "${dayLetters.getOrElse(i) { "" }} ${HomeBadgeStats.formatHours(h)}"
    }.joinToString(", ")
}
