/*
 * Lifts a form above the soft keyboard. When insets report the keyboard, applyWindowInsets moves
 * contentView out of parentView into the wrapperView panel, hides hiddenViews and registers
 * pre-draw and layout listeners; restoreLayout reverses each step when the keyboard goes.
 * updateTranslation raises the panel by however much hostView sits under the keyboard, and
 * scrollFocusedIntoView scrolls the app bar, then the scroll view, so the focused field clears
 * both. The active flag, the saved index, the layout params and the visibilities tie activation to
 * restoration.
 */
package app.auth.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.core.view.OneShotPreDrawListener
import com.google.android.material.textfield.TextInputLayout

class ImeScrollHandler(
    private val scrollView: NestedScrollView,
    private val parentView: ViewGroup,
    private val contentView: View,
    private val wrapperView: ViewGroup,
    val anchorView: View,
    private val hiddenViews: List<View>,
    private val host: AuthTabsHost?
) {
    /**
     * Read from the wrapper at construction, so wrapperView must already be attached to a View
     * parent.
     */
    private val hostView: View = wrapperView.parent as View
    private val location = IntArray(2)
    private var imeHeight = 0
    var active = false
    private var originalIndex = -1
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    private val savedVisibilities = IntArray(hiddenViews.size)
    private val margin = (8 * scrollView.resources.displayMetrics.density).toInt()
    /**
     * Set only when this handler scrolled the app bar, so restoreLayout resets just a bar it
     * moved.
     */
    private var scrolledToFocus = false
    private val preDrawListener = PreDrawDispatcher(this)
    private val layoutChangeListener = LayoutChangeDispatcher(0, this)
    private val visibleRect = Rect()

    /**
     * Walks up to the nearest TextInputLayout inside the scroll view so the whole field is
     * measured; falls back to the focused view itself, or null when nothing has focus.
     */
    fun findFocusedInputLayout(): View? {
        val focused = scrollView.findFocus() ?: return null
        var view: View? = focused
        while (view != null && view != scrollView) {
            if (view is TextInputLayout) return view
            view = view.parent as? View
        }
        return focused
    }

    fun scrollFocusedIntoView() {
        val visibleBottom = hostView.rootView.height - imeHeight - wrapperView.height
        val headerBottom = if (host != null) {
            val headerLocation = IntArray(2)
            host.appBar.getLocationInWindow(headerLocation)
            headerLocation[1] - (host.appBarBehavior?.topAndBottomOffset ?: 0) + host.appBar.height
        } else {
            hostView.getLocationInWindow(location)
            location[1]
        }
        // Rects mapped by offsetDescendantRectToMyCoords are in the scroll view's content
        // coordinates, so this is the scrollY at which the anchor's bottom meets visibleBottom;
        // e.g. header 300, top 0, anchor bottom 900 and visibleBottom 1000 give 200.
        val focusBottom = headerBottom + scrollView.top + (visibleRect.apply {
            anchorView.getDrawingRect(this)
            offset(-anchorView.scrollX, -anchorView.scrollY)
            scrollView.offsetDescendantRectToMyCoords(anchorView, this)
        }.bottom).let { it - visibleBottom }
        if (focusBottom <= 0) return
        // The app bar absorbs as much as it can first, leaving only the remainder to the scroll
        // view.
        val headerScrollApplied = host?.scrollAppBarTo(focusBottom) ?: 0
        if (headerScrollApplied > 0) scrolledToFocus = true
        val focusedLayout = findFocusedInputLayout() ?: anchorView
        focusedLayout.getDrawingRect(visibleRect)
        visibleRect.offset(-focusedLayout.scrollX, -focusedLayout.scrollY)
        scrollView.offsetDescendantRectToMyCoords(focusedLayout, visibleRect)
        // Capping at the field's top minus the margin keeps its top edge in view; e.g. 200 needed,
        // 50 taken by the bar, field top 120 and margin 22 give 98.
        val scrollTo = minOf(focusBottom - headerScrollApplied, visibleRect.top - margin)
        if (scrollTo > scrollView.scrollY) scrollView.smoothScrollTo(0, scrollTo)
    }

    fun applyWindowInsets(insets: WindowInsetsCompat) {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        if (imeVisible && ime.bottom > 0) {
            // Compared before overwriting; imeHeight is zeroed on hide, so every fresh show counts
            // as a change.
            val imeChanged = ime.bottom != imeHeight
            imeHeight = ime.bottom
            if (!active) {
                active = true
                originalIndex = parentView.indexOfChild(contentView)
                originalLayoutParams = contentView.layoutParams

                parentView.removeView(contentView)
                wrapperView.addView(contentView, FrameLayout.LayoutParams(-1, -2))
                hiddenViews.forEachIndexed { index, view -> savedVisibilities[index] = view.visibility; view.visibility = View.GONE }

                wrapperView.visibility = View.VISIBLE
                wrapperView.alpha = 0f
                wrapperView.animate().alpha(1f).setDuration(150L).start()

                hostView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                anchorView.addOnLayoutChangeListener(layoutChangeListener)
            }

            if (imeChanged) {
                // Deferred to the next pre-draw so the panel is laid out with its new content
                // before its height is used.
                OneShotPreDrawListener.add(wrapperView) { updateTranslation(); scrollFocusedIntoView() }
            }
        } else {
            imeHeight = 0
            if (active) {
                restoreLayout()
            }
            val bottomPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, bottomPadding)
        }
    }

    fun updateTranslation() {
        if (!active) return
        hostView.getLocationInWindow(location)
        // How far hostView's bottom reaches below the keyboard top, never negative; e.g. host top
        // 100, height 1500, root 2000 and keyboard 800 give 400.
        val overlap = (location[1] + hostView.height - (hostView.rootView.height - imeHeight)).let { if (it < 0) 0 else it }
        val tx = -overlap.toFloat()
        if (wrapperView.translationY != tx) wrapperView.translationY = tx
        val bottomPadding = overlap + wrapperView.height
        if (scrollView.paddingBottom != bottomPadding) scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, bottomPadding)
    }

    fun restoreLayout() {
        active = false
        hostView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        anchorView.removeOnLayoutChangeListener(layoutChangeListener)
        wrapperView.animate().cancel()
        wrapperView.removeView(contentView)
        parentView.addView(contentView, originalIndex, originalLayoutParams)
        hiddenViews.forEachIndexed { index, view -> view.visibility = savedVisibilities[index] }
        wrapperView.visibility = View.GONE
        wrapperView.translationY = 0f
        if (scrolledToFocus) {
            scrolledToFocus = false
            host?.scrollAppBarTo(0)
        }
    }
}
