/*
 * Holds one static scope object, built once at class load and shared.
 */
package app.feedback;

import com.google.android.gms.internal.measurement.f4_2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class FeedbackScope {
    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(f4_2.u(SupervisorKt.SupervisorJob(null), Dispatchers.getIO()));
}
