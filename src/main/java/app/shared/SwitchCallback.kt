package app.shared

import android.content.Context
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.feedback.StatusUpdater
import app.singletons.SharedInstanceFactory
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

/**
 * A single function object whose behaviour is chosen by kind. The types of first, second and arg
 * depend on kind, and a mismatch throws ClassCastException. Any kind above 12 falls to the
 * feedback view-model branch.
 */
class SwitchCallback(
    val first: Any?,
    val kind: Int,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * Takes its arguments in a different order (second, first, kind) and reorders them for the
     * primary constructor.
     */
    constructor(second: Any?, first: String, kind: Int) : this(first, kind, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            else -> {
                val f = first as FeedbackSheetFragment
                val context = second as Context
                val extras = arg as CreationExtras
                val args = f.feedbackArgs
                val q0 = extras.createSavedStateHandle()
                val supportRepositoryLocator = SharedInstanceFactory(26)
                val repo = StatusUpdater(context, null)
                // The timeout and the analytics logger take their defaults (mask 16 + 32); the
                // suspend function is a Function2 of the place and the continuation.
                FeedbackSheetViewModel(args, q0, supportRepositoryLocator, repo as Function2<*, *, *>, 0L, null, 48, null)
            }
        }
    }
}
