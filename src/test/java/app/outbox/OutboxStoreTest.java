/*
 * Checks that the outbox keeps its items on disk under a given folder. Items go straight into the
 * `_items` list of a loaded store, and a second `OutboxStore` over the same folder reads them back
 * in `seq` order. The per-ticket status is published on `writeQueue`. A file that does not parse
 * gives an empty outbox and is removed.
 */
package app.outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The support outbox on disk: what is queued offline is there after a restart, to be sent later. */
public class OutboxStoreTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards, so stores in different tests
     * never share an outbox file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queuedItemsOutliveTheProcessInTheirOrder() throws Exception {
        File dir = folder.newFolder("support");
        OutboxStore store = new OutboxStore(dir);
        store.load();
        // The message (`seq` 2) is added before the create (`seq` 1), so the reopened list shows
        // that the order follows `seq`, not insertion order.
        store._items.add(new MessageTicket("t1", "second", false, null, "m2", 200L, 0, ItemStatus.QUEUED, 2L));
        store._items.add(new CreateTicket(0, 100L, 1L, ItemStatus.QUEUED, "t1", "{\"text\":\"first\"}", true));
        // No `save()` is called, so the test relies on `recordServerTicket` writing both the items
        // and the t1 to srv-1 mapping to disk.
        store.recordServerTicket("t1", "srv-1");

        // `reopened` never calls `load()`, yet `snapshot()` still returns the saved items.
        OutboxStore reopened = new OutboxStore(dir);
        List<String> ids = new ArrayList<>();
        for (Ticket t : reopened.snapshot()) {
            ids.add(t.getClass().getSimpleName() + ":" + t.getSeq());
        }
        assertEquals(List.of("CreateTicket:1", "MessageTicket:2"), ids);
        assertTrue(reopened.hasRetryableItems());
        // The fourth flag is false here, and true in the next test, where the create is
        // `FAILED_PERMANENT`.
        assertEquals(Collections.singletonList(new OutboxTicketStatus("t1", "srv-1", true, false)), reopened.writeQueue.getValue());
    }

    @Test
    public void aRefusedCreateHoldsBackTheRestOfItsTicket() throws Exception {
        OutboxStore store = new OutboxStore(folder.newFolder("support"));
        store.load();
        store._items.add(new CreateTicket(3, 100L, 1L, ItemStatus.FAILED_PERMANENT, "t1", "{}", false));
        store._items.add(new MessageTicket("t1", "more", false, null, "m2", 100L, 0, ItemStatus.QUEUED, 2L));
        store.save();

        // The message is `QUEUED`, yet nothing is retryable: a permanently failed create holds
        // back every later item of its ticket.
        assertFalse(store.hasRetryableItems());
        assertEquals(Collections.singletonList(new OutboxTicketStatus("t1", null, true, true)), store.writeQueue.getValue());
    }

    @Test
    public void anUnreadableOutboxStartsEmpty() throws Exception {
        File dir = folder.newFolder("support");
        File file = new File(dir, "outbox.json");
        // The store reads `outbox.json` from its folder, so this file must be what it tries to
        // parse.
        Files.write(file.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));

        OutboxStore store = new OutboxStore(dir);
        assertTrue(store.snapshot().isEmpty());
        // The store both starts empty and deletes the unreadable file.
        assertFalse(file.exists());
    }
}
