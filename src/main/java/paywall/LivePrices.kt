package paywall

import android.content.Context
import de.blinkt.openvpn.activities.paywall.model.WebPlanProductDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

/** The live plans from the backend's products (`stripe/products`), in [PaywallPlan] order. */
object LivePrices {

    /** Null when the products did not load; empty when none is sellable. */
    suspend fun fetch(context: Context): List<PaywallPackageUi>? {
        val outcome = withContext(Dispatchers.IO) { FetchPlansCoroutine() } as? ProductsOk ?: return null
        val byTier = HashMap<PaywallPlan, Price>()
        for (product in outcome.products.filterIsInstance<WebPlanProductDto>()) {
            // Hidden products and unknown plan keys are skipped; the first product of a plan wins.
            if (product.hidden == true) continue
            val tier = PaywallUtils.findPlanByCode(product.planKey) ?: continue
            // The first price in a 3-letter currency, above zero, billed once per the plan's interval.
            val price = product.prices.orEmpty().firstNotNullOfOrNull { dto ->
                val amount = dto.unitAmount
                val currency = dto.currency?.trim()?.uppercase(Locale.ROOT)?.takeIf { it.length == 3 }
                val recurring = dto.recurring
                if (amount != null && amount > 0 && currency != null && recurring != null &&
                    (recurring.intervalCount ?: 1) == 1 && recurring.interval == tier.interval
                ) Price(currency, amount) else null
            } ?: continue
            byTier.putIfAbsent(tier, price)
        }
        // The yearly plan's savings against twelve monthly payments in the same currency.
        val monthly = byTier[PaywallPlan.MONTHLY]
        val yearly = byTier[PaywallPlan.YEARLY]
        val savings = if (monthly != null && yearly != null && monthly.currency == yearly.currency) {
            val annual = monthly.amountMinor * 12.0
            ((annual - yearly.amountMinor) / annual * 100.0).roundToInt().takeIf { it > 0 }
        } else null
        return PaywallPlan.entries.mapNotNull { tier ->
            val price = byTier[tier] ?: return@mapNotNull null
            val yearlyTier = tier == PaywallPlan.YEARLY
            PaywallPackageUi(tier, tier.titleRes, format(price), context.getString(tier.periodLabelRes),
                null, if (yearlyTier) savings else null, yearlyTier)
        }
    }

    /** Minor units in the currency's own number of decimals, in the device's locale. */
    private fun format(price: Price): String {
        val currency = Currency.getInstance(price.currency)
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.currency = currency
        val digits = currency.defaultFractionDigits.coerceAtLeast(0)
        return format.format(price.amountMinor / Math.pow(10.0, digits.toDouble()))
    }
}
