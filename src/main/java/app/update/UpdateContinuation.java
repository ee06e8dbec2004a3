/*
 * Holds a suspended downloadApk call's saved installer, context, release and three files, plus its
 * resume result and state label.
 */
package app.update;

import android.content.Context;

import java.io.File;

import continuation.Continuation;

import suspending.ContinuationFrame;

public final class UpdateContinuation extends ContinuationFrame {
    public UpdateInstaller L$0;
    public Context L$1;
    public AppRelease L$2;
    public File L$3;
    public File L$4;
    public File L$5;
    public Object result;
    public int label;

    public UpdateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering downloadApk with this frame and null
        // arguments.
        this.label |= Integer.MIN_VALUE;
        UpdateInstaller updateInstaller = UpdateInstaller.INSTANCE;
        return UpdateInstaller.downloadApk(null, null, this);
    }
}
