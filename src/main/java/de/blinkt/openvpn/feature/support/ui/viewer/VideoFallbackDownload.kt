package de.blinkt.openvpn.feature.support.ui.viewer

import app.media.CacheReadException
import app.media.MediaCache
import io.securevpn.android.R
import java.util.concurrent.CancellationException

/**
 * Downloads the video to a local file in the background; only a successful
 * download hands the file to the player and starts it.
 */
internal class VideoFallbackDownload(
    private val downloader: MediaCache,
    private val videoUrl: String,
    private val playerFragment: SupportVideoPlayerFragment,
) {
    suspend fun invokeSuspend() {
        try {
            val file = downloader.downloadFile(videoUrl, playerFragment::setProgress)
            // The file is stored first so a later start can still use it. The player is started
            // now only if the fragment is started.
            playerFragment.fallbackFile = file
            if (playerFragment.isStarted) playerFragment.startPlayer()
        } catch (e: CancellationException) {
            throw e
        } catch (e: CacheReadException) {
            playerFragment.showError(R.string.support_attach_video_deleted)
        } catch (e: Exception) {
            playerFragment.showError(R.string.support_conv_video_failed)
        }
    }
}
