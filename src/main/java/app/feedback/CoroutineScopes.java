/*
 * Holds a static f_2 created once at class load from l_2 and m0_2 values, plus an AtomicBoolean
 * flag that starts false.
 */
package app.feedback;





import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class CoroutineScopes {
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
