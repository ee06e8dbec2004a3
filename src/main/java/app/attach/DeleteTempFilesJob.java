package app.attach;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes each of the given files that still exists.
 */
public final class DeleteTempFilesJob extends ii.j_2 implements qi.p_2 {
    public final ArrayList files;

    public DeleteTempFilesJob(ArrayList arrayList, gi.f_2 continuation) {
        super(2, continuation);
        this.files = arrayList;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new DeleteTempFilesJob(this.files, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh copy bound to the given continuation, and always returns the
        // unit value.
        DeleteTempFilesJob deleteTempFilesJob = (DeleteTempFilesJob) create((bj.c0_2) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        deleteTempFilesJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        // Only files that still exist are deleted. The result of delete is not checked, so a file
        // that cannot be removed stays without any error.
        ri.w_2.z(obj);
        ArrayList arrayList = this.files;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            File file = (File) arrayList.get(i);
            if (file.exists()) {
                file.delete();
            }
        }
        return ci.n_2.a;
    }
}
