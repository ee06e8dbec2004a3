/*
 * Passes prepared uploads to onPreparedUpload; with no recorder or flow, run returns null at once.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

internal class PendingUploadObserverJob(private val fragment: SupportConversationFragment) {
    suspend fun run() =
            fragment.voiceRecorder?.preparedUpload?.collect(
                    fragment::onPreparedUpload
            )
}
