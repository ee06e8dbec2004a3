/*
 * Collects photo files plus a video's file and poster file into one list and launches
 * DeleteTempFilesJob as a coroutine to delete them.
 */
package app.attach;

import app.support5.VideoAttachment;
import bb.AuthState;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Deletes files that no longer back an attachment, in a background coroutine on the IO dispatcher.
 */
public final class FileCleanup {
    public static final FileCleanup instance = new FileCleanup();
    public static final FileCleanup alternate = new FileCleanup();

    public static void scheduleCleanup$default(List list, VideoAttachment videoAttachment, int i) {
        if ((i & 1) != 0) {
            // Bit 1 of i replaces the list with a default, and bit 2 drops the video.
            list = di.u_2.z;
        }
        if ((i & 2) != 0) {
            videoAttachment = null;
        }
        ArrayList plus = di.l_2.t0((Collection) list, di.k_2.K(new File[]{videoAttachment != null ? videoAttachment.file : null, videoAttachment != null ? videoAttachment.posterFile : null}));
        // Nothing to delete means no coroutine is launched.
        if (plus.isEmpty()) {
            return;
        }
        // The delete runs inside DeleteTempFilesJob, so this method returns without waiting for
        // it.
        bj.l_2.o(bj.l_2.b(AuthState.plus(bj.l_2.d(), bj.n0_2.b)), null, 0, new DeleteTempFilesJob(plus, null), 3);
    }
}
