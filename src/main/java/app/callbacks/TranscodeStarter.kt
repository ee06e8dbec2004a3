/*
 * Runs a TranscodeTask with the same arguments inside its own coroutineScope, so start suspends
 * until the transcode ends and every coroutine the task launched, including the progress poller,
 * has finished.
 */
package app.callbacks

import android.net.Uri
import java.io.File
import kotlinx.coroutines.coroutineScope

/** Thin facade that creates a TranscodeTask and launches it within a coroutineScope. */
internal class TranscodeStarter(
    private val sourceUri: Uri?,
    private val width: Int,
    private val height: Int,
    private val trimSeconds: Int?,
    private val onProgress: (Float) -> Unit,
    private val contextHolder: VideoExporter,
    private val outputFile: File,
) {
    /**
     * Passing the coroutineScope itself to run makes the poller a child of this scope, so it
     * cannot outlive start.
     */
    suspend fun start() = coroutineScope {
        TranscodeTask(
            sourceUri, width, height, trimSeconds, onProgress,
            contextHolder, outputFile,
        ).run(this)
    }
}
