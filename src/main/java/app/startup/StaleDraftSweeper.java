/*
 * Deletes old draft files as a one-shot coroutine body. It maps each name in AttachState.entries
 * to a file under the app's no-backup directory, then passes that list and the current time to
 * AttachState.sweep. Any throwable from the directory lookup or the sweep is caught into a failure
 * result, so the coroutine still completes normally and returns Unit.
 */
package app.startup;

import android.app.Application;

import coroutines.CoroutineScope;

import core.Failure;
import core.Result;
import core.Unit;

import coroutines.internal.CoroutineSingletons;

import collections.CollectionUtils;

import diagnostics.DiagnosticLog;

import continuations.Continuation;

import lambdas.SuspendLambda;

import functions.Function2;

import ri.Intrinsics;
import ri.ResultKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sweeps stale draft files in the no-backup files directory. A failure is reduced to the exception's class
 * name.
 */
public final class StaleDraftSweeper extends SuspendLambda implements Function2 {
    /**
     * Receiver scope, set by create before invokeSuspend reads it.
     */
    public Object scope;
    public final Application application;

    public StaleDraftSweeper(Application application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    /**
     * Builds a fresh instance for each launch, carrying over the application and storing the
     * scope, so each run has its own state.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        StaleDraftSweeper staleDraftSweeper = new StaleDraftSweeper(this.application, continuation);
        staleDraftSweeper.scope = scope;
        return staleDraftSweeper;
    }

    /**
     * Creates a fresh instance and runs its body at once, returning Unit whatever the body
     * produced.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        StaleDraftSweeper staleDraftSweeper = (StaleDraftSweeper) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.instance;
        staleDraftSweeper.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Application application = this.application;
        try {
            List list = AttachState.entries;
            File noBackupFilesDir = application.getNoBackupFilesDir();
            Intrinsics.checkNotNullExpressionValue("getNoBackupFilesDir(...)", noBackupFilesDir);
            Iterable<String> iterable = (Iterable) AttachState.entries;
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(iterable));
            for (String str : iterable) {
                arrayList.add(new File(noBackupFilesDir, str));
            }
            // The sweep count replaces the incoming result, so from here result holds either an
            // Integer or the failure built in the catch below.
            int sweep = AttachState.sweep(arrayList, System.currentTimeMillis());
            result = Integer.valueOf(sweep);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Only a non-failure result is cast to Number, and a count of zero builds no message.
        if (!(result instanceof Failure)) {
            int intValue2 = ((Number) result).intValue();
            if (intValue2 > 0) {
                Intrinsics.checkNotNullParameter("msg", "swept " + intValue2 + " stale draft file(s)");
            }
        }
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            DiagnosticLog.concatChecked("draft sweep failed (", error.getClass().getSimpleName(), ")", "msg");
        }
        return Unit.instance;
    }
}
