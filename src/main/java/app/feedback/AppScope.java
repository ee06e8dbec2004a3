/*
 * Process-wide holders: an atomic initialized flag that starts false, and one coroutine scope on
 * the IO dispatcher whose supervisor job keeps a failing child from cancelling its siblings.
 */
package app.feedback;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class AppScope {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
}
