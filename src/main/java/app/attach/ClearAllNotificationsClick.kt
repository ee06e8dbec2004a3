/*
 * Takes a snapshot of the inbox's stored notifications while holding the manager's lock. Only when
 * that list has items does it build a zoom-in confirmation dialog whose message carries the count,
 * with a cancel button and a clear button that both get the same dialog. The clear button also
 * receives the count. An empty inbox shows no dialog at all.
 */
package app.attach

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.activities.ActionClickListener
import de.blinkt.openvpn.fragments.DialogActionListener
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.ui.DialogAnimKt
import io.securevpn.android.R

/**
 * ClickActionListener kind 12, the inbox's clear-all button, moved here unchanged from the
 * left-out ClickActionListener.kt (whose kind 12 calls it): asks before clearing the stored list.
 */
internal object ClearAllNotificationsClick {
    @JvmStatic
    fun onClick(owner: Any) {
        val fragment = owner as NotificationFragment
        val manager = fragment.notificationManager
        // The lock is held only for the copy, so the size shown and the size handed to the clear
        // button come from one consistent reading. For example, 7 stored items put 7 into the
        // message's format argument and give ActionClickListener 7.
        val list = synchronized(manager.lock) {
            manager.snapshot()
        }
        val size = list.size
        if (size != 0) {
            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_clear_notifications, null)
            dialogView.findViewById<TextView>(R.id.tvDialogMessage)
                .setText(fragment.getString(R.string.notification_clear_all_message, size))
            val dialog = DialogAnimKt.zoomIn(AlertDialog.Builder(fragment.requireContext()).setView(dialogView)
                .setCancelable(true).create())
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows, not the dialog window's default frame. The safe call skips this when the
            // dialog has no window.
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialogView.findViewById<MaterialButton>(R.id.btnCancel)
                .setOnClickListener(DialogActionListener(dialog, 3))
            dialogView.findViewById<MaterialButton>(R.id.btnClear)
                .setOnClickListener(ActionClickListener(size, fragment, dialog))
            dialog.show()
        }
    }
}
