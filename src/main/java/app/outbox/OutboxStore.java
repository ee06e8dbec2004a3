/*
 * Keeps a queue of pending ticket operations (create, message, media, reply-wanted) in memory and
 * mirrors it to outbox.json under baseDir, together with a map from client ticket ids to server
 * ticket ids. Most public operations take lock, call load so state is read from disk once per
 * instance, and read or change _items and _idMap; those that change state then call save. save
 * writes the JSON through a tmp file and a rename, then calls publish, which pushes one status per
 * ticket into the state flow. Media items point at copies under baseDir/files, and load deletes
 * any copy that no loaded item references.
 */
package app.outbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.io.FileSystemException;
import kotlin.io.FilesKt;
import kotlin.io.NoSuchFileException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import util.AppLog;
import kotlin.io.CloseableKt;

/**
 * Durable outbox for ticket sends, persisted as outbox.json in [#baseDir]. Saves go through a
 * tmp file and a rename. An unreadable file resets to empty; [#load] also deletes copied files
 * that no item references any more.
 */
public final class OutboxStore {

    /**
     * Used by pruneIdMap as cutoff = now - TTL: an entry last used 31 days ago is eligible for
     * removal, one used 29 days ago is kept.
     */
    public static final long ID_MAP_TTL_MS = TimeUnit.DAYS.toMillis(30L);

    public final File baseDir;
    /**
     * Returns the current time in milliseconds as a Number; the constructor fixes it to
     * CurrentTimeMillisReference.INSTANCE, and both the TTL cutoff and lastUsedAt come from it.
     */
    public final Function0 clock;

    /**
     * Guards _items, _idMap, nextSeq and loaded; load, save and publish do not lock on their own,
     * so callers must already hold it.
     */
    public final Object lock = new Object();
    public final ArrayList<Ticket> _items = new ArrayList<>();
    /**
     * Insertion-ordered, so toJson writes entries in the order they were first put; putting an
     * existing key again keeps its position.
     */
    public final LinkedHashMap<String, IdMapEntry> _idMap = new LinkedHashMap<>();
    /**
     * Set by load to one past the highest loaded seq.
     */
    public long nextSeq = 1L;
    /**
     * Set before the file is read, so a failed read is not retried on the next call.
     */
    public boolean loaded;

    /**
     * Holds the list of OutboxTicketStatus built by publish; it is empty until the first publish.
     */
    public final MutableStateFlow _snapshot = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    /** Published per-ticket outbox status; updated via [#publish]. */
    public final StateFlow writeQueue = kotlinx.coroutines.flow.FlowKt.asStateFlow(_snapshot);

    public OutboxStore(File baseDir) {
        this.baseDir = baseDir;
        this.clock = CurrentTimeMillisReference.INSTANCE;
    }

    /** Drops id-map entries older than the TTL whose ticket has no items left. */
    public final void pruneIdMap() {
        synchronized (lock) {
            load();
            // Entries whose lastUsedAt is strictly below this value count as expired.
            long cutoff = ((Number) clock.invoke()).longValue() - ID_MAP_TTL_MS;
            HashSet<String> active = new HashSet<>();
            // A ticket that still has items keeps its mapping no matter how old it is.
            for (Ticket t : _items) { active.add(t.getClientTicketId()); }
            // Keys are collected first and removed afterwards, because removing from the map while
            // iterating its entrySet would throw ConcurrentModificationException.
            List<String> expired = new ArrayList<>();
            for (Map.Entry<String, IdMapEntry> e : _idMap.entrySet()) {
                if (e.getValue().lastUsedAt < cutoff && !active.contains(e.getKey())) {
                    expired.add(e.getKey());
                }
            }
            // Nothing expired means nothing changed, so the disk write is skipped.
            if (expired.isEmpty()) { return; }
            for (String k : expired) { _idMap.remove(k); }
            save();
        }
    }

    /** Marks the clientTicketId → serverTicketId mapping as just used (resets its TTL). */
    public final void recordServerTicket(String clientTicketId, String serverTicketId) {
        synchronized (lock) {
            load();
            // Overwrites any earlier entry for the same client id, giving it a fresh lastUsedAt
            // and thus a full TTL.
            _idMap.put(clientTicketId, new IdMapEntry(serverTicketId, ((Number) clock.invoke()).longValue()));
            save();
        }
    }

