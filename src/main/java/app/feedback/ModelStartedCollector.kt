/*
 * Restarts ModelCollector each time the fragment's view lifecycle reaches STARTED and cancels it
 * when the view falls below STARTED. It suspends until that lifecycle is destroyed.
 */
package app.feedback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import app.voice.VoiceRecorder

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

/**
 * Runs [ModelCollector] while the fragment's view is at least started.
 */
internal class ModelStartedCollector(
    private val fragment: FeedbackSheetFragment,
    private val viewModel: VoiceRecorder
) {

    suspend operator fun invoke() {
        val lifecycleOwner = fragment.viewLifecycleOwner
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ModelCollector(viewModel, fragment)() }
    }
}
