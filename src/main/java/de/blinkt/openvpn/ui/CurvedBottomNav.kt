/*
 * Draws a five-tab bottom navigation bar whose outline rises into a hump under the selected tab,
 * and turns touches, keys and accessibility actions into tab selections. onDraw gets the hump
 * position from currentHumpX. While dragging that is the finger position; otherwise it
 * interpolates between humpFromX and humpToX, driven by a ValueAnimator. The same position sets
 * each icon's lift, tint and label alpha. Touches and accessibility clicks end in setSelectedTab
 * or animateHumpTo and then notify the listener. cellCenter, indexAt and tabBounds all split the
 * width minus both side insets into equal cells, so drawing, hit-testing and accessibility bounds
 * line up.
 */
package de.blinkt.openvpn.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Button

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

import androidx.core.graphics.ColorUtils

import io.securevpn.android.R

import app.shared.FontPreferences
import app.shared.ThemeManager

import kotlin.math.abs

class CurvedBottomNav @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives the tab index after a touch release or an accessibility click; it fires even when
     * that index is already selected.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(index: Int)
    }

    private companion object {
        /**
         * Duration in milliseconds of each hump slide started by animateHumpTo.
         */
        const val HUMP_MS = 200L
    }

    private val density = resources.displayMetrics.density

    // Tab icons and labels, in tab order.
    private val iconRes = intArrayOf(
        R.drawable.ic_home_nav,
        R.drawable.ic_shield_2,
        R.drawable.ic_speed_test,
        R.drawable.ic_notification_bell,
        R.drawable.ic_profile_1,
    )
    /**
     * Must match iconRes in length and order: labels is sized from this array, while icons and the
     * draw loop use tabCount.
     */
    private val labelRes = intArrayOf(
        R.string.home,
        R.string.shield,
        R.string.speed_test,
        R.string.notifications,
        R.string.profile,
    )

    /**
     * Derived from iconRes, so adding a tab means extending both resource arrays.
     */
    val tabCount get() = iconRes.size

    /**
     * mutate() gives each drawable its own state, so the per-frame setTint in onDraw does not
     * recolour the same icon used elsewhere.
     */
    private val icons: Array<Drawable?> = Array(tabCount) {
        context.getDrawable(iconRes[it])!!.mutate()
    }
    private val labels: Array<String?> = Array(labelRes.size) { context.getString(labelRes[it]) }

    private val argb = ArgbEvaluator()

    /**
     * Cached theme colours, reread only in refreshThemeAccent; the gradient picks them up only
     * when it is rebuilt there or in onSizeChanged.
     */
    private var cGlassTop = glassTopColor()
    private var cGlassBottom = glassBottomColor()
    private var cGlassBorder = context.getColor(R.color.nav_glass_border)
    private var cActive = resolveActiveTint()
    private var cMuted = context.getColor(R.color.nav_tab_inactive)

    /**
     * This colour is only a fallback; once the view is sized, the LinearGradient shader paints the
     * fill.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = cGlassTop
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = cGlassBorder
        strokeWidth = dp(1.2f)
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = cActive
        textAlign = Paint.Align.CENTER
        // 11 dp scaled by the user's font factor; refreshThemeAccent recomputes it the same way.
        textSize = dp(11f) * FontPreferences.getScaleFactor(context)
        isFakeBoldText = true
        typeface = FontPreferences.getTypeface(context)
    }
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.brand_gold)
    }
    /**
     * Its colour is set from cGlassTop on every frame in onDraw, so the ring follows a theme
     * refresh.
     */
    private val badgeRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val badgeRadius = dp(4.5f)
    private val badgeRing = dp(1.5f)

    /**
     * These sizes are in px. barTopFlat is the y of the flat top edge, and the hump peaks humpRise
     * above it. The strip above barTopFlat − humpRise stays empty and ignores presses.
     */
    private val barTopFlat = dp(26f)
    private val humpRise = dp(6f)
    private val humpHalf = dp(46f)
    private val corner = dp(26f)
    private val sideInset = dp(16f)
    private val iconSize = dp(24f)
    private val liftAmount = dp(7f)

    private var selectedIndex = 0
    private var dragging = false
    private var animator: ValueAnimator? = null

    /**
     * The hump sits at lerp(humpFromX, humpToX, animFraction). Until these are first set they hold
     * −1, and currentHumpX falls back to the selected cell's centre.
     */
    private var animFraction = 1f
    private var humpFromX = -1f
    private var humpToX = -1f

    /**
     * A move must pass this distance from downX before the hump starts following the finger.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var dragHumpX = 0f

    private var listener: OnTabSelectedListener? = null

    /**
     * Re-reads the theme colours and label font so the bar follows a theme change at runtime.
     */
    fun refreshThemeAccent() {
        cActive = resolveActiveTint()
        cGlassTop = glassTopColor()
        cGlassBottom = glassBottomColor()
        cGlassBorder = context.getColor(R.color.nav_glass_border)
        cMuted = context.getColor(R.color.nav_tab_inactive)
        labelPaint.color = cActive
        labelPaint.typeface = FontPreferences.getTypeface(context)
        labelPaint.textSize = dp(11f) * FontPreferences.getScaleFactor(context)
        strokePaint.color = cGlassBorder
        fillPaint.color = cGlassTop
        // Without a height, the shader is left for onSizeChanged to build. With one, it must be
        // rebuilt here, because a LinearGradient keeps the colours it was created with.
        if (height > 0) {
            fillPaint.shader = LinearGradient(
                0f, barTopFlat, 0f, height.toFloat(),
                cGlassTop, cGlassBottom, Shader.TileMode.CLAMP,
            )
        }
        invalidate()
    }

    /**
     * Another view whose visibility is kept equal to this bar's; assigning it copies the current
     * visibility at once.
     */
    var backdrop: View? = null
        set(value) {
            field = value
            value?.visibility = visibility
        }

    /** In night mode with a preset other than "vmp", the glass colours come from the theme's card colour instead of nav_glass_*. */
    private fun usesPresetGlass(): Boolean {
        val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        return night && !ThemeManager.getPresetId(context).equals("vmp")
    }

    private fun glassTopColor(): Int {
        if (usesPresetGlass()) {
            val out = TypedValue()
            // resolveAttribute resolves references. A nonzero resourceId means the attribute named
            // a colour resource; otherwise out.data holds the colour value itself.
            val card = if (context.theme.resolveAttribute(R.attr.themeCardElevated, out, true)) {
                val resId = out.resourceId
                if (resId != 0) context.getColor(resId) else out.data
            } else {
                context.getColor(R.color.surface_color)
            }
            // Mixes 10% white into the card colour, so the gradient's top is lighter than its
            // bottom, which uses the unmixed card colour.
            return ColorUtils.blendARGB(card, 0xFFFFFFFF.toInt(), 0.10f)
        }
        return context.getColor(R.color.nav_glass_top)
    }

    private fun glassBottomColor(): Int {
        if (usesPresetGlass()) {
            val out = TypedValue()
            return if (context.theme.resolveAttribute(R.attr.themeCardElevated, out, true)) {
                val resId = out.resourceId
                if (resId != 0) context.getColor(resId) else out.data
            } else {
                context.getColor(R.color.surface_color)
            }
        }
        return context.getColor(R.color.nav_glass_bottom)
    }

    /**
     * Active tab / label tint: ?attr/themeSecondaryBrand, else brand_bright_blue.
     */
    private fun resolveActiveTint(): Int {
        val out = TypedValue()
        if (context.theme.resolveAttribute(R.attr.themeSecondaryBrand, out, true)) {
            return if (out.resourceId != 0) context.getColor(out.resourceId) else out.data
        }
        return context.getColor(R.color.brand_bright_blue)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Keeps backdrop in step with every visibility change made on the bar.
        backdrop?.visibility = visibility
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs from the flat top edge to the bottom. CLAMP paints the hump, which
        // lies above barTopFlat, in the solid top colour.
        fillPaint.shader = LinearGradient(
            0f, barTopFlat, 0f, h.toFloat(),
            cGlassTop, cGlassBottom, Shader.TileMode.CLAMP,
        )
        // Cell centres depend on width, so a resting hump moves to the selected tab's new centre;
        // a drag or a running slide keeps its own position.
        if (!dragging && animator?.isRunning != true) {
            humpFromX = cellCenter(selectedIndex)
            humpToX = humpFromX
            animFraction = 1f
        }
    }

    public override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Lets the helper move accessibility focus among the virtual tabs as the view gains or
        // loses focus.
        a11yHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The helper sees key and hover events first, so keyboard navigation and explore-by-touch
        // reach individual tabs. Anything it leaves unhandled falls through to View.
        return a11yHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    public override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        return a11yHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event)
    }

    public override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // An unlaid-out view has no cells to draw.
        if (w == 0f) return

        val hx = currentHumpX()
        val track = trackPath(w, h, hx)
        canvas.drawPath(track, fillPaint)
        canvas.drawPath(track, strokePaint)

        val barCenterY = (barTopFlat + h) / 2f
        val half = iconSize / 2f
        val cell = (w - 2 * sideInset) / tabCount

        for (i in 0 until tabCount) {
            val x = cellCenter(i)
            // Emphasis falls linearly from 1 at the hump centre to 0 one cell away. With the hump
            // halfway between two centres, both icons get 0.5. Each rises by half of liftAmount,
            // takes the midpoint of cMuted and cActive, and draws its label at alpha 127.
            val emphasis = (1f - abs(x - hx) / cell).coerceIn(0f, 1f)
            val cy = barCenterY - liftAmount * emphasis

            val icon = icons[i]!!
            icon.setTint(argb.evaluate(emphasis, cMuted, cActive) as Int)
            icon.setBounds(
                (x - half).toInt(), (cy - half).toInt(),
                (x + half).toInt(), (cy + half).toInt(),
            )
            icon.draw(canvas)

            if (badges[i]) {
                val bx = x + half * 0.8f
                val by = cy - half * 0.8f
                // The ring is drawn first in the bar colour, then the gold dot on top of it, which
                // separates the dot from the icon beneath.
                badgeRingPaint.color = cGlassTop
                canvas.drawCircle(bx, by, badgeRadius + badgeRing, badgeRingPaint)
                canvas.drawCircle(bx, by, badgeRadius, badgePaint)
            }

            // Labels of tabs far from the hump are skipped rather than drawn fully transparent.
            if (emphasis > 0.01f) {
                labelPaint.alpha = (255 * emphasis).toInt().coerceIn(0, 255)
                canvas.drawText(labels[i]!!, x, cy + half + dp(14f), labelPaint)
            }
        }
    }

    /**
     * Runs View's click handling, such as the click listener and accessibility click event, and
     * always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before layout there are no cells to hit-test, so default handling is used.
        if (width == 0) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A press above the hump's peak lands in the empty strip over the bar. Returning
                // false means the rest of this gesture is not delivered here.
                if (event.y < barTopFlat - humpRise) return false
                downX = event.x
                // Keeps a scrolling parent from taking the gesture while the finger slides along
                // the bar.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The hump starts sliding toward the pressed tab on touch down, before the release
                // decides the selection.
                animateHumpTo(cellCenter(indexAt(event.x)))
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Until the finger passes the touch slop, movement is ignored and the slide
                // started on down continues.
                if (!dragging && abs(event.x - downX) < touchSlop) return true
                animator?.cancel()
                dragging = true
                // While dragging, currentHumpX returns this value, held between the first and last
                // cell centres.
                dragHumpX = clampHumpX(event.x)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // The selection goes to the cell under the release point, not the down point.
                // dragging is still true here, so setSelectedTab skips its early return and the
                // hump slides from the drag position to the cell centre.
                val idx = indexAt(event.x)
                performClick()
                setSelectedTab(idx, animate = true)
                // Called even when the released tab was already selected.
                listener?.onTabSelected(idx)
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // A cancelled gesture leaves the selection unchanged and slides the hump back;
                // animateHumpTo also clears dragging.
                animateHumpTo(cellCenter(selectedIndex))
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /** Show/hide the gold dot on a tab. */
    fun setBadge(index: Int, show: Boolean) {
        // Out-of-range indexes and unchanged values are ignored, so repeated calls cause no redraw
        // or accessibility update.
        if (index !in 0 until tabCount || badges[index] == show) return
        badges[index] = show
        // The badge changes the tab's spoken description, so its node is rebuilt.
        a11yHelper.invalidateVirtualView(index)
        invalidate()
    }

    fun setSelectedTab(index: Int, animate: Boolean) {
        // Returns early only when the same tab is chosen, no drag is active, the view is laid out
        // and the hump already targets that tab's centre.
        if (index == selectedIndex && !dragging && width != 0 &&
            abs(humpToX - cellCenter(index)) < 0.5f
        ) return
        val previousIndex = selectedIndex
        selectedIndex = index
        // Both tabs' nodes are refreshed because their selected state flipped, and a selection
        // event is announced for the new tab.
        if (previousIndex != index) {
            a11yHelper.invalidateVirtualView(previousIndex)
            a11yHelper.invalidateVirtualView(index)
            a11yHelper.sendEventForVirtualView(index, AccessibilityEvent.TYPE_VIEW_SELECTED)
        }
        // Without a width there is nothing to animate. The snap branch then sets positions that
        // onSizeChanged recomputes once the view is sized.
        if (animate && width != 0) {
            animateHumpTo(cellCenter(index))
        } else {
            animator?.cancel()
            dragging = false
            humpFromX = cellCenter(index)
            humpToX = humpFromX
            animFraction = 1f
            invalidate()
        }
    }

    private fun animateHumpTo(targetX: Float) {
        if (width == 0) return
        // The position is read before cancelling, so a retargeted slide starts from where the hump
        // is drawn right now, even mid-drag or mid-slide.
        val currentX = currentHumpX()
        animator?.cancel()
        dragging = false
        humpFromX = currentX
        humpToX = targetX
        // Distances under half a pixel snap without starting an animator.
        if (abs(targetX - currentX) < 0.5f) {
            animFraction = 1f
            invalidate()
            return
        }
        animFraction = 0f
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = HUMP_MS
            interpolator = DecelerateInterpolator()
            // Each frame stores the decelerated fraction and redraws; onDraw then interpolates
            // from humpFromX to humpToX.
            addUpdateListener {
                animFraction = it.animatedFraction
                invalidate()
            }
            start()
        }
    }

    private fun currentHumpX(): Float {
        if (dragging) return dragHumpX
        if (humpFromX < 0f || humpToX < 0f) return cellCenter(selectedIndex)
        return lerp(humpFromX, humpToX, animFraction)
    }

    private fun cellCenter(index: Int): Float {
        val usable = width - 2 * sideInset
        // With width 400 px and sideInset 32 px, the usable width is 336 px and cells are 67.2 px.
        // Tab 2 then centres at 32 + 67.2 × 2.5 = 200, the middle of the bar.
        return sideInset + usable / tabCount * (index + 0.5f)
    }

    /**
     * Hit-testing splits the inset width into equal cells, the same as cellCenter, and the side
     * insets fall to the first and last tab. At 400 px wide, with a 32 px inset and 5 tabs, x = 90
     * hits tab 0, whose drawn centre is 32 + 67.2 * 0.5 = 65.6.
     */
    private fun indexAt(x: Float): Int {
        val cell = (width - 2 * sideInset) / tabCount
        return ((x - sideInset) / cell).toInt().coerceIn(0, tabCount - 1)
    }

    private fun tabBounds(index: Int): Rect {
        // Uses the same cells as indexAt over the full view height, so each accessibility node
        // covers the area that hit-tests to its tab, apart from the side insets, which lie outside
        // every node.
        val cell = (width - 2 * sideInset) / tabCount
        return Rect(
            (sideInset + index * cell).toInt(), 0,
            (sideInset + (index + 1) * cell).toInt(), height,
        )
    }

    /**
     * Exposes each tab as a virtual view whose id is its index, so getVirtualViewAt, the nodes and
     * the actions all share indexAt's numbering.
     */
    private val a11yHelper = object : ExploreByTouchHelper(this) {
        override fun getVirtualViewAt(x: Float, y: Float): Int {
            // Before layout, −1, the helper's id for the host view itself, is returned instead of
            // a tab index.
            if (width == 0) return -1
            return indexAt(x)
        }

        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            for (index in 0 until tabCount) virtualViewIds.add(index)
        }

        override fun onPopulateNodeForVirtualView(
            virtualViewId: Int,
            node: AccessibilityNodeInfoCompat,
        ) {
            // Ids are clamped so any id still describes a real tab.
            val index = virtualViewId.coerceIn(0, tabCount - 1)
            // A badged tab's description adds the notification title string, so the dot is spoken
            // as well as shown.
            node.contentDescription = if (badges[index]) {
                "${labels[index]}, ${context.getString(R.string.update_notif_title)}"
            } else {
                labels[index]
            }
            // Reporting the Button class lets accessibility services announce each tab as a
            // button.
            node.className = Button::class.java.name
            node.isClickable = true
            node.isSelected = index == selectedIndex
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            node.setBoundsInParent(tabBounds(index))
        }

        override fun onPerformActionForVirtualView(
            virtualViewId: Int,
            action: Int,
            arguments: Bundle?,
        ): Boolean {
            if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) return false
            // Uses the same path as a touch release, including the listener call.
            selectTabFromA11y(virtualViewId.coerceIn(0, tabCount - 1))
            return true
        }
    }

    /**
     * One flag per tab, read by onDraw and by the accessibility nodes.
     */
    private val badges = BooleanArray(tabCount)

    init {
        // Kotlin runs initializers in declaration order, and this block follows a11yHelper's, so
        // the helper already exists when it is installed as the delegate.
        ViewCompat.setAccessibilityDelegate(this, a11yHelper)
    }

    private fun selectTabFromA11y(index: Int) {
        setSelectedTab(index, animate = true)
        listener?.onTabSelected(index)
    }

    private fun clampHumpX(x: Float): Float =
        x.coerceIn(cellCenter(0), cellCenter(tabCount - 1))

    private fun lerp(a: Float, b: Float, t: Float) = a + (b - a) * t

    private fun dp(v: Float) = v * density

    // Bar outline: rounded rectangle whose top edge rises into a hump centred at hx.
    private fun trackPath(w: Float, h: Float, hx: Float): Path {
        val top = barTopFlat
        val bottom = h - dp(2f)
        val joinY = top - humpRise
        val r = corner

        // The hump's half-width shrinks on narrow bars so that, centred on the first tab, its left
        // foot stays 4 dp clear of the end of the corner curve, and it is never below 8 dp. At
        // density 1 and width 400, cellCenter(0) is 52.8, so half = min(46, 52.8 − 26 − 4) = 22.8.
        val half = minOf(humpHalf, cellCenter(0) - r - dp(4f))
            .coerceAtLeast(dp(8f))

        val left = hx - half
        val right = hx + half

        return Path().apply {
            moveTo(0f, bottom - r)
            lineTo(0f, top + r)
            quadTo(0f, top, r, top)
            lineTo(left, top)
            // Two cubics meet at the peak (hx, joinY) with level tangents there and at both feet,
            // so the rise leaves the flat top smoothly.
            cubicTo(left + half * 0.5f, top, hx - half * 0.55f, joinY, hx, joinY)
            cubicTo(hx + half * 0.55f, joinY, right - half * 0.5f, top, right, top)
            lineTo(w - r, top)
            quadTo(w, top, w, top + r)
            lineTo(w, bottom - r)
            quadTo(w, bottom, w - r, bottom)
            lineTo(r, bottom)
            quadTo(0f, bottom, 0f, bottom - r)
            close()
        }
    }
}
