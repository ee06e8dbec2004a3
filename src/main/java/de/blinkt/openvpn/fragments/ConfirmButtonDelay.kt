package de.blinkt.openvpn.fragments

import android.app.Dialog
import android.widget.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The confirm dialog's delete button stays disabled for a moment, so a hurried double tap cannot
 * delete the account; it is enabled while the dialog still shows.
 */
class ConfirmButtonDelay(
    private val dialog: Dialog,
    private val button: Button,
    private val fragment: DeleteAccountFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(DELAY_MS)
        if (dialog.isShowing && fragment.isAdded) button.isEnabled = true
    }

    companion object {
        const val DELAY_MS = 3_000L
    }
}
