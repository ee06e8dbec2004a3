package app.tv

import android.content.Context
import app.tv.home.Account
import app.tv.home.LoadAccountCoroutine
import app.tv.home.ReadEmailCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The location chosen on the TV ("tv_prefs"), or null for the fastest server: both the country and
 * the city must be saved and not blank.
 */
internal fun loadTvLocation(context: Context): TvLocation? {
    val prefs = context.applicationContext.getSharedPreferences("tv_prefs", Context.MODE_PRIVATE)
    val country = prefs.getString("location_country", null)?.takeIf { it.isNotBlank() } ?: return null
    val city = prefs.getString("location_city", null)?.takeIf { it.isNotBlank() } ?: return null
    return TvLocation(country, city)
}

/** The signed-in account's e-mail, as [ReadEmailCoroutine] reads it, or null. */
@Suppress("UNCHECKED_CAST")
internal suspend fun loadUserEmail(context: Context): String? =
    coroutineScope(ReadEmailCoroutine(context, null) as suspend CoroutineScope.() -> String?)

/** The account screen's e-mail, plan, kill switch and protocol, as [LoadAccountCoroutine] loads them. */
@Suppress("UNCHECKED_CAST")
internal suspend fun fetchAccount(context: Context): Account =
    coroutineScope(LoadAccountCoroutine(context, null) as suspend CoroutineScope.() -> Account)
