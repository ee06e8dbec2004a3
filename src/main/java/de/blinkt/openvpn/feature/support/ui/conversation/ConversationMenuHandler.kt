/*
 * Handles two fragment callbacks on the support conversation screen: the microphone permission
 * result and clicks in the conversation's popup menu. A grant starts recording through the
 * fragment's reply drafts, while any refusal shows a refused state on the voice input with a
 * callback that focuses the reply box. The delete entry opens a destructive confirmation dialog
 * whose positive button asks the view model to delete the conversation.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.Manifest
import android.content.DialogInterface
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import app.playback.PermissionStatus as PermissionResult

class ConversationMenuHandler internal constructor(
    private val fragment: SupportConversationFragment,
) : ActivityResultCallback<Boolean>, PopupMenu.OnMenuItemClickListener {

    override fun onActivityResult(granted: Boolean) {
        // When the fragment is detached, activity is null and the permission result is dropped.
        fragment.activity?.let { act ->
            val showRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.RECORD_AUDIO)
            val result: PermissionResult = when {
                granted ->
                    PermissionResult.Granted

                // A denial with no rationale to show is treated as permanent, but both denial
                // kinds lead to the same refused state below.
                showRationale ->
                    PermissionResult.Denied

                else ->
                    PermissionResult.PermanentlyDenied
            }

            when (result) {
                PermissionResult.Granted ->
                    fragment.replyDrafts?.startRecording()

                PermissionResult.Denied,
                PermissionResult.PermanentlyDenied,
                -> fragment.footerBinding?.voiceInput?.showPermissionRefused(fragment::focusReplyBox)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // 1 is the "delete" entry of the conversation's overflow menu
        if (item.itemId == 1) {
            // The dialog is skipped once the fragment is no longer added, since requireContext
            // would throw.
            if (fragment.isAdded) {
                VmpDialog.with(fragment.requireContext())
                    .destructive()
                    .title(R.string.support_list_delete_title)
                    .message(R.string.support_list_delete_message)
                    .positive(R.string.support_list_delete_confirm, DialogInterface.OnClickListener { _, _ ->
                        fragment.viewModel.deleteConversation()
                    })
                    .negative(R.string.support_list_delete_keep)
                    .show()
            }
        }
        // Returns true for every item, so each click counts as handled even when it is not the
        // delete entry.
        return true
    }
}
