package runtime

import android.content.Context

/**
 * What PremiumProviderFactory's kinds other than 0 provide: the context that the Device-ID
 * interceptor (RetryInterceptor type 0) reads the device id from.
 */
object ResultHelpers {
    @JvmStatic
    fun createForContext(context: Context?): Context? = context?.applicationContext ?: context
}
