/*
 * Holds LiveData for loading state, claim state and notice, starting at Loading, null and null.
 * After a claim, onClaimed sets the notice, refetches the status off the caller's thread, and
 * clears the claim state last.
 */
package de.blinkt.openvpn.loyaltyservice.v2.ui

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse

import achievements.Content
import achievements.Loading
import achievements.LoadingState
import achievements.Message

import loyalty.ApiSuccess
import loyalty.LoyaltyClient
import loyalty.LoyaltyError
import loyalty.fetchStatus

class AchievementsViewModel(
    val repository: LoyaltyClient = LoyaltyClient(),
) : ViewModel() {

    private val mutableStatus = MutableLiveData<LoadingState>(Loading)
    val status: MutableLiveData<LoadingState> = mutableStatus

    private val mutableClaimState = MutableLiveData<ClaimState?>(null)
    val claimState: MutableLiveData<ClaimState?> = mutableClaimState

    private val mutableNotice = MutableLiveData<Message?>(null)
    val notice: MutableLiveData<Message?> = mutableNotice

    /** Shows the claim notice, reloads the loyalty status and clears the claim state. */
    suspend fun onClaimed(response: ClaimResponse) {
        response.resolvedTotalPoints()
        // Falls back to a fixed text when the response carries no message.
        mutableNotice.value = Message(response.message ?: "Reward claimed!", false)
        // Only the fetch runs on Dispatchers.IO; the LiveData writes happen back on the caller's
        // context, and a failed refresh just logs, keeping the previous status.
        when (val result = withContext(Dispatchers.IO) { repository.fetchStatus() }) {
            is ApiSuccess -> mutableStatus.value = Content(result.data)
            is LoyaltyError -> Log.w("LoyaltyV2", "[VMP][Ach] post-claim refresh failed: ${result.message}")
        }
        mutableClaimState.value = null
    }
}
