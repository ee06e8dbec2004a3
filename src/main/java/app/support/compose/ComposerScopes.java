/*
 * Provides one process-wide coroutine scope on the IO dispatcher with a SupervisorJob, so a
 * failing child coroutine does not cancel its siblings or the scope.
 */
package app.support.compose;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** Shared coroutine scope for composer work. */
public final class ComposerScopes {
	public static final ComposerScopes instance = new ComposerScopes();
	public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
}
