/*
 * Saved state for a suspended VideoCompressor.exportVideo call: the L$ fields keep its locals,
 * such as the probe, files and progress reporter, across suspension, with label as the resume
 * point and result as the resumed value.
 */
package app.media;

import java.io.File;

import app.attach.ResizeStep;

public final class StoreContinuation extends ii.c_2 {
    public Object L$0;
    public Comparable L$1;
    public VideoProbe L$2;
    public File L$3;
    public Integer L$4;
    public qi.l_2 L$5;
    public File L$6;
    public ProgressReporter L$7;
    public ResizeStep L$8;
    public int label;
    public long maxVideoTokens;
    public final VideoCompressor owner;
    public Object result;

    public StoreContinuation(VideoCompressor videoCompressor, ii.c_2 continuation) {
        super(continuation);
        this.owner = videoCompressor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks this as a resumption of the suspended call
        this.label |= Integer.MIN_VALUE;
        // Re-enters exportVideo with this object, which carries the saved state, in place of real
        // arguments.
        return this.owner.exportVideo(null, null, null, null, 0L, null, this);
    }
}
