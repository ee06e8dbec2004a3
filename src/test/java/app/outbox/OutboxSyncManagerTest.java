/*
 * Checks that `OutboxSyncManager.storeAndFlush` numbers a ticket's items and copies each
 * referenced media file into the outbox. The queued item therefore no longer depends on the
 * caller's file. When a referenced file is missing, the call throws `IOException` and nothing of
 * the batch is queued. Each test runs the suspend call to completion with `runBlocking`.
 */
package app.outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ticket written offline waits in the outbox with its photo copied in, or not at all. */
@RunWith(RobolectricTestRunner.class)
public class OutboxSyncManagerTest {

    /**
     * Robolectric's application; its cache and no-backup directories hold the test's files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void store(OutboxSyncManager outbox, List<Ticket> items) throws Exception {
        // `runBlocking` on an empty context hands its continuation to `storeAndFlush` and blocks
        // until it returns or throws.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> outbox.storeAndFlush(items, continuation));
    }

    @Test
    public void aNewTicketWaitsWithItsPhotoCopiedIn() throws Exception {
        File photo = new File(context.getCacheDir(), "shot.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        OutboxSyncManager outbox = new OutboxSyncManager(context, new File(context.getNoBackupFilesDir(), "support"));

        // Both items are given `seq` 0; the assertions below expect the store to assign 1 and 2 in
        // list order.
        store(outbox, Arrays.asList(
                new CreateTicket(0, 0L, 0L, ItemStatus.QUEUED, "t1", "{\"text\":\"help\"}", false),
                new MediaTicket("t1", MediaKind.IMAGE, Collections.singletonList(photo.getPath()), false, null, null, null, null, null, 240)));
        // Deleting the original before reading proves that the queued media item points at its own
        // copy.
        photo.delete();

        // A fresh store over the same folder shows what `storeAndFlush` wrote to disk, not only
        // what the manager holds in memory.
        List<Ticket> queued = new OutboxStore(new File(context.getNoBackupFilesDir(), "support")).snapshot();
        assertEquals(2, queued.size());
        assertEquals(1L, queued.get(0).getSeq());
        assertEquals(2L, queued.get(1).getSeq());
        File copy = new File((String) queued.get(1).getFiles().get(0));
        assertTrue(copy.isFile());
        assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPhotoThatIsGoneQueuesNothing() throws Exception {
        OutboxSyncManager outbox = new OutboxSyncManager(context, new File(context.getNoBackupFilesDir(), "support"));
        // This file is never created, so copying it must fail.
        File missing = new File(context.getCacheDir(), "gone.jpg");
        try {
            store(outbox, Arrays.asList(
                    new CreateTicket(0, 0L, 0L, ItemStatus.QUEUED, "t2", "{}", false),
                    new MediaTicket("t2", MediaKind.IMAGE, Collections.singletonList(missing.getPath()), false, null, null, null, null, null, 240)));
            fail("queued a ticket whose photo is gone");
        } catch (IOException expected) {
        }
        // The create item references no file, yet it is not queued either: the whole batch is
        // dropped when one copy fails.
        assertTrue(outbox.ticketStore.snapshot().isEmpty());
        assertFalse(outbox.ticketStore.hasRetryableItems());
    }
}
