package app.home

import android.content.Context
import android.support.v4.media.session.AssortedHelpers
import app.premium.PremiumStatusProvider
import kotlinx.coroutines.CoroutineScope
import session.SessionManager2

/**
 * Whether a connect tap offers the free connect: only to a guest (not signed in) without premium
 * whose first-install grant is minted and not yet consumed.
 */
class FreeConnectOfferCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        !SessionManager2.current().isLoggedIn() && !PremiumStatusProvider.hasPremium() && AssortedHelpers.B(context)
}
