/*
 * The members and kinds of app.support2.SupportManager (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into SupportManager when what it uses comes in.
 */
package app.support2;

import media.ArgumentChecks;
import media.ByteReader;
import media.ConstantsHolder;
import media.ValueConsumer;
import export.AttachLoader;
import export.ConnectStatus;
import app.autoconnect.MessageCallback;
import core.AnalyticsTracker;
import cues.SubtitleCue;
import files.FileWalk;
import files.FileWalkIterator;
import iteration.BaseIterator;
import pgs.PgsCueState;
import query.BoundQuery;
import snackbar.BottomBar;
import snackbar.QueueRecord;
import snackbar.SnackbarCallback;
import subtitle.ParseOptions;
import subtitle.SubtitleDecoder;
import subtitle.TimedCues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import java.util.Arrays;
import java.util.zip.Inflater;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds four untyped fields, holder, delegate, store and cache, whose meaning depends on the
 * constructor and methods in use; each method casts them to the type it needs. As a subtitle
 * decoder, holder and delegate are byte readers, and store is a cue state that decodeFrames fills
 * from palette, bitmap and presentation sections and turns into a bitmap cue at each end section.
 * As a snackbar queue, holder is a lock, delegate is a main-looper handler, store is the current
 * record and cache is the next one, and pause, resume and scheduleMessage manage its timeout. As a
 * variable scope, store maps names to values, cache lists names that setLocal and assignVariable
 * leave unchanged, holder links to the parent scope and delegate evaluates statements. Other
 * methods read a work database from holder or a list of connect statuses.
 */
final class SupportManagerPending {

    // cases of: public SupportManager(int mode)
    public SupportManager(int mode) {
        switch (kind) {
            // Case 6 sets up the subtitle role: holder receives each incoming sample, delegate
            // receives inflated data, and store keeps the cue state that decodeFrames resets and
            // fills.
            case 6:
                this.holder = new ByteReader();
                this.delegate = new ByteReader();
                this.store = new PgsCueState();
                return;
            default:
                this.holder = new Object();
                // Otherwise holder is a plain object that pause and resume use only as a lock, and
                // delegate is a handler on the main looper that scheduleMessage posts timeout
                // messages to.
                this.delegate = new Handler(Looper.getMainLooper(), new MessageCallback(2, this));
                return;
        }
    }

    /**
     * Builds a scope under parent. The two fresh maps hold this scope's values (store) and its
     * protected names (cache), and the evaluator is passed down so that child scopes evaluate the
     * same way.
     */
    public SupportManager(SupportManager parent, LoadHistoryJob signal) {
        this.store = new HashMap();
        this.cache = new HashMap();
        this.holder = parent;
        this.delegate = signal;
    }

