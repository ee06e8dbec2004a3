package paywall

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The last live prices, kept in memory and as JSON in preferences, so that the paywall can show
 * them before the live ones arrive.
 */
object PriceCache {
    @Volatile @JvmStatic var snapshot: PriceSnapshot? = null

    /** Saves run one at a time, in order. */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun prefs(context: Context) = context.getSharedPreferences("paywall_price_cache", Context.MODE_PRIVATE)

    /** Reads the stored snapshot unless one is in memory; an unreadable one is ignored. */
    fun load(context: Context) {
        if (snapshot != null) return
        val json = prefs(context).getString("snapshot", null) ?: return
        snapshot = runCatching {
            val o = JSONObject(json)
            val items = o.getJSONArray("entries")
            val plans = ArrayList<CachedPlan>()
            for (i in 0 until items.length()) {
                val e = items.getJSONObject(i)
                val tier = PlanTier.fromKey(e.getString("tier")) ?: continue
                plans.add(CachedPlan(tier, e.getString("price"), e.getString("period"),
                    e.optString("badge").ifEmpty { null },
                    if (e.has("savings")) e.getInt("savings") else null, e.optBoolean("highlighted")))
            }
            PriceSnapshot(o.getLong("savedAt"), o.getString("locale"), plans)
        }.getOrNull()
    }

    fun save(context: Context, snapshot: PriceSnapshot) {
        val items = JSONArray()
        for (p in snapshot.entries.filterIsInstance<CachedPlan>()) {
            items.put(JSONObject().put("tier", p.tier.key).put("price", p.price).put("period", p.period)
                .putOpt("badge", p.badge).putOpt("savings", p.savingsPercent).put("highlighted", p.highlighted))
        }
        val json = JSONObject().put("savedAt", snapshot.savedAtMs).put("locale", snapshot.localeTag).put("entries", items)
        prefs(context).edit().putString("snapshot", json.toString()).apply()
    }
}
