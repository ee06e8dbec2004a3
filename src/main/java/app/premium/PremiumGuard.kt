package app.premium

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Applies each new premium status to a running tunnel through [PremiumEnforcer]. */
internal object PremiumGuard {

    suspend fun enforceState(context: Context, status: PremiumStatus) = enforce(context)

    /** [PremiumEnforcer.enforceEntitlement], which the enforcer's own jobs call too. */
    suspend fun enforce(context: Context) {
        suspendCoroutineUninterceptedOrReturn<Any?> { PremiumEnforcer.enforceEntitlement(context, it) }
    }
}