    /**
     * Parses one sample as a run of sections, each a type byte, a two-byte size and its payload,
     * and passes every cue built from it to consumer in one call. Cue state is cleared first, so
     * no section carries over from an earlier sample.
     */
    @Override
    public void decodeFrames(byte[] data, int offset, int length, ParseOptions frameInfo, ValueConsumer consumer) {
        PgsCueState subtitle = (PgsCueState) this.store;
        ByteReader sample = (ByteReader) this.holder;
        // The reader is limited to offset + length rather than the array's length, so bytes past
        // this sample in a shared buffer are never parsed.
        sample.reset(offset + length, data);
        sample.setPosition(offset);
        ByteReader decompressedSample = (ByteReader) this.delegate;
        // A leading 0x78 byte marks zlib-compressed data
        if (sample.bytesLeft() > 0 && (sample.data[sample.position] & 255) == 120) {
            // One Inflater is created on first use and kept in cache for later samples; when
            // inflating fails, the sample is parsed as it came.
            if (this.cache == null) {
                this.cache = new Inflater();
            }
            if (ConstantsHolder.inflate(sample, decompressedSample, (Inflater) this.cache)) {
                sample.reset(decompressedSample.limit, decompressedSample.data);
            }
        }
        int[] colors = subtitle.colors;
        ByteReader bitmapData = subtitle.bitmapData;
        subtitle.planeWidth = 0;
        subtitle.planeHeight = 0;
        subtitle.bitmapX = 0;
        subtitle.bitmapY = 0;
        subtitle.bitmapWidth = 0;
        subtitle.bitmapHeight = 0;
        bitmapData.resize(0);
        subtitle.colorsSet = false;
        List<SubtitleCue> cues = new ArrayList<>();
        // A section header needs three bytes, so a shorter tail ends the loop.
        while (sample.bytesLeft() >= 3) {
            int limit = sample.limit;
            int sectionType = sample.readUnsignedByte();
            int sectionSize = sample.readUnsignedShort();
            int nextSectionPos = sample.position + sectionSize;
            SubtitleCue cue;
            // When a section's declared size runs past the limit, the position jumps to the limit
            // and the loop ends without a cue for the partial data.
            if (nextSectionPos > limit) {
                sample.setPosition(limit);
                cue = null;
            } else {
                // Type 128 ends a display set and is the only section type that can yield a cue;
                // every other type only updates the cue state.
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20: {
                            // Palette: entries of id, Y, Cr, Cb and alpha
                            if (sectionSize % 5 != 2) {
                                break;
                            }
                            sample.skipBytes(2);
                            // Clearing the table makes any id the palette leaves out a fully
                            // transparent pixel of value 0.
                            Arrays.fill(colors, 0);
                            int entryCount = sectionSize / 5;
                            for (int i = 0; i < entryCount; i++) {
                                int id = sample.readUnsignedByte();
                                int luma = sample.readUnsignedByte();
                                int chromaRed = sample.readUnsignedByte();
                                int chromaBlue = sample.readUnsignedByte();
                                int alpha = sample.readUnsignedByte();
                                double y = luma;
                                double cr = chromaRed - 128;
                                double cb = chromaBlue - 128;
                                // Full-range YCrCb to RGB, with each channel clamped to 0..255 and
                                // packed as ARGB. For Y 128, Cr 128, Cb 128 and alpha 255, cr and
                                // cb are 0, so red, green and blue are all 128 and the color is
                                // 0xFF808080.
                                int alphaRedGreen = alpha << 24
                                        | ConstantsHolder.clamp((int) (1.402 * cr + y), 0, 255) << 16
                                        | ConstantsHolder.clamp((int) (y - 0.34414 * cb - cr * 0.71414), 0, 255) << 8;
                                // Blue fills the low byte. An id read from one byte can reach 255,
                                // so colors needs room for indices up to 255.
                                colors[id] = ConstantsHolder.clamp((int) (cb * 1.772 + y), 0, 255) | alphaRedGreen;
                            }
                            subtitle.colorsSet = true;
                            break;
                        }
                        case 21: {
                            // Bitmap data, possibly split over several sections
                            if (sectionSize < 4) {
                                break;
                            }
                            // Three bytes are skipped before the flag byte; the flag's top bit
                            // marks the section that starts a bitmap and carries its length and
                            // size.
                            sample.skipBytes(3);
                            boolean isBaseSection = (0x80 & sample.readUnsignedByte()) != 0;
                            int remaining = sectionSize - 4;
                            if (isBaseSection) {
                                // A starting section needs seven more bytes: a three-byte length
                                // plus a two-byte width and a two-byte height.
                                if (remaining < 7) {
                                    break;
                                }
                                int totalLength = sample.readUnsignedInt24();
                                if (totalLength < 4) {
                                    break;
                                }
                                subtitle.bitmapWidth = sample.readUnsignedShort();
                                subtitle.bitmapHeight = sample.readUnsignedShort();
                                // The stored length counts the four bytes of width and height, so
                                // the pixel data is four bytes shorter. For a length of 1004,
                                // bitmapData is sized to 1000 bytes, and sectionSize - 11 data
                                // bytes remain in this section.
                                totalLength -= 4;
                                bitmapData.resize(totalLength);
                                remaining = sectionSize - 11;
                            }
                            // bitmapData's position counts the bytes already collected across
                            // sections, and each later section appends at that point. Bytes beyond
                            // the buffer's limit are not copied and are skipped when the position
                            // jumps to the next section.
                            int position = bitmapData.position;
                            int bitmapLimit = bitmapData.limit;
                            if (position < bitmapLimit && remaining > 0) {
                                int count = Math.min(remaining, bitmapLimit - position);
                                sample.readBytes(bitmapData.data, position, count);
                                bitmapData.setPosition(position + count);
                            }
                            break;
                        }
                        case 22:
                            // Presentation: plane size and bitmap position
                            if (sectionSize < 19) {
                                break;
                            }
                            // The 19 bytes cover plane width and height (4 bytes), 11 skipped
                            // bytes and the bitmap's x and y (4 bytes).
                            subtitle.planeWidth = sample.readUnsignedShort();
                            subtitle.planeHeight = sample.readUnsignedShort();
                            sample.skipBytes(11);
                            subtitle.bitmapX = sample.readUnsignedShort();
                            subtitle.bitmapY = sample.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    int dataLimit;
                    // A cue is built only when the plane and bitmap sizes are nonzero, every byte
                    // of the bitmap has arrived (its position equals a nonzero limit) and a
                    // palette was read in this set.
                    if (subtitle.planeWidth != 0 && subtitle.planeHeight != 0 && subtitle.bitmapWidth != 0
                            && subtitle.bitmapHeight != 0 && (dataLimit = bitmapData.limit) != 0
                            && bitmapData.position == dataLimit && subtitle.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = subtitle.bitmapWidth * subtitle.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int index = 0;
                        // Run-length decoding of palette indices
                        while (index < pixelCount) {
                            // A nonzero byte is one pixel of that palette color, while a zero byte
                            // starts an escape that is read from the following bytes.
                            int colorIndex = bitmapData.readUnsignedByte();
                            int next;
                            if (colorIndex != 0) {
                                next = index + 1;
                                pixels[index] = colors[colorIndex];
                            } else {
                                int switchBits = bitmapData.readUnsignedByte();
                                // A zero right after the zero escape writes nothing, so index
                                // stays where it was.
                                if (switchBits == 0) {
                                    continue;
                                }
                                // Bit 0x40 selects a 14-bit length that takes one more byte:
                                // switch bits 0x45 followed by 0x10 give (5 << 8) | 16 = 1296
                                // pixels, while 0x05 alone gives 5.
                                int runLength = (switchBits & 0x40) == 0
                                        ? switchBits & 0x3f
                                        : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                // Bit 0x80 means a color index byte follows; without it, the run
                                // uses palette entry 0.
                                int runColor = (switchBits & 0x80) == 0 ? colors[0] : colors[bitmapData.readUnsignedByte()];
                                next = runLength + index;
                                Arrays.fill(pixels, index, next, runColor);
                            }
                            index = next;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, subtitle.bitmapWidth, subtitle.bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = subtitle.bitmapX;
                        float planeWidth = subtitle.planeWidth;
                        float bitmapY = subtitle.bitmapY;
                        float planeHeight = subtitle.planeHeight;
                        // Position and size are passed as fractions of the plane: x 480 in a
                        // 1920-wide plane gives 0.25, and a 960-wide bitmap gives a width of 0.5.
                        float relativeWidth = subtitle.bitmapWidth / planeWidth;
                        float relativeHeight = subtitle.bitmapHeight / planeHeight;
                        cue = new SubtitleCue(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                                Integer.MIN_VALUE, -3.4028235E38F, relativeWidth, relativeHeight, false, -16777216,
                                Integer.MIN_VALUE, 0.0F);
                    } else {
                        cue = null;
                    }
                    // State is cleared at every end section, whether or not a cue came out, so an
                    // incomplete set cannot leak into the next one.
                    subtitle.planeWidth = 0;
                    subtitle.planeHeight = 0;
                    subtitle.bitmapX = 0;
                    subtitle.bitmapY = 0;
                    subtitle.bitmapWidth = 0;
                    subtitle.bitmapHeight = 0;
                    bitmapData.resize(0);
                    subtitle.colorsSet = false;
                }
                // Jumping to the end given by sectionSize skips whatever a case left unread,
                // including sections it rejected as too short and sections of unknown type.
                sample.setPosition(nextSectionPos);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        // Cues are delivered once per call, and an empty list is still passed when no end section
        // yielded a cue.
        consumer.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, cues));
    }

