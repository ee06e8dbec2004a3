/*
 * Refreshes premium status for a trigger and returns its nullable result.
 */
package paywall

import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger

internal suspend fun purchaseSourceCheck(trigger: PurchaseTrigger): Boolean? = PremiumStatusProvider.refresh(trigger)
