package app.alwayson;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;


/** Coroutine scope that is not tied to any Activity. */
public abstract class VpnScope {
    /**
     * Created once when the class loads and never cancelled here. Work launched on it outlives any
     * screen.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
}
