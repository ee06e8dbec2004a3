// ItemDiffCallback's kinds that wait on classes still left out of the build (this file is on
// left-out.txt): 0 the device rows (DeviceRow), 1 the notification rows (app.recycler), 2 the
// leaderboard's countries (CountryListItem.key). Each goes back at the place named.

// Imports:
import app.recycler.HeaderEntry
import app.recycler.NotificationEntry
import app.recycler.NotificationRow

// areItemsTheSame, its first cases:
        // Rows are matched by deviceUserId, the same id used for unlinking.
        0 -> (oldItem as DeviceRow).device.deviceUserId == (newItem as DeviceRow).device.deviceUserId
        1 -> when {
            oldItem is HeaderEntry && newItem is HeaderEntry -> oldItem.id == newItem.id
            // A header is never the same item as a notification, so switching type forces a remove
            // and insert.
            oldItem is NotificationEntry && newItem is NotificationEntry -> oldItem.item.id == newItem.item.id
            else -> false
        }
        2 -> (oldItem as CountryListItem).key == (newItem as CountryListItem).key

// areContentsTheSame, its first cases:
        0 -> (oldItem as DeviceRow) == (newItem as DeviceRow)
        1 -> (oldItem as NotificationRow) == (newItem as NotificationRow)
        2 -> (oldItem as CountryListItem) == (newItem as CountryListItem)

// The last member (kind 1's read-flag payload):
    override fun getChangePayload(oldItem: T, newItem: T): Any? = when (kind) {
        1 -> {
            // Only the read flag changed: rebind with a partial payload
            if (oldItem is NotificationEntry && newItem is NotificationEntry) {
                val oldNotification = oldItem.item
                val newNotification = newItem.item
                // The payload is sent only when isRead is the sole difference. Copying old with
                // the new flag must then equal new. If another field also changed, null is
                // returned and the row gets a full rebind.
                if (oldNotification.isRead != newNotification.isRead &&
                    oldNotification.copy(isRead = newNotification.isRead) == newNotification
                ) {
                    "payload_read"
                } else {
                    null
                }
            } else {
                null
            }
        }
        else -> super.getChangePayload(oldItem, newItem)
    }
