/*
 * Tells DiffUtil whether two list items are the same entry, whether their contents match, and what
 * partial payload to send. Kind picks the list: 1 is notifications with headers, 2 is countries, 3
 * is rankings, and anything else is rewards with headers. Identity uses a per-type key, while
 * contents are compared with equals. Kinds 2 and 3 cast both items unconditionally, so every item
 * in those lists must be of the expected type.
 */
package app.devicelimit

import androidx.recyclerview.widget.DiffUtil
import achievements.Header2
import achievements.RewardItem as RewardEntry
import achievements.RewardItem
import app.recycler.HeaderEntry
import app.recycler.NotificationEntry
import app.recycler.NotificationRow
import leaderboard.ui.CountryListItem
import leaderboard.ui.RankingRow

/** Diff callback shared by several lists; [kind] selects the item type being compared. */
class ItemDiffCallback<T : Any>(
    private val kind: Int
) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        2 -> (oldItem as CountryListItem).key == (newItem as CountryListItem).key
        1 -> when {
            oldItem is HeaderEntry && newItem is HeaderEntry -> oldItem.titleRes == newItem.titleRes
            oldItem is NotificationEntry && newItem is NotificationEntry -> oldItem.item.id == newItem.item.id
            else -> false
        }
        3 -> {
            // Entries without an id are matched by their rank
            val oldEntry = (oldItem as RankingRow).entry
            val newEntry = (newItem as RankingRow).entry
            // For example, id null and rank 3 gives key "3". When both id and rank are null the
            // key is null, so two such rows count as the same item.
            val oldKey = oldEntry.id ?: oldEntry.rank?.toString()
            val newKey = newEntry.id ?: newEntry.rank?.toString()
            oldKey == newKey
        }
        else -> when {
            // Any two Header2 items count as the same item regardless of their fields.
            oldItem is Header2 && newItem is Header2 -> true
            oldItem is RewardEntry && newItem is RewardEntry -> oldItem.reward.type == newItem.reward.type
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        2 -> (oldItem as CountryListItem) == (newItem as CountryListItem)
        1 -> (oldItem as NotificationRow) == (newItem as NotificationRow)
        3 -> (oldItem as RankingRow) == (newItem as RankingRow)
        else -> oldItem == newItem
    }

    override fun getChangePayload(oldItem: T, newItem: T): Any? = when (kind) {
        1 -> {
            // Only the read flag changed: rebind with a partial payload
            if (oldItem is NotificationEntry && newItem is NotificationEntry) {
                val oldNotification = oldItem.item
                val newNotification = newItem.item
                // For example, suppose the old item is unread, the new one is read, and nothing
                // else changes. Copying the old item with the new read flag then equals the new
                // item, which yields "payload_read". If any other field also changed, the copy
                // differs and null forces a full rebind.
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
}
