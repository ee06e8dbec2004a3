/*
 * Fetches the loyalty status on the IO dispatcher and publishes the outcome to model.status as
 * StatusLoaded or StatusError, which AchievementsObserver renders.
 */
package achievements

import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loyaltydata.ApiFailure
import loyalty.ApiSuccess
import loyaltydata.FetchStatusCall
import session.SessionManager2 as SessionStore

class LoadStatusJob(
    private val model: AchievementsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val repository = model.repository
        var result = withContext(Dispatchers.IO, FetchStatusCall(repository))
        // A failed load is retried once while the user is logged in.
        if (result is ApiFailure && SessionStore.current().isLoggedIn()) {
            result = withContext(Dispatchers.IO, FetchStatusCall(repository))
        }
        // Any result that is not ApiSuccess is cast to ApiFailure to read its message.
        model.status.value = when (result) {
            is ApiSuccess -> StatusLoaded(result.data as LoyaltyStatusResponse)
            else -> StatusError((result as ApiFailure).message)
        }
    }
}
