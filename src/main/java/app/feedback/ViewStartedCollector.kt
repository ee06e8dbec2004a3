package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

/**
 * Runs the fragment's sheet block while its view is at least started.
 */
internal class ViewStartedCollector(private val fragment: FeedbackSheetFragment) {

    suspend operator fun invoke() {
        val lifecycleOwner = fragment.viewLifecycleOwner
        // The block is cancelled below STARTED and run afresh on each return; this call suspends
        // until the view is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { FeedbackSheetLauncher(fragment)() }
    }
}
