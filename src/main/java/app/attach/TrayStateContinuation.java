/*
 * Holds the locals of AttachmentPicker.prepareVideo across suspension points. When the coroutine
 * resumes, invokeSuspend calls prepareVideo again with this object, so prepareVideo continues from
 * its saved fields and stateBits.
 */
package app.attach;

import android.net.Uri;
import app.media.VideoCompressor;
import app.media.VideoProbe;
import java.io.File;

/**
 * Suspended state of [AttachmentPicker.prepareVideo].
 */
public final class TrayStateContinuation extends ii.c_2 {
    public Uri uri;
    public File file;
    public VideoCompressor resolved;
    public VideoProbe store;
    public Object result;
    public int stateBits;
    public AttachmentPicker owner;
    public final AttachmentPicker outer;

    public TrayStateContinuation(AttachmentPicker attachmentPicker, ii.c_2 continuation) {
        super(continuation);
        this.outer = attachmentPicker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Saves the value or failure delivered on resume so that prepareVideo can read it.
        this.result = obj;
        // Setting the sign bit marks a resumption, so prepareVideo reuses this object instead of
        // making a new one.
        this.stateBits |= Integer.MIN_VALUE;
        // The other arguments are null because their values are restored from this object's
        // fields.
        return AttachmentPicker.prepareVideo(this.outer, null, null, null, this);
    }
}
