/*
 * Builds asynchronous Handlers by calling Handler.createAsync through reflection. The companion's
 * init block tries this for the main looper and falls back to null on any Throwable.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Method

abstract class MainDispatcher {

    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            val mainDispatcher: HandlerDispatcher? = try {
                HandlerDispatcher(createAsyncHandler(Looper.getMainLooper()), false)
            } catch (_: Throwable) {
                null
            }
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            val c = Handler::class.java
            // createAsync is looked up as a static method taking a Looper, which is why invoke is
            // called with a null receiver.
            val method: Method = c.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
    }
}
