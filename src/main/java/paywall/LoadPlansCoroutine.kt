/*
 * Loads products on the IO dispatcher, keeps one valid price per known plan, and builds display
 * rows in PaywallPlan declaration order. Only the yearly row carries the per-month text, the badge
 * and a savings percentage measured against twelve monthly payments. An empty row list, from a
 * failed fetch or from filtering, logs the reason and shows the error state.
 */
package paywall

import android.util.Log
import de.blinkt.openvpn.activities.paywall.PaywallFragment
import io.securevpn.android.R
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import money.PriceFormatter

/**
 * Fetches the products off the main thread and shows the sellable plans, or the error state when none are left.
 */
internal suspend fun PaywallFragment.LoadPlansCoroutine() {
    val outcome = withContext(Dispatchers.IO) { FetchPlansCoroutine() }
    val plans =
        (outcome as? ProductsOk)?.products?.let { products ->
            val ctx = requireContext()
            val locale = Locale.getDefault()
            val byPlan = HashMap<PaywallPlan, PlanPrice>(3)
            for (product in products) {
                // Hidden products and plan codes that findPlanByCode does not recognise are
                // skipped.
                if (product.hidden == true) continue
                val plan = PaywallUtils.findPlanByCode(product.planKey) ?: continue
                // First price with a 3-letter currency, a positive amount and a single interval of the plan's kind.
                val price = product.prices.orEmpty().asSequence()
                    .mapNotNull { dto ->
                        val amount = dto.unitAmount
                        // Currency is trimmed and upper-cased, so " usd " is accepted as "USD",
                        // and any other length is rejected; a null intervalCount counts as 1.
                        val currency = dto.currency?.trim()?.uppercase(Locale.ROOT)?.takeIf { it.length == 3 }
                        val recurring = dto.recurring
                        if (
                            amount != null && amount > 0 &&
                            currency != null &&
                            recurring != null &&
                            (recurring.intervalCount ?: 1) == 1 &&
                            recurring.interval == plan.interval
                        ) PlanPrice(currency, amount) else null
                    }
                    .firstOrNull() ?: continue
                // When several products map to one plan, the first valid price wins.
                byPlan.putIfAbsent(plan, price)
            }

            val monthly = byPlan[PaywallPlan.MONTHLY]
            val yearly = byPlan[PaywallPlan.YEARLY]
            val savePct = if (monthly != null && yearly != null && monthly.currency == yearly.currency &&
                yearly.amountMinor > 0 && monthly.amountMinor > 0
            ) {
                val annualAtMonthly = monthly.amountMinor * 12.0
                val saved = annualAtMonthly - yearly.amountMinor
                // Example: monthly 999 and yearly 5999 in the same currency give 11988 at the
                // monthly rate and 5989 saved. That is 49.96 percent, rounded to 50. A percentage
                // that rounds to 0 is dropped.
                if (saved > 0) (saved / annualAtMonthly * 100.0).roundToInt().takeIf { it > 0 } else null
            } else {
                null
            }

            PaywallPlan.entries.mapNotNull { plan ->
                val price = byPlan[plan] ?: return@mapNotNull null
                // A plan whose price the formatter cannot render is left out of the rows.
                val priceText = PriceFormatter.format(price.amountMinor, price.currency, locale, 1)
                    ?: return@mapNotNull null
                val perMonth = if (plan == PaywallPlan.YEARLY) {
                    // Uses the same amount and currency as the main price, but passes 12 instead
                    // of 1 as the last argument.
                    PriceFormatter.format(price.amountMinor, price.currency, locale, 12)
                } else {
                    null
                }
                PaywallPackageUi(
                    plan = plan,
                    titleRes = plan.titleRes,
                    price = priceText,
                    period = ctx.getString(plan.periodLabelRes),
                    perMonth = perMonth?.let { ctx.getString(R.string.paywall_per_month_approx, it) },
                    savePct = savePct.takeIf { plan == PaywallPlan.YEARLY },
                    badge = plan == PaywallPlan.YEARLY,
                )
            }
        }.orEmpty()

    // The log shows the fetch failure detail, or "none sellable" when the fetch succeeded but no
    // plan survived filtering.
    if (plans.isEmpty()) {
        (outcome as? ProductsFailed)?.detail
            .let { "Plans did not load: ${it ?: "none sellable"}" }
            .let { Log.w("PaywallActivity", it) }
        showPlansError()
    } else {
        showPlans(plans, animate = true)
    }
}
