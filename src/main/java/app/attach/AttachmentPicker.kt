/*
 * Lets a support screen attach up to three photos or one video to a draft, taken from the system
 * media picker or the camera, and reports the result as an AttachmentState through onStateChanged.
 * showAttachMenu records the draft's current counts and offers library and camera entries. Camera
 * entries first request the CAMERA permission, then capture into a temp file under
 * noBackupFilesDir/support/drafts, shared through a FileProvider. Capture results pass through
 * discardDraft and library results through persistUriGrants; both end in processPicked, which
 * decides what fits, compresses any video in prepareVideo and copies photos before reporting. The
 * pending capture file, its kind, the counts and the asked flag survive recreation through the
 * saved-state registry.
 */
package app.attach

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.outbox.MediaKind
import app.shared.Analytics
import androidx.activity.result.contract.ActivityResultContracts
import app.attach.Limits as AttachmentLimits
import app.media.VideoCompressor
import app.media.VideoTooLargeException
import app.startup.SupportRouter
import app.support5.VideoAttachment
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AttachmentPicker(
    private val fragment: Fragment,
    private val limits: AttachmentLimits,
    private val onMessageChanged: (Int?) -> Unit,
    private val onStateChanged: (AttachmentState) -> Unit
) {
    /**
     * Preparation job started by processPicked. While it is active, showAttachMenu does nothing,
     * and a newer pick cancels it.
     */
    private var pendingJob: Job? = null
    /**
     * Temp file handed to the camera app. It is kept in saved state so the capture result can
     * still find it after recreation, and discardDraft clears it.
     */
    private var capturedFile: File? = null

    private var capturedKind: CaptureKind? = null
    /**
     * Copied in showAttachMenu; processPicked plans against these values, so a pick is judged by
     * the counts from the last time the menu opened.
     */
    private var draftPhotoCount: Int = 0; private var draftHasVideo: Boolean = false
    /**
     * The first camera denial only sets this flag; once it is true, a later denial shows the
     * settings dialog instead.
     */
    private var cameraAskedBefore: Boolean = false
    /**
     * The saved flag says whether the camera wrote to the uri; capturedKind, set before the
     * launch, decides how the file is treated.
     */
    private val takePhotoLauncher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        discardDraft(saved == true, capturedKind)
    }

    private val captureVideoLauncher = fragment.registerForActivityResult(ActivityResultContracts.CaptureVideo()) { saved ->
        discardDraft(saved == true, capturedKind)
    }

    private val photoPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted == true) {
            // If the fragment is detached when the grant arrives, no file is created and nothing
            // is launched.
            val context = fragment.context ?: return@registerForActivityResult
            // createTempFile picks a unique name, so repeated captures never overwrite each other;
            // mkdirs creates the drafts folder on first use.
            val file = File.createTempFile(
                "photo", ".jpg",
                File(context.noBackupFilesDir, "support/drafts").apply { mkdirs() }
            )
            // Set before launching so the pair is written to saved state if the activity is
            // destroyed while the camera app is in front.
            capturedFile = file
            capturedKind = CaptureKind.PHOTO
            // getUriForFile throws when no FileProvider with this authority covers the drafts
            // folder.
            takePhotoLauncher.launch(
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            )
        } else if (cameraAskedBefore) {
            showCameraDeniedDialog()
        } else {
            cameraAskedBefore = true
        }
    }

    /**
     * The result is ignored; the permission is simply requested again the next time a camera item
     * is tapped.
     */
    private val settingsLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Same flow as the photo permission, but it writes an .mp4 and uses the CaptureVideo contract.
     */
    private val videoPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted == true) {
            val context = fragment.context ?: return@registerForActivityResult
            val file = File.createTempFile(
                "video", ".mp4",
                File(context.noBackupFilesDir, "support/drafts").apply { mkdirs() }
            )
            capturedFile = file
            capturedKind = CaptureKind.VIDEO
            captureVideoLauncher.launch(
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            )
        } else if (cameraAskedBefore) {
            showCameraDeniedDialog()
        } else {
            cameraAskedBefore = true
        }
    }

    /**
     * The lambda yields the free photo slots from draftPhotoCount; with one photo already in the
     * draft it gives 2.
     */
    private val pickMediaLauncher = fragment.registerForActivityResult(
        PickMediaContract { 3 - draftPhotoCount }
    ) { uris -> persistUriGrants(uris) }

    /**
     * Restores saved fields first, then registers the provider that writes them back, so a
     * restored capture is not lost.
     */
    init {
        val registry = fragment.savedStateRegistry
        // Returns null on a fresh start, and the restored bundle can be consumed only once.
        registry.consumeRestoredStateForKey(STATE_ID)?.let { state ->
            capturedFile = state.getString("file")?.let(::File)
            // The kind is saved by enum name; an unknown name becomes null, and discardDraft then
            // deletes the file rather than processing it.
            capturedKind = state.getString("kind")?.let { kind ->
                CaptureKind.entries.firstOrNull { it.name == kind }
            }
            draftPhotoCount = state.getInt("photos")
            draftHasVideo = state.getBoolean("has_video")
            cameraAskedBefore = state.getBoolean("asked")
        }
        // Registering a second provider under the same key throws, so registration is skipped when
        // one already exists.
        if (registry.getSavedStateProvider(STATE_ID) == null) {
            registry.registerSavedStateProvider(STATE_ID) {
                Bundle().apply {
                    putString("file", capturedFile?.absolutePath)
                    putString("kind", capturedKind?.name)
                    putInt("photos", draftPhotoCount)
                    putBoolean("has_video", draftHasVideo)
                    putBoolean("asked", cameraAskedBefore)
                }
            }
        }
        // requireContext throws when the fragment is not attached, so the picker must be built
        // after attachment.
        val appContext = fragment.requireContext().applicationContext
        fragment.lifecycleScope.launch {
            val asked = withContext(Dispatchers.IO) {
                appContext.hasAskedForCameraPermission()
            }
            // The OR keeps a value restored from state; the stored value can only set the flag,
            // never clear it.
            cameraAskedBefore = cameraAskedBefore || asked
        }
    }

    fun showAttachMenu(anchor: View, allowVideo: Boolean, photoCount: Int, hasVideo: Boolean) {
        // The menu stays closed while a previous pick is still being prepared.
        if (pendingJob?.isActive == true) return
        // A negative count is treated as 0.
        val count = if (photoCount < 0) 0 else photoCount
        draftPhotoCount = count
        draftHasVideo = hasVideo
        // Up to three photos, or a single video while nothing is attached yet
        val offer = if (!hasVideo && count < 3) {
            // With count 1 and no video, the offer carries 2 photo slots; video is offered only
            // when allowVideo is set and count is 0.
            PickerOffer(3 - count, true, allowVideo && count == 0)
        } else {
            PickerOffer(0, false, false)
        }
        // A full draft gets a notice instead of a menu.
        if (!offer.isAvailable) {
            onStateChanged(AttachmentState(notices = listOf(R.string.support_attach_full)))
            return
        }
        val context = fragment.context ?: return
        // Without any camera, only the library entry is added.
        val hasCamera = context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        val menu = PopupMenu(context, anchor)
        with(menu.menu) {
            add(0, ITEM_LIBRARY, 0, R.string.support_attach_library)
            if (hasCamera) {
                // When video is allowed, the camera entry becomes a submenu with photo and video
                // items; otherwise a single camera item goes straight to photo capture.
                if (offer.allowsVideos) {
                    val capture = addSubMenu(0, ITEM_CAPTURE, 1, R.string.support_attach_camera)
                    capture.add(0, ITEM_CAMERA_PHOTO, 0, R.string.support_attach_camera_photo)
                    capture.add(0, ITEM_CAMERA_VIDEO, 1, R.string.support_attach_camera_video)
                } else {
                    add(0, ITEM_CAMERA_PHOTO, 1, R.string.support_attach_camera)
                }
            }
        }
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ITEM_LIBRARY -> {
                    trackTap("library")
                    pickMediaLauncher.launch(offer)
                }
                ITEM_CAMERA_PHOTO -> {
                    trackTap("camera_photo")
                    photoPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
                ITEM_CAMERA_VIDEO -> {
                    trackTap("camera_video")
                    videoPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
                else -> return@setOnMenuItemClickListener false
            }
            // Returning true marks the click as handled; unknown ids return false above.
            true
        }
        menu.show()
    }

    /**
     * Opens this app's system details screen through a package: uri, where the camera permission
     * can be turned on.
     */
    fun showCameraDeniedDialog() {
        val context = fragment.context ?: return
        VmpDialog.with(context)
            .message(R.string.support_attach_camera_denied)
            .positive(R.string.support_attach_open_settings) {
                settingsLauncher.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:${context.packageName}"))
                )
            }
            .negative(R.string.support_attach_cancel)
            .show()
    }

    /** Plays a video of the tray in the viewer, over the screen that holds the tray (back returns). */
    fun openVideo(video: VideoAttachment) {
        // The viewer receives the file path as a string under the "path" argument.
        SupportRouter.replaceFragment(fragment, SupportVideoPlayerFragment().apply { arguments = bundleOf("path" to video.file.path) })
    }

    /**
     * Stops preparation and clears the progress message; onStateChanged is not called.
     */
    fun cancel() {
        pendingJob?.cancel()
        pendingJob = null
        onMessageChanged(null)
    }

    /**
     * The capture fields are taken and cleared first, so a repeated result for the same capture
     * finds no file and returns.
     */
    fun discardDraft(size: Boolean, kind: CaptureKind?) {
        val file = capturedFile
        capturedFile = null
        capturedKind = null
        if (file == null) return
        val context = fragment.context ?: return
        fragment.lifecycleScope.launch {
            // A saved capture of known kind is processed through its FileProvider uri and passed
            // along as file, so processPicked deletes it afterwards; anything else is deleted
            // here.
            if (size && kind != null) {
                processPicked(
                    listOf(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)),
                    listOf(kind.mediaKind), file
                )
            } else {
                withContext(Dispatchers.IO) { file.delete() }
            }
        }
    }

    fun persistUriGrants(uris: List<Uri>) {
        // An empty list, as from a cancelled picker, does nothing.
        if (uris.isEmpty()) return
        val resolver = fragment.context?.applicationContext?.contentResolver ?: return
        fragment.lifecycleScope.launch {
            val kinds = withContext(Dispatchers.IO) {
                uris.map { uri ->
                    runCatching {
                        // A failed persistable grant is ignored inside runCatching, and the pick
                        // still goes ahead.
                        resolver.takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    // The kind comes from the MIME type; a null or non-video type counts as an
                    // image, so "image/png" and an unknown type both become IMAGE.
                    if (resolver.getType(uri)?.startsWith("video/") == true) MediaKind.VIDEO
                    else MediaKind.IMAGE
                }
            }
            processPicked(uris, kinds, null)
        }
    }

    // region helpers
    private fun processPicked(uris: List<Uri>, kinds: List<MediaKind>, file: File?) {
        // Nothing happens if the fragment has detached by the time the pick arrives.
        val context = fragment.context ?: return
        val appContext = context.applicationContext
        val photoCount = draftPhotoCount
        val hasVideo = draftHasVideo
        // Positions into uris, split by kind, so the plan refers back to the original list.
        val images = kinds.indices.filter { kinds[it] == MediaKind.IMAGE }
        val videos = kinds.indices.filter { kinds[it] == MediaKind.VIDEO }
        // Photos and a video never mix; at most three photos or one video per draft
        val plan = if (images.isNotEmpty()) {
            // Photos cannot join a draft that already holds a video.
            if (hasVideo) {
                AttachPlan(notice = AttachNotice.PHOTOS_OR_VIDEO)
            } else {
                // Example: photoCount 2 and three picked images give room 1, so the first image is
                // kept with PHOTO_LIMIT; any picked videos are dropped with PHOTOS_OR_VIDEO.
                val room = (3 - photoCount).coerceAtLeast(0)
                if (room == 0) {
                    AttachPlan(notice = AttachNotice.FULL)
                } else {
                    AttachPlan(
                        photos = images.take(room),
                        notice = if (images.size > room) AttachNotice.PHOTO_LIMIT
                        else if (videos.isNotEmpty()) AttachNotice.PHOTOS_OR_VIDEO
                        else null
                    )
                }
            }
        } else {
            // Only the first video is used, and only when the draft has no photos; extra videos
            // add ONE_VIDEO.
            val video = videos.firstOrNull()
            if (video != null) {
                if (photoCount > 0) {
                    AttachPlan(notice = AttachNotice.PHOTOS_OR_VIDEO)
                } else {
                    AttachPlan(
                        video = video,
                        notice = if (videos.size > 1) AttachNotice.ONE_VIDEO else null
                    )
                }
            } else {
                // A pick with neither kind yields an empty plan and reports empty lists.
                AttachPlan()
            }
        }
        val noticeRes = when (plan.notice) {
            AttachNotice.PHOTOS_OR_VIDEO -> R.string.support_attach_photos_or_video
            AttachNotice.PHOTO_LIMIT -> R.string.support_attach_photo_limit
            AttachNotice.ONE_VIDEO -> R.string.support_attach_one_video
            AttachNotice.FULL -> R.string.support_attach_full
            null -> null
        }
        // At most one notice is produced per pick.
        val notices = if (noticeRes != null) listOf(noticeRes) else emptyList()
        val draftsDir = File(appContext.noBackupFilesDir, "support/drafts")
        // Cancelling the previous job means only the latest pick reports state.
        pendingJob?.cancel()
        pendingJob = fragment.lifecycleScope.launch {
            // The video is prepared before the photos are copied, so compression progress shows
            // first.
            val video = plan.video?.let { index ->
                val output = withContext(Dispatchers.IO) {
                    File.createTempFile("video", ".mp4", draftsDir.apply { mkdirs() })
                }
                // Returns Ready, Rejected with a message, or Cancelled when trimming is declined.
                prepareVideo(appContext, uris[index], output)
            }
            val photos = CopyUrisCoroutine(plan.photos.map { uris[it] }, appContext, draftsDir).run()
            // The camera file is deleted once the pick is prepared, whatever the outcome, because
            // compression and the photos' staging write to separate files.
            if (file != null) {
                withContext(Dispatchers.IO) { file.delete() }
            }
            // Progress is cleared before the final state is reported.
            onMessageChanged(null)
            // Cancelled contributes neither a video nor a message; Rejected supplies the message
            // in the last field.
            onStateChanged(AttachmentState(photos, (video as? PreparedMedia.Ready)?.video, notices, (video as? PreparedMedia.Rejected)?.message))
        }
    }

    /**
     * A null probe result means the video could not be read and is rejected.
     */
    private suspend fun prepareVideo(context: Context, uri: Uri, output: File): PreparedMedia {
        val compressor = VideoCompressor(context)
        val probe = withContext(Dispatchers.IO) { compressor.probe(uri) }
            ?: return PreparedMedia.Rejected(R.string.support_attach_video_failed)
        val seconds = probe.durationSeconds
        // Example with a 60-second limit: 60.4 s fits, 60.6 s offers a trim, and 0, NaN or
        // infinity counts as unreadable.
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
                // Declining the trim returns Cancelled without a notice; accepting trims to
                // maxVideoSeconds.
                if (!askTrimConsent(seconds)) return PreparedMedia.Cancelled
                limits.maxVideoSeconds
            }
            VideoFit.UNREADABLE -> return PreparedMedia.Rejected(R.string.support_attach_video_failed)
        }
        // Progress starts at 0 before compression reports percentages.
        onMessageChanged(0)
        return try {
            PreparedMedia.Ready(
                compressor.compress(uri, probe, output, trimSeconds, limits.maxVideoBytes) { percent ->
                    onMessageChanged(percent)
                }
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: VideoTooLargeException) {
            PreparedMedia.Rejected(R.string.support_attach_video_too_large)
        } catch (error: Exception) {
            PreparedMedia.Rejected(R.string.support_attach_video_failed)
        }
    }

    /**
     * A detached fragment counts as a refusal. The finished flag ensures that the buttons and
     * onDismiss resume the continuation only once.
     */
    private suspend fun askTrimConsent(durationSeconds: Double): Boolean {
        val context = fragment.context ?: return false
        return suspendCancellableCoroutine { continuation ->
            var finished = false
            val dialog = VmpDialog.with(context)
                .title(context.getString(
                    R.string.support_attach_too_long_title,
                    MediaFormat.formatDuration(durationSeconds)
                ))
                .message(context.getString(R.string.support_attach_too_long_message))
                .positive(context.getString(R.string.support_attach_trim)) {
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
            // Cancelling the coroutine dismisses the dialog so it does not outlive the job.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }

    /**
     * Analytics errors are swallowed so the tap always proceeds.
     */
    private fun trackTap(value: String) {
        runCatching {
            Analytics.logEvent("ui_tap", mapOf("element" to "support_attach", "value" to value))
        }
    }
    // endregion

    private companion object {
        /**
         * Key for the saved-state bundle; it is unique within the fragment's registry.
         */
        const val STATE_ID = "support_attachment_picker"

        /**
         * Menu item ids used for click dispatch; ITEM_CAPTURE is only the submenu header and is
         * not handled.
         */
        const val ITEM_LIBRARY = 1

        const val ITEM_CAPTURE = 2

        const val ITEM_CAMERA_PHOTO = 3

        const val ITEM_CAMERA_VIDEO = 4
    }
}
