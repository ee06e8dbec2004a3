package analytics

import android.widget.TextView

/**
 * The home's status line: a fixed text, or a text whose trailing dots cycle while a connection is
 * in progress. release() stops the cycling, so the view is not kept posting after it is gone.
 */
class StatusTextAnimator(private val view: TextView) {
    private var base = ""
    private var dots = 0
    private val tick = object : Runnable {
        override fun run() {
            dots = (dots + 1) % 4
            view.text = base + ".".repeat(dots)
            view.postDelayed(this, 400L)
        }
    }

    fun showStatic(text: String) {
        view.removeCallbacks(tick)
        view.text = text
    }

    fun showAnimated(text: String) {
        view.removeCallbacks(tick)
        base = text
        dots = 0
        view.text = text
        view.postDelayed(tick, 400L)
    }

    fun release() {
        view.removeCallbacks(tick)
    }
}
