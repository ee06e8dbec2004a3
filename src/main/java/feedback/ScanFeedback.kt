package feedback

import android.view.HapticFeedbackConstants
import android.view.View

/** The confirmation a user feels when a scanner has read a code. */
object ScanFeedback {
    fun onSuccess(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }
}
