package animation

import android.view.View

/** Shows a view that appears (the referral bonus card's result and button): a short fade in. */
fun View.animateIn() {
    alpha = 0f
    animate().alpha(1f).setDuration(200L).start()
}
