package app.dispatch2


import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver shared by several components: [kind] selects the behaviour and
 * [target] holds the object that behaviour works on.
 */
class MultiplexReceiver(
    val kind: Int,
    var target: Any?
) : BroadcastReceiver() {

    /**
     * With kind 0 and a null target, onReceive does nothing until a target is set.
     */
    constructor() : this(0, null)



    /**
     * Every branch returns after handling. Any kind without its own branch, including 11, falls to
     * the last branch and casts target to MeasurementService.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
        }
    }


}
