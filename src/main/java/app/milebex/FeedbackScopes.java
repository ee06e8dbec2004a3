/*
 * Holders shared across the process: a coroutine scope on the IO dispatcher under a SupervisorJob,
 * so that one failed child does not cancel its siblings, and an AtomicBoolean flag that starts
 * false.
 */
package app.milebex;


import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class FeedbackScopes {

    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    public static final AtomicBoolean started = new AtomicBoolean(false);
}
