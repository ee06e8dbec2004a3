package app.tv

import android.content.Context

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

/** The signed-in account's e-mail (the session's stored profile), or null when there is none. */
internal fun loadUserEmail(context: Context): String? =
    session.SessionManager2.getInstance(context).current().getUser()?.email
