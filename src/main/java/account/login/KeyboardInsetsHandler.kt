/*
 * Keeps a focused form field visible above the soft keyboard by moving contentView into a bottom
 * panel while the IME is shown. onApplyInsets drives the state: on the first visible IME inset it
 * moves the view, hides childViews and registers a pre-draw and a layout-change listener. When the
 * IME is hidden, hideBottomPanel undoes those steps. While the keyboard is shown,
 * updateBottomPadding lifts the panel by the part of the root view the keyboard covers and pads
 * the scroll view, and scrollToFocusedField scrolls so the field clears the panel top. All
 * measurements reuse tempRect and tempLocation, so these methods must run on the UI thread.
 */
package account.login

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import app.tasks.PanelRunnable
import com.google.android.material.textfield.TextInputLayout
import de.blinkt.openvpn.activities.AuthHostActivity

class KeyboardInsetsHandler(
    val scrollView: NestedScrollView,
    val parentContainer: ViewGroup,
    val contentView: View,
    val bottomPanel: ViewGroup,
    val inputView: View,
    val childViews: List<View>,
    val activityCallback: ActivityCallback?
) {
    /**
     * rootView is bottomPanel's parent, and the cast requires bottomPanel to be attached when the
     * handler is built.
     */
    val rootView: View = bottomPanel.parent as View
    var keyboardVisible = false
    var imeHeight = 0
    /**
     * savedIndex and savedLayoutParams let contentView return to its exact slot in
     * parentContainer; savedVisibilities holds one entry per childViews element, in list order.
     */
    var savedIndex = -1
    var savedLayoutParams: ViewGroup.LayoutParams? = null
    val savedVisibilities = IntArray(childViews.size)
    /**
     * Set when the activity reclaimed part of an overflow, so hideBottomPanel knows to reset it
     * with adjustScrollFor(0).
     */
    var scrollAdjusted = false
    /**
     * 8dp in pixels, for example 24px at density 3, kept above the target when scrolling.
     */
    val scrollMargin = (8 * scrollView.resources.displayMetrics.density).toInt()
    val tempRect = Rect()
    val tempLocation = IntArray(2)

    /**
     * Returning true lets each frame draw; the padding is recomputed just before it.
     */
    val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        updateBottomPadding()
        true
    }

    /**
     * The last two lambda arguments are the old right and bottom, and both being zero means the
     * first layout, which is skipped. Each later re-layout updates the padding now and again after
     * 16 ms, and scrolls now and again after 200 ms.
     */
    val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, oldRight, oldBottom ->
        if (oldRight != 0 || oldBottom != 0) {
            updateBottomPadding()
            rootView.postDelayed({ updateBottomPadding() }, 16)
            scrollToFocusedField()
            scrollView.postDelayed({ scrollToFocusedField() }, 200)
        }
    }

    /**
     * Walks up from the focused view toward scrollView and returns the first TextInputLayout
     * found, which may be the focused view itself. If none appears before scrollView, it returns
     * the focused view; it returns null when nothing in the scroll view has focus.
     */
    fun findFocusedInputLayout(): View? {
        val scrollRoot = scrollView
        val focused = scrollRoot.findFocus() ?: return null
        var v: View? = focused
        while (v != null && v != scrollRoot) {
            if (v is TextInputLayout) return v
            v = v.parent as? View
        }
        return focused
    }

    /**
     * Compares the bottom of inputView, in window terms, with the top of the panel resting on the
     * keyboard. For example, window height 2000, imeHeight 800 and a 100px panel give panelTop
     * 1100, so a field bottom of 1250 overflows by 150. The activity may reclaim part of that, say
     * 60, and the remaining 90 is scrolled, capped so the target's top stays scrollMargin inside
     * the visible area. It only ever scrolls further down, never back.
     */
    fun scrollToFocusedField() {
        val rootViewBottom = rootView.rootView.height
        val imeTop = rootViewBottom - imeHeight
        val panelTop = imeTop - bottomPanel.height

        val scrollViewTopOnScreen: Int
        val activityCb = activityCallback
        // A non-null callback is cast to AuthHostActivity, so it must be one. The scroll area's
        // top is then the app bar's window Y plus the negated behavior offset plus the bar's
        // height.
        if (activityCb != null) {
            val myTabs = activityCb as AuthHostActivity
            val appBarLoc = IntArray(2)
            myTabs.appBar.getLocationInWindow(appBarLoc)
            val appBarY = appBarLoc[1]
            val behavior = myTabs.appBarBehavior()
            val offset = -(behavior?.getTopAndBottomOffset() ?: 0)
            scrollViewTopOnScreen = appBarY + offset + myTabs.appBar.height
        } else {
            rootView.getLocationInWindow(tempLocation)
            scrollViewTopOnScreen = tempLocation[1]
        }

        val focusedField = inputView
        focusedField.getDrawingRect(tempRect)
        tempRect.offset(-focusedField.scrollX, -focusedField.scrollY)
        scrollView.offsetDescendantRectToMyCoords(focusedField, tempRect)

        val fieldBottomInScrollable = scrollView.top + scrollViewTopOnScreen + tempRect.bottom
        val overflow = fieldBottomInScrollable - panelTop
        // Nothing to do when the field bottom is at or above the panel top.
        if (overflow <= 0) return

        val reclaimed = if (activityCb != null) {
            (activityCb as AuthHostActivity).adjustScrollFor(overflow)
        } else {
            0
        }

        if (reclaimed > 0) scrollAdjusted = true

        val inputLayout = findFocusedInputLayout()
        val target = inputLayout ?: focusedField

        target.getDrawingRect(tempRect)
        tempRect.offset(-target.scrollX, -target.scrollY)
        scrollView.offsetDescendantRectToMyCoords(target, tempRect)

        val remaining = overflow - reclaimed
        val targetScroll = Math.min(remaining, tempRect.top - scrollMargin)
        if (targetScroll > scrollView.scrollY) {
            scrollView.smoothScrollTo(0, targetScroll)
        }
    }

    fun onApplyInsets(insets: WindowInsetsCompat) {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val newHeight = if (imeVisible) imeInsets.bottom else 0

        if (imeVisible && newHeight > 0) {
            val changed = newHeight != imeHeight
            imeHeight = newHeight

            // Only the first visible inset moves the view; later ones just update imeHeight.
            if (!keyboardVisible) {
                keyboardVisible = true
                savedIndex = parentContainer.indexOfChild(contentView)
                savedLayoutParams = contentView.layoutParams
                parentContainer.removeView(contentView)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height inside the panel.
                bottomPanel.addView(contentView, FrameLayout.LayoutParams(-1, -2))
                childViews.forEachIndexed { i, v -> savedVisibilities[i] = v.visibility; v.visibility = View.GONE }
                bottomPanel.visibility = View.VISIBLE
                bottomPanel.alpha = 0f
                bottomPanel.animate().alpha(1f).setDuration(150).start()
                rootView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                inputView.addOnLayoutChangeListener(layoutChangeListener)
            }

            // A height change queues one task to run before the panel's next draw.
            if (changed) {
                OneShotPreDrawListener.add(bottomPanel, PanelRunnable(bottomPanel, 9, this))
            }
        } else {
            // Any hidden or zero-height IME inset lands here.
            imeHeight = 0
            if (keyboardVisible) {
                hideBottomPanel()
            }
            // raw WindowInsetsCompat type mask
            val navBottom = insets.getInsets(519).bottom
            // With the keyboard gone, the scroll view's bottom padding becomes the bottom of this
            // inset, replacing the panel-based padding.
            scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, navBottom)
        }
    }

    /**
     * For example, a root at window Y 100 with height 1900 ends at 2000; with a 2000px window and
     * imeHeight 800 the keyboard covers 800px, so the panel moves up 800 and the scroll view is
     * padded 800 plus the panel's height. Because this runs before every draw, values are written
     * only when they differ.
     */
    fun updateBottomPadding() {
        if (keyboardVisible) {
            rootView.getLocationInWindow(tempLocation)
            val rootBottom = tempLocation[1] + rootView.height
            val screenHeight = rootView.rootView.height
            val occlusion = Math.max(0, rootBottom - (screenHeight - imeHeight))
            val targetTranslation = -occlusion.toFloat()
            if (bottomPanel.translationY != targetTranslation) {
                bottomPanel.translationY = targetTranslation
            }
            val newPadding = occlusion + bottomPanel.height
            if (scrollView.paddingBottom != newPadding) {
                scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, newPadding)
            }
        }
    }

    fun hideBottomPanel() {
        // keyboardVisible is cleared first, so updateBottomPadding does nothing from here on.
        keyboardVisible = false
        rootView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        inputView.removeOnLayoutChangeListener(layoutChangeListener)
        bottomPanel.animate().cancel()
        bottomPanel.removeView(contentView)
        parentContainer.addView(contentView, savedIndex, savedLayoutParams)
        childViews.forEachIndexed { i, v -> v.visibility = savedVisibilities[i] }
        bottomPanel.visibility = View.GONE
        bottomPanel.translationY = 0f
        // The activity's reclaimed scroll is reset only when scrollToFocusedField actually
        // obtained some.
        if (scrollAdjusted) {
            scrollAdjusted = false
            if (activityCallback != null) {
                (activityCallback as AuthHostActivity).adjustScrollFor(0)
            }
        }
    }
}
