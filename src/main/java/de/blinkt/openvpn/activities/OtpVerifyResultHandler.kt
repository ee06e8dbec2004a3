/*
 * Verifies an email OTP on the IO dispatcher, then reacts to the result on the caller's context.
 * On success it clears the pending verification in memory and in prefs, logs signup and completes
 * login. It then settles any pending purchase, may grant a one-time welcome bonus, and starts
 * MainActivity while finishing this activity and those below it. The bonus check runs after the
 * purchase handling and also consults Config.hasPendingPurchase(). On AuthError a restore helper
 * may take over; otherwise a message chosen from the error kind is shown.
 */
package de.blinkt.openvpn.activities

import android.content.Context
import android.content.Intent
import app.engagement.EngagementNotifier
import app.shared.Analytics
import app.core2.Config
import app.core2.PendingVerification
import app.vpn.unlink.AuthError
import app.vpn.unlink.OtpVerifySuccess
import account.login.AccountRestoreHelper
import flags.FeatureFlags
import remote.config.BonusConfig
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import de.blinkt.openvpn.feature.referral.ShareCta
import de.blinkt.openvpn.ui.VmpToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OtpVerifyV2Activity.handleOtpVerifyResult(code: String) {
    val result = withContext(Dispatchers.IO) {
        repository.verifyOtp(email, code)
    }
    // Re-enabled before branching, so the user can retry after any outcome.
    btnVerify.isEnabled = true
    when (result) {
        is OtpVerifySuccess<*> -> {
            // Both the in-memory entry and its persisted email and timestamp are cleared, so no
            // copy of the pending verification survives.
            PendingVerification.pending = null
            applicationContext.getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE).edit()
                .remove("pending_email")
                .remove("pending_created_at")
                .apply()
            Analytics.logEvent("signup_completed", mapOf("method" to "email", "source" to authSource))
            val userId: String = (result.data as AuthResponse).user.id
            Config.onLoginComplete()
            // Only when the launching intent asked to attach a pre-auth purchase: consume it in
            // Config and drop its persisted copy.
            if (intent.getBooleanExtra("attach_pending_purchase", false)) {
                Config.consumePendingPurchase()
                applicationContext.getSharedPreferences("pre_auth_purchase_prefs", Context.MODE_PRIVATE).edit()
                    .remove("pending_purchase")
                    .apply()
                Analytics.logEvent("auth_after_purchase_completed", mapOf("entry" to "otp_verify"))
            }
            val bonusGranted: Boolean
            // All three must hold: the flag is on, the claimed marker in welcome_bonus_prefs is
            // unset, and no purchase is pending. Setting that marker below is what blocks a second
            // grant for as long as it stays stored.
            if (FeatureFlags.getBoolean("welcome_bonus_enabled", false) &&
                !applicationContext.getSharedPreferences("welcome_bonus_prefs", Context.MODE_PRIVATE)
                    .getBoolean("welcome_bonus_claimed", false) &&
                !Config.hasPendingPurchase()
            ) {
                val minutes = BonusConfig.welcomeBonusMinutes(this)
                val now = System.currentTimeMillis()
                // Expiry is an absolute time in epoch milliseconds; for example, 30 minutes gives
                // now + 1,800,000 ms, which is both stored and used to schedule the expiry
                // notification.
                val expiry = BonusConfig.welcomeBonusMinutes(this) * 60000L + now
                ReferralBonusStore.extendExpiry(this, expiry)
                EngagementNotifier.scheduleBonusExpiry(this, expiry)
                applicationContext.getSharedPreferences("welcome_bonus_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("welcome_bonus_claimed", true).apply()
                getSharedPreferences("page_state_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_first_launch", false).apply()
                Analytics.logEvent("welcome_bonus_granted", mapOf("source" to "email", "minutes" to minutes.toString()))
                Config.onLoginComplete()
                bonusGranted = true
            } else {
                bonusGranted = false
            }
            // When shown, the bonus toast is queued ahead of the generic verified toast.
            if (bonusGranted) {
                VmpToast.show(this, ShareCta.welcomeBonusUnlockedText(this), longDuration = true)
            }
            VmpToast.show(this, "Account verified")
            // After MainActivity starts, finishAffinity closes this activity and the ones below it
            // in the task, so Back cannot return to verification.
            startActivity(Intent(this, MainActivity::class.java).addFlags(0x10008000))
            finishAffinity()
        }
        is AuthError -> {
            // When the restore helper returns true it has handled the failure itself, and no toast
            // is shown here.
            if (AccountRestoreHelper.showRestoreFailure(this, result, email, "email") {}) {
                return
            }
            // Messages keyed by the position of the error kind in its enum
            val message = when (result.type.ordinal) {
                3 -> "Invalid code"
                4 -> "Code expired — request a new one"
                7 -> "Too many attempts, please wait"
                8 -> "Check your internet connection"
                9 -> "Server error, please try again"
                else -> result.message ?: "Verification failed"
            }
            // Kinds not listed fall back to the server's message, or to a generic text when that
            // is null; every message uses the long duration.
            VmpToast.show(this, message, longDuration = true)
        }
    }
}
