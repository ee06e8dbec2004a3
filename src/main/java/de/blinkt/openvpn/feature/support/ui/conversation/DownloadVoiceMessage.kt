/*
 * Downloads one voice message file by id, caches it in the view model, clears its download state
 * and passes the file to the transcriber. A missing file marks the state UNAVAILABLE, while any
 * other exception is logged by class name only and marks it FAILED.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.util.Log
import java.util.concurrent.CancellationException
import transfer.FileUnavailableException

internal class DownloadVoiceMessage(
    private val viewModel: SupportConversationViewModel,
    private val fileId: String
) {
    suspend fun run() {
        val context = viewModel
        val key = fileId
        try {
            val file = context.transport.downloadFile(fileId = key, target = null)
            context.downloadedFiles[key] = file
            // A null state means the file is ready, which replaces any earlier failure for this
            // id.
            context.putDownloadState(key, null)
            context.transcriber.transcribe(file)
        } catch (error: FileUnavailableException) {
            context.putDownloadState(
                key, VoiceDownloadState.UNAVAILABLE
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the catch-all below never records a cancelled download
            // as FAILED.
            throw error
        } catch (error: Exception) {
            Log.w(
                "msg",
                "conversation: voice download failed (" + error.javaClass.simpleName + ")"
            )
            context.putDownloadState(
                key, VoiceDownloadState.FAILED
            )
        }
    }
}
