package de.blinkt.openvpn.ui

import app.shared.Analytics

/**
 * The restore prompt's cancel button: only logs, the account stays deleted.
 */
class RestorePromptCancelRunnable(private val providerKey: String) : Runnable {
    override fun run() = Analytics.logEvent("account_restore_prompt_cancelled", mapOf("method" to providerKey))
}
