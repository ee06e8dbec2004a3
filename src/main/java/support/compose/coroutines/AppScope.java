/*
 * Holds one shared coroutine scope, built once from Scopes.supervisorJob() and
 * DispatcherSet.background combined through EngagementPrompts.u.
 */
package support.compose.coroutines;

import com.google.android.gms.internal.measurement.EngagementPrompts;

import contextscope.ContextScope;

import scopes.DispatcherSet;
import scopes.Scopes;

public final class AppScope {
    public static final AppScope INSTANCE = new AppScope();
    public static final ContextScope scope = Scopes.create(EngagementPrompts.u(Scopes.supervisorJob(), DispatcherSet.background));
}