    public final List<Ticket> snapshot() {
        synchronized (lock) {
            load();
            // Returns a new list ordered by seq; the sort is stable, so items with equal seq keep
            // their list order.
            return CollectionsKt.sortedWith(_items, java.util.Comparator.comparingLong(Ticket::getSeq));
        }
    }

    public final Ticket findById(String id) {
        synchronized (lock) {
            load();
            for (Ticket t : _items) {
                // The first item with a matching id wins; null is returned when none matches.
                if (Intrinsics.areEqual(t.getId(), id)) { return t; }
            }
            return null;
        }
    }

    /** True if an item is not permanently failed and its ticket's create has not failed permanently. */
    public final boolean hasRetryableItems() {
        synchronized (lock) {
            load();
            // The first pass collects tickets whose create item failed permanently. In the second
            // pass those tickets' other items do not count even if QUEUED; for example, ticket A
            // with a failed create and a queued message gives false.
            HashSet<String> failedCreates = new HashSet<>();
            for (Ticket t : _items) {
                if (t instanceof CreateTicket && ((CreateTicket) t).state == ItemStatus.FAILED_PERMANENT) {
                    failedCreates.add(t.getClientTicketId());
                }
            }
            for (Ticket t : _items) {
                if (t.getState() != ItemStatus.FAILED_PERMANENT && !failedCreates.contains(t.getClientTicketId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Deletes a single item (file copies too). */
    public final void remove(String id) {
        synchronized (lock) {
            load();
            Ticket it = null;
            for (Ticket t : _items) {
                if (Intrinsics.areEqual(t.getId(), id)) { it = t; break; }
            }
            if (it == null) { return; }
            // The copied media files are deleted before the new list is saved.
            _items.remove(it);
            deleteMediaFiles(it);
            save();
        }
    }

    /** Deletes all items of a logical ticket (optionally incl. the id-map entry); returns the count. */
    public final int removeAllForTicket(String clientTicketId, boolean includingMap) {
        synchronized (lock) {
            load();
            ArrayList<Ticket> targets = new ArrayList<>();
            for (Ticket t : _items) {
                if (Intrinsics.areEqual(t.getClientTicketId(), clientTicketId)) { targets.add(t); }
            }
            // deleteMediaFiles only removes files that sit directly in baseDir/files.
            for (Ticket t : targets) { deleteMediaFiles(t); }
            _items.removeAll(targets);
            // With includingMap false the mapping stays, and pruneIdMap can drop it later once it
            // is past the TTL.
            if (includingMap) { _idMap.remove(clientTicketId); }
            save();
            // Returns 0 when no item matches, though save still runs in that case.
            return targets.size();
        }
    }

    /** Replaces the stored item that has the same id. */
    public final void replace(Ticket item) {
        synchronized (lock) {
            load();
            int idx = -1;
            for (int i = 0; i < _items.size(); i++) {
                if (Intrinsics.areEqual(_items.get(i).getId(), item.getId())) { idx = i; break; }
            }
            // An unknown id is a no-op: nothing is added and nothing is saved.
            if (idx < 0) { return; }
            _items.set(idx, item);
            save();
        }
    }

    /**
     * Runs once per instance and must be called while holding lock. It reads the file, derives
     * nextSeq, sweeps orphaned copies and publishes.
     */
    public final void load() {
        if (loaded) { return; }
        loaded = true;
        File file = new File(baseDir, "outbox.json");
        if (file.isFile()) {
            try {
                String json = FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
                loadFromJson(json);
                Long maxSeq = null;
                for (Ticket t : _items) {
                    // Finds the highest seq; for example, items with seq 3 and 7 give maxSeq 7 and
                    // nextSeq 8, while no items give nextSeq 1.
                    if (maxSeq == null || maxSeq < t.getSeq()) { maxSeq = t.getSeq(); }
                }
                nextSeq = (maxSeq != null ? maxSeq : 0L) + 1L;
            } catch (Exception e) {
                // Unreadable file: start with an empty outbox.
                _items.clear();
                _idMap.clear();
                nextSeq = 1;
                // The unreadable file is deleted, so the next save writes a fresh one.
                file.delete();
            }
        }
        // The sweep runs even when outbox.json was missing or unreadable; with no items, every
        // file in baseDir/files is deleted. Files are matched by name only, not by their full
        // path.
        HashSet<String> referenced = new HashSet<>();
        for (Ticket t : _items) {
            for (String p : (List<String>) t.getFiles()) {
                File f = new File(p);
                referenced.add(f.getName());
            }
        }
        File dir = new File(baseDir, "files");
        // listFiles returns null when the files directory does not exist, and then the sweep is
        // skipped.
        File[] orphans = dir.listFiles();
        if (orphans != null) {
            for (File o : orphans) {
                if (!referenced.contains(o.getName())) {
                    o.delete();
                }
            }
        }
        publish();
    }

    /**
     * Write failures are logged, not thrown, and publish runs in either case, so observers see the
     * in-memory state even when the disk copy is stale.
     */
    public final void save() {
        try {
            baseDir.mkdirs();
            byte[] bytes = toJson().getBytes(kotlin.text.Charsets.UTF_8);
            File tmp = new File(baseDir, "outbox.json.tmp");
            FileOutputStream fos = new FileOutputStream(tmp);
            try {
                fos.write(bytes);
                fos.flush();
                // Forces the bytes to storage before the rename, so the renamed outbox.json holds
                // the complete content.
                fos.getFD().sync();
            } catch (Throwable writeFailure) {
                // closeFinally closes the stream and attaches any close error to writeFailure as a
                // suppressed exception.
                CloseableKt.closeFinally(fos, writeFailure);
                throw writeFailure;
            }
            fos.close();
            // Between the delete and the second rename, only the tmp file holds the current data.
            if (!tmp.renameTo(new File(baseDir, "outbox.json"))) {
                // renameTo fails if the target already exists; remove and retry once.
                new File(baseDir, "outbox.json").delete();
                if (!tmp.renameTo(new File(baseDir, "outbox.json"))) {
                    throw new IOException("rename failed");
                }
            }
        } catch (IOException io) {
            // Only IOException is caught here; other exceptions, such as the one toJson throws for
            // an unknown item type, propagate to the caller.
            AppLog.d("outbox write failed (", io.getClass().getSimpleName(), ")", "msg");
        }
        publish();
    }

    /**
     * Must be called while holding lock. Groups items by clientTicketId in seq order, so tickets
     * appear in the order of their lowest seq: A at seq 1, B at 2 and A at 3 give A [1,3] and B
     * [2]. A ticket can be both queued and failed, and id-map entries without items are not
     * published.
     */
    public final void publish() {
        List<Ticket> sorted = CollectionsKt.sortedWith(_items, java.util.Comparator.comparingLong(Ticket::getSeq));
        LinkedHashMap<String, List<Ticket>> grouped = new LinkedHashMap<>();
        for (Ticket t : sorted) {
            String key = t.getClientTicketId();
            List<Ticket> group = grouped.get(key);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(key, group);
            }
            group.add(t);
        }
        ArrayList<OutboxTicketStatus> result = new ArrayList<>(grouped.size());
        for (Map.Entry<String, List<Ticket>> entry : grouped.entrySet()) {
            String clientTicketId = entry.getKey();
            List<Ticket> group = entry.getValue();
            IdMapEntry idEntry = _idMap.get(clientTicketId);
            String serverTicketId = idEntry != null ? idEntry.serverTicketId : null;
            boolean hasQueued = false;
            for (Ticket t : group) {
                if (t.getState() != ItemStatus.FAILED_PERMANENT) { hasQueued = true; break; }
            }
            boolean hasFailed = false;
            for (Ticket t : group) {
                if (t.getState() == ItemStatus.FAILED_PERMANENT) { hasFailed = true; break; }
            }
            result.add(new OutboxTicketStatus(clientTicketId, serverTicketId, hasQueued, hasFailed));
        }
        _snapshot.setValue(result);
    }

    /** For a media item, copies its files (and poster) into baseDir/files and returns the item pointing at the copies. */
    public final Ticket copyMediaFiles(Ticket item, ArrayList copied) {
        // Items that are not media come back unchanged, and copied is left untouched.
        if (!(item instanceof MediaTicket)) {
            return item;
        }
        new File(baseDir, "files").mkdirs();
        MediaTicket media = (MediaTicket) item;
        Iterable<String> sources = media.files;
        ArrayList<String> copies = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sources, 10));
        int index = 0;
        for (String source : sources) {
            // The list index becomes the suffix, giving names such as id_0.ext and id_1.ext; the
            // poster gets the suffix poster.
            copies.add(copyMediaFile(this, item, copied, source, String.valueOf(index)));
            index++;
        }
        String posterPath = media.posterPath;
        // If a copy throws partway through, the earlier copies stay on disk and remain listed in
        // copied for the caller to clean up.
        return MediaTicket.copy(media, copies,
                posterPath != null ? copyMediaFile(this, item, copied, posterPath, "poster") : null,
                0L, 0, null, 0L, 32747);
    }

    /** Copies one media file to baseDir/files as "<id>_<suffix>.<ext>", records the copy and returns its path. */
    public static final String copyMediaFile(OutboxStore store, Ticket item, ArrayList copied, String sourcePath, String suffix) {
        try {
            File source = new File(sourcePath);
            if (!source.isFile()) {
                throw new IOException("media file missing");
            }
            File dir = new File(store.baseDir, "files");
            String id = ((MediaTicket) item).id;
            String name = source.getName();
            // Takes the text after the last dot, or "" when there is none. For id "abc" and suffix
            // "0", "clip.mp4" becomes "abc_0.mp4", "photo" becomes "abc_0.bin" and "a.tar.gz"
            // becomes "abc_0.gz".
            String extension = StringsKt.substringAfterLast(name, '.', "");
            String targetName = id + "_" + suffix + "." + (extension.length() == 0 ? "bin" : extension);
            File target = new File(dir, targetName);
            if (!source.exists()) {
                throw new NoSuchFileException(source, null, "The source file doesn't exist.");
            }
            // An existing copy with the same name is deleted first, so copying again replaces it.
            if (target.exists() && !target.delete()) {
                throw new NoSuchFileException(source, target, "Tried to overwrite the destination, but failed to delete it.");
            }
            if (!source.isDirectory()) {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileInputStream input = new FileInputStream(source);
                try {
                    FileOutputStream output = new FileOutputStream(target);
                    try {
                        // Copies the stream with an 8192-byte buffer.
                        kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable copyFailure) {
                        CloseableKt.closeFinally(output, copyFailure);
                        throw copyFailure;
                    }
                    output.close();
                } catch (Throwable failure) {
                    CloseableKt.closeFinally(input, failure);
                    throw failure;
                }
                input.close();
                // The target is recorded only after the copy and both closes succeed.
                copied.add(target);
                return target.getPath();
            }
            if (!target.mkdirs()) {
                throw new FileSystemException(source, target, "Failed to create target directory.");
            }
            copied.add(target);
            return target.getPath();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Deletes the item's files that live in baseDir/files. */
    public final void deleteMediaFiles(Ticket item) {
        try {
            for (String f : (List<String>) item.getFiles()) {
                File file = new File(f);
                String parentPath = null;
                File parent = file.getParentFile();
                if (parent != null) {
                    // A bare file name has no parent; parentPath then stays null, never matches,
                    // and the file is left alone.
                    parentPath = parent.getCanonicalPath();
                }
                if (Intrinsics.areEqual(parentPath, new File(baseDir, "files").getCanonicalPath())) {
                    file.delete();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The opt helpers return null when the key is missing, is not a primitive, or has the wrong
     * primitive type; for example, "seq":"5" is a string, so optLong gives null and seq falls back
     * to 0.
     */
    public static Boolean optBoolean(JsonObject obj, String key) {
        JsonPrimitive p = optPrimitive(obj, key);
        if (p == null) { return null; }
        return (p.isBoolean() ? p : null) != null ? p.getAsBoolean() : null;
    }

    public static Long optLong(JsonObject obj, String key) {
        JsonPrimitive p = optPrimitive(obj, key);
        if (p == null) { return null; }
        return (p.isNumber() ? p : null) != null ? p.getAsLong() : null;
    }

    public static JsonPrimitive optPrimitive(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null) { return null; }
        return (el.isJsonPrimitive() ? el : null) != null ? el.getAsJsonPrimitive() : null;
    }

    public static String optString(JsonObject obj, String key) {
        JsonPrimitive p = optPrimitive(obj, key);
        if (p == null) { return null; }
        return (p.isString() ? p : null) != null ? p.getAsString() : null;
    }

    // JSON serialization --------------------------------------------------------------

    public final String toJson() {
        JsonObject root = new JsonObject();
        // loadFromJson does not read this field.
        root.addProperty("version", 1);
        JsonArray items = new JsonArray();
        for (Ticket item : _items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.getId());
            o.addProperty("clientTicketId", item.getClientTicketId());
            o.addProperty("createdAt", item.getCreatedAt());
            o.addProperty("attempts", item.getAttempts());
            // The state is stored by enum name, and loadFromJson maps a missing or unknown name to
            // QUEUED.
            o.addProperty("state", item.getState().name());
            o.addProperty("queuedWhileSignedIn", item.isQueuedWhileSignedIn());
            o.addProperty("seq", item.getSeq());
            if (item instanceof CreateTicket) {
                o.addProperty("type", "createTicket");
                o.addProperty("requestJson", ((CreateTicket) item).requestJson);
            } else if (item instanceof MessageTicket) {
                MessageTicket m = (MessageTicket) item;
                o.addProperty("type", "message");
                o.addProperty("text", m.text);
                // Null optional fields are left out rather than written as JSON null, and
                // loadFromJson reads a missing key back as null.
                if (m.replyWanted != null) { o.addProperty("replyWanted", m.replyWanted); }
            } else if (item instanceof MediaTicket) {
                MediaTicket m = (MediaTicket) item;
                o.addProperty("type", "media");
                o.addProperty("kind", m.kind.name());
                JsonArray files = new JsonArray();
                for (String f : (List<String>) m.files) { files.add(f); }
                o.add("files", files);
                if (m.posterPath != null) { o.addProperty("posterPath", m.posterPath); }
                if (m.durationSec != null) { o.addProperty("durationSec", m.durationSec.intValue()); }
                if (m.width != null) { o.addProperty("width", m.width.intValue()); }
                if (m.height != null) { o.addProperty("height", m.height.intValue()); }
                if (m.caption != null) { o.addProperty("caption", m.caption); }
                if (m.replyWanted != null) { o.addProperty("replyWanted", m.replyWanted); }
            } else if (item instanceof ReplyWantedTicket) {
                o.addProperty("type", "replyWanted");
            } else {
                // An item of any other type makes toJson throw, and save does not catch this.
                throw new NoWhenBranchMatchedException();
            }
            items.add(o);
        }
        root.add("items", items);
        JsonObject idm = new JsonObject();
        for (Map.Entry<String, IdMapEntry> e : _idMap.entrySet()) {
            String k = e.getKey();
            IdMapEntry v = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("serverTicketId", v.serverTicketId);
            o.addProperty("lastUsedAt", v.lastUsedAt);
            idm.add(k, o);
        }
        root.add("idMap", idm);
        return root.toString();
    }

    public final void loadFromJson(String json) {
        // Throws when the text is not a JSON object; load catches that and resets to an empty
        // outbox.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonArray itemsArr = root.getAsJsonArray("items");
        // A missing items array is treated as empty.
        for (JsonElement ie : (itemsArr != null ? itemsArr : new JsonArray())) {
            JsonObject o = ie instanceof JsonObject ? (JsonObject) ie : null;
            if (o == null) { continue; }
            String clientTicketId = optString(o, "clientTicketId");
            String id = optString(o, "id");
            // Entries without id or clientTicketId are skipped silently, createTicket entries
            // included, even though CreateTicket is built without the id.
            if (clientTicketId == null || id == null) { continue; }
            String stateStr = optString(o, "state");
            ItemStatus state = ItemStatus.QUEUED;
            for (ItemStatus s : ItemStatus.values()) {
                if (Intrinsics.areEqual(s.name(), stateStr)) {
                    state = s;
                    break;
                }
            }
            Boolean queuedWhileSignedIn = optBoolean(o, "queuedWhileSignedIn");
            boolean qws = queuedWhileSignedIn != null ? queuedWhileSignedIn : false;
            Long _createdAt = optLong(o, "createdAt");
            long createdAt = _createdAt != null ? _createdAt : 0L;
            Long _attempts = optLong(o, "attempts");
            // attempts is read as a long and narrowed with intValue.
            int attempts = _attempts != null ? _attempts.intValue() : 0;
            Long _seq = optLong(o, "seq");
            long seq = _seq != null ? _seq : 0L;
            String requestJson = optString(o, "requestJson");
            String mtext = optString(o, "text");
            String typeStr = optString(o, "type");
            MediaKind mkind = null;
            // An unknown or missing kind leaves mkind null, and the media entry is then dropped
            // below.
            for (MediaKind v : MediaKind.values()) {
                if (Intrinsics.areEqual(v.name(), optString(o, "kind"))) {
                    mkind = v;
                    break;
                }
            }
            JsonArray filesArr = o.getAsJsonArray("files");
            ArrayList<String> files = null;
            if (filesArr != null) {
                files = new ArrayList<>();
                for (JsonElement e : filesArr) {
                    JsonElement p = null;
                    // JSON null and nested arrays or objects are skipped; number and boolean
                    // entries are kept through getAsString.
                    if (e.isJsonPrimitive()) {
                        p = e;
                    }
                    String _v = null;
                    if (p != null) {
                        _v = p.getAsString();
                    }
                    if (_v != null) {
                        files.add(_v);
                    }
                }
            }
            Ticket loaded = null;
            if (typeStr != null) {
                // The type picks the subtype, and each needs its own required field (requestJson,
                // text, or kind with files). A missing or unknown type drops the entry.
                switch (typeStr) {
                    case "createTicket":
                        if (requestJson != null) {
                            loaded = new CreateTicket(attempts, createdAt, seq, state, clientTicketId, requestJson, qws);
                        }
                        break;
                    case "message":
                        if (mtext != null) {
                            loaded = new MessageTicket(clientTicketId, mtext, qws, optBoolean(o, "replyWanted"), id, createdAt, attempts, state, seq);
                        }
                        break;
                    case "media":
                        if (mkind != null && files != null) {
                            loaded = new MediaTicket(clientTicketId, mkind, files, qws, optString(o, "posterPath"), optLong(o, "durationSec") != null ? optLong(o, "durationSec").intValue() : null, optLong(o, "width") != null ? optLong(o, "width").intValue() : null, optLong(o, "height") != null ? optLong(o, "height").intValue() : null, optString(o, "caption"), optBoolean(o, "replyWanted"), id, createdAt, attempts, state, seq);
                        }
                        break;
                    case "replyWanted":
                        loaded = new ReplyWantedTicket(attempts, createdAt, seq, state, clientTicketId, id, qws);
                        break;
                    default:
                        break;
                }
            }
            if (loaded != null) {
                // A persisted SENDING state is demoted back to QUEUED.
                Ticket result = loaded;
                if (result.getState() == ItemStatus.SENDING) {
                    // Attempts are kept, so an item that was in flight when saved is retried with
                    // its count intact.
                    result = result.withStateAndAttempts(ItemStatus.QUEUED, result.getAttempts());
                }
                _items.add(result);
            }
        }
        JsonObject idm = root.getAsJsonObject("idMap");
        java.util.Set<Map.Entry<String, JsonElement>> entries = idm != null ? idm.entrySet() : null;
        if (entries != null) {
            for (Map.Entry<String, JsonElement> e : entries) {
                String k = e.getKey();
                JsonElement ve = e.getValue();
                JsonObject vo = ve instanceof JsonObject ? (JsonObject) ve : null;
                // Entries that are not objects, or that lack a string serverTicketId, are skipped.
                if (vo == null) { continue; }
                String serverTicketId = optString(vo, "serverTicketId");
                if (serverTicketId == null) { continue; }
                // Entries with a blank server ticket id are dropped.
                if (StringsKt.isBlank(serverTicketId)) { continue; }
                Long _l = optLong(vo, "lastUsedAt");
                // A missing lastUsedAt becomes 0, which is below any cutoff, so pruneIdMap drops
                // that entry once its ticket has no items.
                long lastUsedAt = _l != null ? _l : 0L;
                _idMap.put(k, new IdMapEntry(serverTicketId, lastUsedAt));
            }
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape without being declared. The
        // method never returns normally; the RuntimeException return type exists only so callers
        // can write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
