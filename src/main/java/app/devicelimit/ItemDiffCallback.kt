package app.devicelimit

import androidx.recyclerview.widget.DiffUtil
import achievements.Header2
import achievements.RewardItem as RewardEntry
import achievements.RewardItem
import leaderboard.ui.CountryListItem
import leaderboard.ui.RankingRow

/** Diff callback shared by several lists; [kind] selects the item type being compared. */
class ItemDiffCallback<T : Any>(
    private val kind: Int
) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        3 -> {
            // Entries without an id are matched by their rank
            val oldEntry = (oldItem as RankingRow).entry
            val newEntry = (newItem as RankingRow).entry
            // The id is preferred, and a missing id falls back to the rank, e.g. rank 3 gives "3".
            // When both are null the key is null, so two such rows count as the same item.
            val oldKey = oldEntry.id ?: oldEntry.rank?.toString()
            val newKey = newEntry.id ?: newEntry.rank?.toString()
            oldKey == newKey
        }
        else -> when {
            // Any two Header2 items count as the same item, so a header is only rebound, never
            // moved.
            oldItem is Header2 && newItem is Header2 -> true
            oldItem is RewardEntry && newItem is RewardEntry -> oldItem.reward.type == newItem.reward.type
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (kind) {
        3 -> (oldItem as RankingRow) == (newItem as RankingRow)
        else -> oldItem == newItem
    }
}
