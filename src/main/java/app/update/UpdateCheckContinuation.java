/*
 * Suspended-call state for UpdateInstaller.download: the fields keep its context, files,
 * installer, release and result across suspension, and label records where it stopped. On resume,
 * invokeSuspend stores the incoming result, sets the top bit of label, and re-enters download with
 * null arguments and this object.
 */
package app.update;

import android.content.Context;

import gi.Continuation;

import ii.ContinuationImpl;

import java.io.File;

public final class UpdateCheckContinuation extends ContinuationImpl {
    public Context context;
    public File apkFile;
    public File cacheFile;
    public UpdateInstaller checker;
    public AppRelease release;
    public File resumeFile;
    public Object result;
    public int label;

    public UpdateCheckContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        UpdateInstaller updateInstaller = UpdateInstaller.INSTANCE;
        return UpdateInstaller.download(null, null, this);
    }
}
