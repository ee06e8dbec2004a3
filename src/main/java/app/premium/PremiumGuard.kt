package app.premium

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Applies each new premium status to a running tunnel through [PremiumEnforcer]. */
internal object PremiumGuard {

    suspend fun enforceState(context: Context, status: PremiumStatus) {
        suspendCoroutineUninterceptedOrReturn<Any?> { PremiumEnforcer.enforceEntitlement(context, it) }
    }
}
