package billing

import android.content.Context

/** Keeps the alert that a paywall visit left, with its time, for the app's follow-up prompts. */
object PaywallAlerts {
    fun schedule(context: Context, type: PaywallAlertType) {
        context.getSharedPreferences("paywall_alerts", Context.MODE_PRIVATE).edit()
            .putString("pending_type", type.name).putLong("pending_at", System.currentTimeMillis()).apply()
    }
}
