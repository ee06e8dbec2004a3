/*
 * Holds one process-wide coroutine scope on the IO dispatcher; its SupervisorJob keeps one failing
 * child from cancelling the others.
 */
package app.feedback;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;


public abstract class FeedbackCoroutines {
  public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
}
