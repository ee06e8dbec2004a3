package app.billing

import android.content.Context
import app.premium.PremiumStatusProvider

/** Access by subscription: a paid plan, or (unless [premiumOnly]) a free session that is still granted. */
object Entitlements {
    fun hasAccess(context: Context, premiumOnly: Boolean): Boolean {
        if (PremiumStatusProvider.hasPremium()) return true
        return !premiumOnly && context.applicationContext
            .getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE).getBoolean("session_active", false)
    }
}
