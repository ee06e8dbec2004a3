/*
 * Runs as a coroutine body that deletes a fixed list of files, skipping those already gone and
 * ignoring failed deletes. create passes the same list to each copy, and the list is read as it
 * stands when the body runs.
 */
package app.attach;

import java.io.File;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes each of the given files that still exists.
 */
public final class DeleteTempFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList files;

    public DeleteTempFilesJob(ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.files = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteTempFilesJob(this.files, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteTempFilesJob deleteTempFilesJob = (DeleteTempFilesJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteTempFilesJob.invokeSuspend(unit);
        // The body's value is discarded and Unit is returned directly; the body also returns Unit,
        // so the outcome is the same.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = this.files;
        int size = arrayList.size();
        // An indexed loop over the stored list; there is no copy, so changes to that list before
        // this runs are seen.
        for (int i = 0; i < size; i++) {
            File file = (File) arrayList.get(i);
            // Files that no longer exist are skipped. The result of delete is ignored, so one
            // failure does not stop the rest.
            if (file.exists()) {
                file.delete();
            }
        }
        return Unit.INSTANCE;
    }
}
