/*
 * Holds one shared coroutine scope, built once from Scopes.supervisorJob() and
 * DispatcherSet.background combined through f4_2.u.
 */
package support.compose.coroutines;

import com.google.android.gms.internal.measurement.f4_2;

import contextscope.ContextScope;

import scopes.DispatcherSet;
import scopes.Scopes;

public final class AppScope {
    public static final AppScope INSTANCE = new AppScope();
    public static final ContextScope scope = Scopes.create(f4_2.u(Scopes.supervisorJob(), DispatcherSet.background));
}
