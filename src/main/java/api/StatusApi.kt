package api

import account.AuthResult

/**
 * The account's premium state on the backend: the signed-in user, then the subscription status
 * (an AuthSuccess carries a CachedSubscriptionStatus).
 */
interface StatusApi {
    suspend fun refreshUser(): AuthResult

    suspend fun fetchSubscriptionStatus(): AuthResult
}
