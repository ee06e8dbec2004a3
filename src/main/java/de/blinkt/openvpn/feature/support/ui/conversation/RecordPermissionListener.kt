/*
 * Maps the microphone permission result to a status and either starts recording or shows the
 * refused state on the voice note button, with focusReplyBox passed as its callback. It also
 * handles the popup's delete entry by asking for confirmation in a destructive dialog.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.Manifest
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import app.playback.PermissionStatus
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R

/**
 * Handles both the microphone permission result and the popup menu that action 1 of
 * SupportConversationClickListener builds.
 */
internal class RecordPermissionListener(
    private val fragment: SupportConversationFragment,
) : ActivityResultCallback<Boolean>, PopupMenu.OnMenuItemClickListener {

    override fun onActivityResult(result: Boolean) {
        // A fragment with no activity ends the callback without any effect.
        val activity = fragment.activity ?: return
        val showRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
        // Granted wins. A denial that still allows a rationale counts as Denied, and a denial with
        // no rationale counts as PermanentlyDenied, which is what the system reports after the
        // user chose not to be asked again.
        val status = when {
            result -> PermissionStatus.Granted
            showRationale -> PermissionStatus.Denied
            else -> PermissionStatus.PermanentlyDenied
        }
        when (status) {
            // If there is no voiceRecorder, a granted permission does nothing.
            PermissionStatus.Granted -> fragment.voiceRecorder?.startRecording()
            else -> fragment.footerBinding?.voiceNoteButton?.showPermissionRefused(fragment::focusReplyBox)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Id 1 is the delete entry added in SupportConversationClickListener.
        if (item.itemId == 1) {
            with(fragment) {
                if (isAdded) {
                    VmpDialog.with(requireContext())
                        .destructive()
                        .title(R.string.support_list_delete_title)
                        .message(R.string.support_list_delete_message)
                        .positive(R.string.support_list_delete_confirm, ConversationRunnable(fragment, 2))
                        .negative(R.string.support_list_delete_keep)
                        .show()
                }
            }
        }
        // True is returned for every item, so any click on the menu is consumed, even for other
        // ids.
        return true
    }
}
