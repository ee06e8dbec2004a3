package app.attach;

import app.support5.VideoAttachment;
import bb.AuthState;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Deletes files that no longer back an attachment, in a background coroutine on the IO dispatcher.
 */
public final class FileCleanup {
    public static final FileCleanup instance = new FileCleanup();
    public static final FileCleanup alternate = new FileCleanup();

    /**
     * Bit 0 of i uses the default list instead of list, and bit 1 drops videoAttachment. The video
     * file and poster are added after the listed files.
     */
    public static void scheduleCleanup$default(List list, VideoAttachment videoAttachment, int i) {
        if ((i & 1) != 0) {
            list = CollectionsKt.emptyList();
        }
        if ((i & 2) != 0) {
            videoAttachment = null;
        }
        ArrayList plus = CollectionsKt.plus((Collection) list, ArraysKt.filterNotNull(new File[]{videoAttachment != null ? videoAttachment.file : null, videoAttachment != null ? videoAttachment.posterFile : null}));
        // An empty list launches no coroutine.
        if (plus.isEmpty()) {
            return;
        }
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(AuthState.plus(SupervisorKt.SupervisorJob(null), Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteTempFilesJob(plus, null));
    }
}
