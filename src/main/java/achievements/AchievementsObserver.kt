/*
 * Handles values observed by the achievements screen, with kind choosing how data is read: 0
 * starts a reward claim, 1 renders a status state, 2 applies a reward-type filter and anything
 * else shows a claim notice. Every branch casts data to the type its kind expects, so a mismatched
 * value throws. claimState acts as a guard so that only one claim runs at a time. loyaltyStatus,
 * once set by a loaded state, decides whether later updates rebind the full list or show
 * placeholders.
 */
package achievements

import android.view.View
import androidx.lifecycle.viewModelScope
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsFragment
import de.blinkt.openvpn.ui.VmpToast
import kotlinx.coroutines.launch
import session.SessionManager2 as SessionStore

class AchievementsObserver(
    private val fragment: AchievementsFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val fragment = this.fragment
        when (this.kind) {
            0 -> {
                // Start a claim for this reward type unless one is already running.
                val rewardType = data as String
                val model = fragment.viewModel
                val claimState = model.claimState
                // A non-null claimState means a claim is running; ClaimRewardJob clears it on
                // failure, which lets the next request start a new claim.
                if (claimState.value == null) {
                    claimState.value = rewardType
                    model.viewModelScope.launch(block = ClaimRewardJob(model, rewardType))
                }
            }
            1 -> {
                val state = data as StatusUiState
                when (state) {
                    is StatusLoading -> {
                        if (fragment.loyaltyStatus == null) {
                            // First load: show a placeholder item for every reward type.
                            val binding = fragment.binding ?: return
                            binding.progressLoading.visibility = View.GONE
                            binding.layoutError.visibility = View.GONE
                            binding.rvAchievements.visibility = View.VISIBLE
                            val header = AchievementsHeaderItem(true, 0, 0, 0, 0)
                            // Each entry in REWARD_TYPES becomes an unclaimed placeholder; only
                            // daily_usage gets a countdown value, and the rest get null.
                            val placeholders = AchievementsFragment.REWARD_TYPES.map { type ->
                                RewardItem(
                                    LoyaltyReward(type),
                                    false,
                                    if (type == "daily_usage") 0 * 60L else null,
                                    true,
                                )
                            }
                            // The header goes first, so with three reward types the submitted list
                            // holds four items.
                            fragment.rewardAdapter.submitList(listOf(header) + placeholders)
                        } else {
                            // A refresh is in flight: keep showing the current list.
                            val binding = fragment.binding ?: return
                            binding.progressLoading.visibility = View.GONE
                            binding.layoutError.visibility = View.GONE
                            binding.rvAchievements.visibility = View.VISIBLE
                            fragment.bindRewards()
                        }
                    }
                    is StatusLoaded -> {
                        // The status is stored before the binding check, so it is kept even when
                        // no view exists and later rebinds can use it.
                        fragment.loyaltyStatus = state.status
                        val binding = fragment.binding ?: return
                        binding.progressLoading.visibility = View.GONE
                        binding.layoutError.visibility = View.GONE
                        binding.rvAchievements.visibility = View.VISIBLE
                        fragment.bindRewards()
                    }
                    is StatusError -> {
                        // Without a session, send the user to log in instead of showing the error.
                        if (!SessionStore.current().isLoggedIn()) {
                            fragment.ensureLoggedIn()
                        } else {
                            val binding = fragment.binding ?: return
                            binding.progressLoading.visibility = View.GONE
                            binding.rvAchievements.visibility = View.GONE
                            binding.layoutError.visibility = View.VISIBLE
                            binding.tvError.text = state.message
                        }
                    }
                }
            }
            2 -> {
                fragment.rewardTypeFilter = data as String?
                // Only rebind once a status has been loaded.
                if (fragment.loyaltyStatus != null) {
                    fragment.bindRewards()
                }
            }
            else -> {
                val notice = data as ClaimNotice?
                if (notice != null) {
                    VmpToast.show(fragment.requireContext(), notice.message)
                    // Resetting the notice to null after the toast means a later delivery of the
                    // same field carries null and is skipped by the check above.
                    fragment.viewModel.notice.value = null
                }
            }
        }
    }
}
