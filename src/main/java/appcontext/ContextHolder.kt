package appcontext

import android.content.Context

/** The application context, set by the Application in every process before any start-up task. */
object ContextHolder {
    @JvmField var context: Context? = null
}
