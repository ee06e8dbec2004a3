package app.tv

import android.content.Context
import app.tv.home.StartDestination
import app.tv.home.StartRouteResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The screen the TV starts on, as [StartRouteResolver] picks it from the sign-in and plan state. */
@Suppress("UNCHECKED_CAST")
internal suspend fun loadStartupLocation(context: Context): StartDestination =
    coroutineScope(StartRouteResolver(context, null) as suspend CoroutineScope.() -> StartDestination)