    /**
     * Removes the record's pending messages from delegate and sends message 1, carrying traits and
     * the callback's owner, to the bottom bar handler. Returns false and does nothing when the
     * record's callback is no longer available.
     */
    public boolean dispatchRetry(QueueRecord states, int traits) {
        SnackbarCallback context = (SnackbarCallback) states.callback.get();
        if (context != null) {
            ((Handler) this.delegate).removeCallbacksAndMessages(states);
            Handler handler = BottomBar.handler;
            handler.sendMessage(handler.obtainMessage(1, traits, 0, context.owner));
            return true;
        }
        return false;
    }

    /**
     * Looks up the row for one work spec id and generation, builds the result from the first row
     * and returns null when nothing matches. The cursor is closed and the query released in
     * finally, even when a column lookup throws.
     */
    public BlocklistParser getSystemIdInfo(WorkGenerationalId workGenerationalId) {
        Intrinsics.checkNotNullParameter(workGenerationalId, "id");
        String workSpecId = workGenerationalId.workSpecId;
        int generation = workGenerationalId.generation;
        BoundQuery query = BoundQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        query.bindString(1, workSpecId);
        query.bindLong(2, generation);
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.holder;
        workDatabase.b();
        Cursor cursor = workDatabase.m(query);
        BlocklistParser systemIdInfo;
        try {
            int index_WorkSpecId = AppUtils.getColumnIndexOrThrow(cursor, "work_spec_id");
            int index_Generation = AppUtils.getColumnIndexOrThrow(cursor, "generation");
            int index_SystemId = AppUtils.getColumnIndexOrThrow(cursor, "system_id");
            if (cursor.moveToFirst()) {
                String storedWorkSpecId = cursor.getString(index_WorkSpecId);
                int storedGeneration = cursor.getInt(index_Generation);
                int systemId = cursor.getInt(index_SystemId);
                systemIdInfo = new BlocklistParser(storedWorkSpecId, storedGeneration, systemId);
            } else {
                systemIdInfo = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return systemIdInfo;
    }

    /**
     * Makes two passes over the statuses in holder: the first fails on any index of -1, the second
     * on any index that has not reached its items' size. An empty list counts as complete.
     */
    public boolean isComplete() {
        ArrayList statuses = (ArrayList) holder;
        for(int i = 0; i < statuses.size(); i++) {
            if(((ConnectStatus)statuses.get(i)).index == -1) {
                return false;
            }
        }
        for(int i = 0; i < statuses.size(); i++) {
            if(((ConnectStatus)statuses.get(i)).index != ((ConnectStatus)statuses.get(i)).items.size()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The insert runs between calls to c and o on the database, and k runs in finally, so k is
     * reached whether insert returns or throws; o is skipped when insert throws.
     */
    public void insertSystemIdInfo(BlocklistParser paramSystemIdInfo) {
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.holder;
        workDatabase.b();
        workDatabase.c();
        try {
            ((SystemIdInfoWriter) this.delegate).insert(paramSystemIdInfo);
            workDatabase.o();
        } finally {
            workDatabase.k();
        }
    }

    /**
     * Compares the current record's callback to request by identity; a missing current record or a
     * null on either side gives false.
     */
    public boolean isCurrent(SnackbarCallback request) {
        QueueRecord current = (QueueRecord) this.store;
        return current != null && request != null && current.callback.get() == request;
    }

    /**
     * Under the holder lock, a pause applies only to the current record and only once; removing
     * its messages keeps its timeout from firing while it is paused.
     */
    public void pause(SnackbarCallback request) {
        synchronized (this.holder) {
            if (isCurrent(request) && !((QueueRecord) this.store).paused) {
                ((QueueRecord) this.store).paused = true;
                ((Handler) this.delegate).removeCallbacksAndMessages(this.store);
            }
        }
    }

    /**
     * Each track type may hold one exporter: the condition passed to require is false when
     * exporters already contains type.
     */
    public void addSampleExporter(int type, AttachLoader exporter) {
        SparseArray exporters = (SparseArray) this.delegate;
        ArgumentChecks.require("Exactly one SampleExporter can be added for each track type.", !ConstantsHolder.contains(exporters, type));
        exporters.put(type, exporter);
    }

    /**
     * Resuming reschedules the full timeout through scheduleMessage, not the time that was left
     * when the record was paused.
     */
    public void resume(SnackbarCallback request) {
        synchronized (this.holder) {
            if (isCurrent(request) && ((QueueRecord) this.store).paused) {
                ((QueueRecord) this.store).paused = false;
                scheduleMessage((QueueRecord) this.store);
            }
        }
    }

    public void scheduleMessage(QueueRecord states) {
        Handler h2 = (Handler) this.delegate;
        int duration = states.duration;
        // A duration of -2 schedules nothing, so the record never times out. A duration of -1
        // becomes 1500 ms, any other value at or below zero becomes 2750 ms, and positive values
        // are used as given.
        if (duration == -2) {
            return;
        }
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500;
            } else {
                duration = 2750;
            }
        }
        // Earlier messages for the record are removed first, so at most one timeout message, with
        // what 0, is pending for it.
        h2.removeCallbacksAndMessages(states);
        h2.sendMessageDelayed(Message.obtain(h2, 0, states), duration);
    }

    /**
     * Promotes the waiting record in cache to current in store and asks the bottom bar handler to
     * show it with message 0; if the record's callback is gone, current is cleared instead.
     */
    public void flushPending() {
        QueueRecord next = (QueueRecord) this.cache;
        if (next != null) {
            this.store = next;
            this.cache = null;
            SnackbarCallback context = (SnackbarCallback) next.callback.get();
            if (context != null) {
                BottomBar.handler.sendMessage(BottomBar.handler.obtainMessage(0, context.owner));
            } else {
                this.store = null;
            }
        }
    }

    /**
     * Evaluates each statement index in order against this scope and keeps the latest result. A
     * result of type h stops the loop and is returned, and with no indices the result is c.
     */
    public com.google.android.gms.internal.measurement.n_2 evaluateBlock(com.google.android.gms.internal.measurement.e_2 statement) {
        com.google.android.gms.internal.measurement.n_2 fallback = com.google.android.gms.internal.measurement.n_2.c;
        Iterator iterator = statement.A();
        while (iterator.hasNext()) {
            int index = (Integer) iterator.next();
            com.google.android.gms.internal.measurement.n_2 computed = statement.t(index);
            fallback = ((LoadHistoryJob) this.delegate).evaluate(this, computed);
            if (fallback instanceof com.google.android.gms.internal.measurement.h) {
                break;
            }
        }
        return fallback;
    }

    public com.google.android.gms.internal.measurement.n_2 evaluateStatement(com.google.android.gms.internal.measurement.n_2 key) {
        return ((LoadHistoryJob) this.delegate).evaluate(this, key);
    }

    /**
     * Looks the name up in this scope, then in each parent through holder, and returns the nearest
     * value; if no scope holds it, an IllegalArgumentException names it.
     */
    public com.google.android.gms.internal.measurement.n_2 resolve(String rule) {
        SupportManager current = this;
        do {
            HashMap variables = (HashMap) current.store;
            if (variables.containsKey(rule)) {
                return (com.google.android.gms.internal.measurement.n_2) variables.get(rule);
            }
            current = (SupportManager) current.holder;
        } while (current != null);
        throw new IllegalArgumentException(rule + " is not defined");
    }

    /**
     * The child shares this scope's evaluator and starts with empty maps, so its writes through
     * setLocal stay in the child.
     */
    public SupportManager createChild() {
        return new SupportManager(this, (LoadHistoryJob) this.delegate);
    }

    /**
     * Writes only to this scope. A key listed in cache is left unchanged, and a null value removes
     * the key instead of storing null.
     */
    public void setLocal(String key, com.google.android.gms.internal.measurement.n_2 value) {
        HashMap variables = (HashMap) this.store;
        if (!((HashMap) this.cache).containsKey(key)) {
            if (value == null) {
                variables.remove(key);
                return;
            }
            variables.put(key, value);
        }
    }

    /**
     * Walks up while the current scope lacks the name and the parent's hasVariable reports it,
     * then writes in the scope reached. If only the root defines the name, a child's call writes
     * into the root; if no scope defines it, the write stays in this scope.
     */
    public void assignVariable(String name, com.google.android.gms.internal.measurement.n_2 value) {
        SupportManager targetScope = this;
        HashMap variables;
        // Walk up to the scope that already defines the name
        while (true) {
            variables = (HashMap) targetScope.store;
            SupportManager parentScope = (SupportManager) targetScope.holder;
            if (variables.containsKey(name) || parentScope == null || !parentScope.hasVariable(name)) {
                break;
            }
            targetScope = parentScope;
        }
        // The target scope follows the same cache rule as setLocal: a protected name is neither
        // changed nor removed.
        if (!((HashMap) targetScope.cache).containsKey(name)) {
            if (value == null) {
                variables.remove(name);
                return;
            }
            variables.put(name, value);
        }
    }

}
