package listeners

import android.view.View

/** A click listener that runs the action its screen hands in; kind 2 is the error banner's button. */
class ClickDispatcher(private val action: Function0<*>?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        action?.invoke()
    }
}
