// AttachmentPicker's video preparation, which waits on app.media's VideoCompressor,
// VideoTooLargeException and MediaInspector (and Limits' maxVideoSeconds/maxVideoBytes). This file
// is on left-out.txt; each piece goes back at the place named.

// imports
import app.media.VideoCompressor
import app.media.VideoTooLargeException

// processPicked, in its launch at the start (in place of the line "val video: PreparedMedia? = null")
            val video = plan.video?.let { index ->
                val output = withContext(Dispatchers.IO) {
                    File.createTempFile("video", ".mp4", draftsDir.apply { mkdirs() })
                }
                prepareVideo(appContext, uris[index], output)
            }

// functions, after processPicked
    private suspend fun prepareVideo(context: Context, uri: Uri, output: File): PreparedMedia {
        val compressor = VideoCompressor(context)
        val probe = withContext(Dispatchers.IO) { compressor.probe(uri) }
            ?: return PreparedMedia.Rejected(R.string.support_attach_video_failed)
        val seconds = probe.durationSeconds
        // NaN, infinite, zero or negative durations are rejected as unreadable.
        val fit = if (seconds.isInfinite() || seconds.isNaN() || seconds <= 0.0) {
            VideoFit.UNREADABLE
        } else if (seconds <= limits.maxVideoSeconds + 0.5) {
            VideoFit.FITS
        } else {
            VideoFit.OFFER_TRIM
        }
        val trimSeconds: Int? = when (fit) {
            VideoFit.FITS -> null
            VideoFit.OFFER_TRIM -> {
                if (!askTrimConsent(seconds)) return PreparedMedia.Cancelled
                limits.maxVideoSeconds
            }
            VideoFit.UNREADABLE -> return PreparedMedia.Rejected(R.string.support_attach_video_failed)
        }
        // Zero shows the progress message before the first compressor callback.
        onMessageChanged(0)
        return try {
            PreparedMedia.Ready(
                compressor.compress(uri, probe, output, trimSeconds, limits.maxVideoBytes) { percent ->
                    onMessageChanged(percent)
                }
            )
        } catch (error: CancellationException) {
            // Rethrown so the generic Exception branch below does not turn a cancellation into a
            // failure message.
            throw error
        } catch (error: VideoTooLargeException) {
            PreparedMedia.Rejected(R.string.support_attach_video_too_large)
        } catch (error: Exception) {
            PreparedMedia.Rejected(R.string.support_attach_video_failed)
        }
    }

    private suspend fun askTrimConsent(durationSeconds: Double): Boolean {
        // With no context the trim is treated as declined, which yields Cancelled.
        val context = fragment.context ?: return false
        return suspendCancellableCoroutine { continuation ->
            var finished = false
            val dialog = VmpDialog.with(context)
                .title(context.getString(
                    R.string.support_attach_too_long_title,
                    MediaInspector.formatDuration(durationSeconds)
                ))
                .message(context.getString(R.string.support_attach_too_long_message))
                .positive(context.getString(R.string.support_attach_trim)) {
                    // Each callback checks the flag so the continuation resumes once; a second
                    // resume throws.
                    if (!finished) {
                        finished = true
                        continuation.resume(true)
                    }
                }
                .negative(R.string.support_attach_cancel) {
                    if (!finished) {
                        finished = true
                        continuation.resume(false)
                    }
                }
                .onDismiss {
                    if (!finished) {
                        finished = true
                        continuation.resume(false)
                    }
                }
                .show()
            // Cancelling the coroutine, for example through cancel(), closes the dialog.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }

