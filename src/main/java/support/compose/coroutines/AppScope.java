/*
 * Holds one shared coroutine scope, built once from Scopes.supervisorJob() and
 * DispatcherSet.background combined through f4_2.u.
 */
package support.compose.coroutines;



import scopes.DispatcherSet;
import scopes.Scopes;
import kotlinx.coroutines.CoroutineScope;

public final class AppScope {
    public static final AppScope INSTANCE = new AppScope();
    public static final CoroutineScope scope = Scopes.create(Scopes.supervisorJob().plus(DispatcherSet.background));
}
