/*
 * Coroutine body that makes sure a directory exists, creating it together with any missing
 * parents. invoke builds a fresh instance for the given continuation and runs invokeSuspend right
 * away, so the work is done before invoke returns.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CreateDirectoryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File dir;

    public CreateDirectoryCoroutine(File dir, Continuation completion) {
        super(2, completion);
        this.dir = dir;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CreateDirectoryCoroutine(dir, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CreateDirectoryCoroutine coroutine = (CreateDirectoryCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption value is rethrown here, before any file work.
        ResultKt.throwOnFailure(result);
        File dir = this.dir;
        // The result of mkdirs is ignored, so a directory that cannot be created raises no error
        // and the body still returns Unit.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Unit.INSTANCE;
    }
}
