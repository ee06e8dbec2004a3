/*
 * Each swipe hides the entry through dismissedIds and submitCurrentList, and keeps the undo bar in
 * notificationsJob. A new swipe dismisses the previous bar first, which deletes that earlier entry
 * before the new bar appears.
 */
package de.blinkt.openvpn.fragments

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.blinkt.openvpn.models.NotificationItem
import io.securevpn.android.R

/**
 * The inbox's swipe-to-dismiss: a swiped entry is hidden at once (the fragment's dismissedIds) and
 * deleted from the store when its undo bar closes without an undo; header rows don't swipe.
 */
class SwipeCallback(private val fragment: NotificationFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * A position with no item (no adapter, or a null row) returns 0, so that row cannot be swiped.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (fragment.notificationAdapter?.getItemAt(viewHolder.bindingAdapterPosition) == null) 0
        else super.getSwipeDirs(recyclerView, viewHolder)

    /**
     * Drag directions are 0, so rows are never moved.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // A position that no longer maps to an item ends the swipe with nothing hidden.
        val item: NotificationItem = fragment.notificationAdapter?.getItemAt(viewHolder.bindingAdapterPosition) ?: return
        fragment.dismissedIds[item.id] = item
        fragment.submitCurrentList()
        val view = fragment.view ?: return
        // dismiss() closes the old bar with a non-action event, so its onDismissed deletes the
        // entry it was holding.
        fragment.notificationsJob?.dismiss()
        fragment.notificationsJob = Snackbar.make(view, R.string.notification_dismissed, Snackbar.LENGTH_LONG)
            .setAction(R.string.notification_undo) {
                fragment.dismissedIds.remove(item.id)
                fragment.submitCurrentList()
            }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(bar: Snackbar, event: Int) {
                    // Only the undo tap closes the bar with DISMISS_EVENT_ACTION. A timeout, a
                    // swipe or replacement by a newer bar all go on to delete.
                    if (event == DISMISS_EVENT_ACTION) return
                    fragment.notificationManager?.deleteNotification(item.id)
                    // The deleted entry's id leaves the hidden set, so dismissedIds holds only
                    // pending swipes.
                    fragment.dismissedIds.remove(item.id)
                }
            })
            .also { it.show() }
    }
}
