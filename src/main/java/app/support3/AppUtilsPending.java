/*
 * The members and kinds of app.support3.AppUtils (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into AppUtils when what it uses comes in.
 */
package app.support3;

import app.access.FeatureConfig;
import app.core.MultiTypeHolder;
import app.crash.RupParser;
import app.dispatch.WorkNode;
import app.media.ResultMapper;
import app.popup.PopupJob;
import app.support2.DohService;
import app.support2.WorkSpecDao;
import app.tls.CfResponse;
import app.tls.ErrorBody;
import app.util.text.DecimalValidator;
import app.util.text.TextCharsets;
import app.vpn.callbacks.TaskDispatcher;
import androidx.lifecycle.l0_2;
import builders.ListBuilder;
import codec.EncodeException;
import collections.ArrayUtils;
import collections.BlockEntry;
import collections.BlockReason;
import collections.ChunkedIteratorCoroutine;
import collections.CollectionOps;
import collections.CollectionUtils;
import collections.DispatcherSet;
import collections.ListFactory;
import compat.ThreadLocalHolder;
import coroutines.CancellableRegistry;
import coroutines.CoroutineLauncher;
import coroutines.FutureHandle;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import encoding.JsonConfig;
import encoding.JsonWriter2;
import encoding.NamingPolicy;
import events.EventBatch;
import events.ResponseParser;
import hex.HexDigits;
import indicator.IndicatorDrawable;
import indicator.IndicatorRenderer;
import indicator.IndicatorState;
import material.MaterialRes;
import query.QueryStatement;
import retry.RetryPolicy;
import runtime.ReadPosition;
import runtime.ResultUtils;
import schema.ForeignKeyRow;
import schema.IndexInfo;
import sequences.GeneratorIterator;
import sequences.SequenceOps;
import sqlite.SqlDatabase;
import suspension.CoroutineUtils;
import transforms.TransformSequence;
import transport.TransportResponse;
import upload.UploadOptions;
import vectors.ConstantStateWrapper;
import vectors.DrawableHolder;
import work.WorkConfiguration;
import work.WorkItem;
import app.auth.ui.LabelIcon;
import app.shared.ByteChunk;
import app.shared.CrashFacts;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleRegistry;
import androidx.work.impl.WorkDatabase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.gson.Gson;
import de.blinkt.openvpn.auth2.model.ApiError;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import retrofit2.Response;
import androidx.room.SharedSQLiteStatement;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.io.CloseableKt;

/**
 * Gathers unrelated static helpers around a protobuf wire-format reader, a gzip JSON uploader,
 * SQLite readers, hex and escape formatters, HTTP header parsers, a content-URI trigger limit
 * check and small UI and lifecycle launchers. In the protobuf path, readVarint advances a shared
 * ReadPosition, parseFields turns a buffer into ByteChunk records on top of it, and getStringField
 * and parseProtoResponse look fields up in those records to build a CrashFacts. postRequest runs a
 * loop of HTTP attempts in which each redirect response supplies the next target. The class holds
 * no fields of its own. The protobuf, error-body and header parsers turn bad or truncated input
 * into null, zero or a partial result instead of throwing.
 */
final class AppUtilsPending {

    /**
     * Reads the static enabled flag of LoadHistoryJob, the same flag createFeatureIfEnabled checks
     * before building one.
     */
    public static boolean isFeatureEnabled() {
        return LoadHistoryJob.enabled;
    }

    /**
     * Returns the message of the ApiError that Gson reads from the response's error body, or null
     * at the first missing step: no error body, no body text, or JSON that parses to null. Only
     * gson is null-checked up front; a null response throws inside the try and ends as null too.
     */
    public static final String parseErrorMessage(Gson gson, Response response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gson, "gson");
        try {
            ErrorBody errorBody = response.errorBody();
            if (errorBody == null) {
                return null;
            }
            String string = errorBody.string();
            if (string == null) {
                return null;
            }
            // Any malformed JSON or read failure here is swallowed by the catch below, so callers
            // never see a parse exception from this method.
            ApiError apiError = (ApiError) gson.fromJson(string, (Class) ApiError.class);
            if (apiError == null) {
                return null;
            }
            return apiError.getMessage();
        } catch (Exception unused) {
            return null;
        }
    }

    // Extracts the summary, frame list and key/value notes from a protobuf-encoded report.
    public static CrashFacts parseProtoResponse(byte[] bArr) {
        Object obj;
        String str;
        Object obj2;
        List list;
        String str2;
        String stringField4;
        // An empty or unparseable buffer gives no chunks, and the whole report is then null rather
        // than a CrashFacts full of nulls.
        ArrayList arrayList = parseFields(bArr);
        if (arrayList.isEmpty()) {
            return null;
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                ByteChunk byteChunk = (ByteChunk) next;
                // Only a varint-typed field 6 counts: parseFields leaves payload null just for
                // wire type 0, so a length-delimited field 6 is passed over and its value stays
                // unused.
                if (byteChunk.kind == 6 && byteChunk.payload == null) {
                    obj = next;
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ByteChunk byteChunk2 = (ByteChunk) obj;
        // The first varint field 6, if any, picks which field-16 entry below supplies the frames;
        // with no field 6 every entry is eligible.
        Long valueOf = byteChunk2 == null ? null : Long.valueOf(byteChunk2.timestamp);
        Iterator it2 = arrayList.iterator();
        while (true) {
            if (it2.hasNext()) {
                Object next2 = it2.next();
                if (((ByteChunk) next2).kind == 10) {
                    obj2 = next2;
                    break;
                }
            } else {
                obj2 = null;
                break;
            }
        }
        ByteChunk byteChunk3 = (ByteChunk) obj2;
        byte[] bArr2 = byteChunk3 == null ? null : byteChunk3.payload;
        if (bArr2 == null) {
            str = null;
        } else {
            // The first field 10 is itself a message; its string fields 2 and 4 form the start of
            // the summary.
            ArrayList arrayList2 = parseFields(bArr2);
            String stringField = getStringField(2, arrayList2);
            String stringField2 = getStringField(4, arrayList2);
            Iterator it3 = arrayList2.iterator();
            while (true) {
                if (it3.hasNext()) {
                    Object next3 = it3.next();
                    if (((ByteChunk) next3).kind == 8) {
                        obj = next3;
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            ByteChunk byteChunk4 = (ByteChunk) obj;
            // The fault suffix is added only when nested field 8 is a varint equal to 1; a
            // length-delimited field 8 has value 0 and never matches.
            if (byteChunk4 != null && byteChunk4.timestamp == 1) {
                Iterator it4 = arrayList2.iterator();
                while (true) {
                    if (it4.hasNext()) {
                        Object next4 = it4.next();
                        if (((ByteChunk) next4).kind == 9) {
                            obj = next4;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                ByteChunk byteChunk5 = (ByteChunk) obj;
                // The first nested field 9 value is printed in hex, so a value of 4096 adds "
                // fault=0x1000"; with no field 9 nothing is added.
                str2 = byteChunk5 != null ? AppLog.concat(" fault=0x", Long.toHexString(byteChunk5.timestamp)) : null;
            } else {
                str2 = null;
            }
            // Missing strings are dropped before joining, so only field 2 "A" and field 4 "B" give
            // "A B", one of them gives just that one, and neither gives "".
            String joinToString = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{stringField, stringField2}), " ", null, null, null, 62);
            if (str2 == null) {
                str2 = "";
            }
            // The fault text goes straight after the joined strings with its own leading space,
            // for example "A B fault=0x1000".
            str = joinToString.concat(str2);
        }
        // Field 14 of the top-level message is copied as a string with no further parsing.
        String stringField3 = getStringField(14, arrayList);
        ArrayList arrayList3 = new ArrayList();
        // Every field-16 entry is collected first; the loop below stops at the first one that
        // passes all checks.
        for (Object obj3 : arrayList) {
            if (((ByteChunk) obj3).kind == 16) {
                arrayList3.add(obj3);
            }
        }
        Iterator it5 = arrayList3.iterator();
        // Running off the end means no entry passed, which leaves the frame list empty and its
        // label null.
        while (true) {
            if (!it5.hasNext()) {
                list = DispatcherSet.EMPTY_LIST;
                stringField4 = null;
                break;
            }
            byte[] bArr3 = ((ByteChunk) it5.next()).payload;
            if (bArr3 == null) {
                continue;
            }
            ArrayList arrayList4 = parseFields(bArr3);
            // With a field-6 value known, an entry is skipped unless its own first field 1 holds
            // that same number; an entry with no field 1 compares null to the value and is skipped
            // as well.
            if (valueOf != null) {
                Object idChunk = null;
                for (Object candidate : arrayList4) {
                    if (((ByteChunk) candidate).kind == 1) {
                        idChunk = candidate;
                        break;
                    }
                }
                ByteChunk byteChunkId = (ByteChunk) idChunk;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(byteChunkId != null ? Long.valueOf(byteChunkId.timestamp) : null, valueOf)) {
                    continue;
                }
            }
            // An entry also needs a length-delimited field 2; without one the search moves on to
            // the next entry instead of giving up.
            Object frameChunk = null;
            for (Object candidate : arrayList4) {
                if (((ByteChunk) candidate).kind == 2) {
                    frameChunk = candidate;
                    break;
                }
            }
            ByteChunk byteChunk6 = (ByteChunk) frameChunk;
            if (byteChunk6 == null) {
                continue;
            }
            byte[] bArr4 = byteChunk6.payload;
            if (bArr4 == null) {
                continue;
            }
            ArrayList arrayList5 = parseFields(bArr4);
            // Field 2 inside that nested message becomes the label passed to CrashFacts along with
            // the frames.
            stringField4 = getStringField(2, arrayList5);
            ArrayList arrayList6 = new ArrayList();
            Iterator it6 = arrayList5.iterator();
            while (it6.hasNext()) {
                Object next6 = it6.next();
                if (((ByteChunk) next6).kind == 4) {
                    arrayList6.add(next6);
                }
            }
            ArrayList arrayList7 = new ArrayList();
            Iterator it7 = arrayList6.iterator();
            while (it7.hasNext()) {
                byte[] bArr5 = ((ByteChunk) it7.next()).payload;
                if (bArr5 != null) {
                    arrayList7.add(bArr5);
                }
            }
            // At most the first 24 field-4 payloads are turned into frame lines; any further ones
            // are ignored.
            Iterable chunked = (Iterable) CollectionsKt.take(arrayList7, 24);
            ArrayList frames = new ArrayList(CollectionUtils.toArrayListCopy(chunked));
            list = frames;
            Iterator it8 = chunked.iterator();
            while (it8.hasNext()) {
                ArrayList arrayList8 = parseFields((byte[]) it8.next());
                String stringField5 = getStringField(4, arrayList8);
                if (stringField5 == null) {
                    stringField5 = "??";
                }
                Object offsetChunk = null;
                for (Object candidate : arrayList8) {
                    if (((ByteChunk) candidate).kind == 5) {
                        offsetChunk = candidate;
                        break;
                    }
                }
                ByteChunk byteChunk7 = (ByteChunk) offsetChunk;
                // A frame with no field 5 reports offset 0, and a missing field-4 name prints as
                // "??".
                long j = byteChunk7 == null ? 0L : byteChunk7.timestamp;
                String stringField6 = getStringField(6, arrayList8);
                // Only the part after the last '/' of field 6 is kept, so name "foo", offset 16
                // and "/a/b/lib.so" give "foo+16 (lib.so)"; without field 6 the parentheses hold
                // "?".
                frames.add(stringField5 + "+" + j + " (" + (stringField6 != null ? StringsKt.substringAfterLast(stringField6, '/', stringField6) : "?") + ")");
            }
            break;
        }
        ArrayList arrayList9 = new ArrayList();
        // Unlike field 16, every field-18 entry is used and their lines are appended in order into
        // one list.
        for (Object obj4 : arrayList) {
            if (((ByteChunk) obj4).kind == 18) {
                arrayList9.add(obj4);
            }
        }
        ArrayList arrayList10 = new ArrayList();
        Iterator it9 = arrayList9.iterator();
        while (it9.hasNext()) {
            byte[] bArr6 = ((ByteChunk) it9.next()).payload;
            if (bArr6 != null) {
                arrayList10.add(bArr6);
            }
        }
        ArrayList arrayList11 = new ArrayList();
        Iterator it10 = arrayList10.iterator();
        while (it10.hasNext()) {
            ArrayList arrayList12 = parseFields((byte[]) it10.next());
            ArrayList arrayList13 = new ArrayList();
            Iterator it11 = arrayList12.iterator();
            while (it11.hasNext()) {
                Object next7 = it11.next();
                if (((ByteChunk) next7).kind == 2) {
                    arrayList13.add(next7);
                }
            }
            ArrayList arrayList14 = new ArrayList();
            Iterator it12 = arrayList13.iterator();
            while (it12.hasNext()) {
                byte[] bArr7 = ((ByteChunk) it12.next()).payload;
                if (bArr7 != null) {
                    arrayList14.add(bArr7);
                }
            }
            ArrayList arrayList15 = new ArrayList(CollectionUtils.toArrayListCopy(arrayList14));
            Iterator it13 = arrayList14.iterator();
            while (it13.hasNext()) {
                ArrayList arrayList16 = parseFields((byte[]) it13.next());
                // Each field-2 message inside a field-18 entry becomes "key: value" from its
                // fields 5 and 6, with "?" for a missing key and "" for a missing value.
                String stringField7 = getStringField(5, arrayList16);
                if (stringField7 == null) {
                    stringField7 = "?";
                }
                String stringField8 = getStringField(6, arrayList16);
                if (stringField8 == null) {
                    stringField8 = "";
                }
                arrayList15.add(stringField7 + ": " + stringField8);
            }
            BlockReason.addAllTo(arrayList11, arrayList15);
        }
        List chunkedBy = CollectionOps.chunkedBy(arrayList11, 30);
        // A summary that is empty or only spaces, such as when field 10 had neither string nor
        // fault, is reported as null.
        if (str != null && StringsKt.isBlank(str)) {
            str = null;
        }
        return new CrashFacts(str, stringField3, stringField4, list, chunkedBy);
    }

    /**
     * Maps each cursor row to a ForeignKeyRow from the columns id, seq, from and to, in cursor
     * order, and returns an immutable list. The cursor is read to its end but not closed here.
     */
    public static final List readCursorRows(Cursor cursor) {
        // Column indexes are looked up once before the loop; a cursor lacking one of these columns
        // gives -1, and the reads below then depend on the cursor's handling of that index.
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("seq");
        int columnIndex3 = cursor.getColumnIndex("from");
        int columnIndex4 = cursor.getColumnIndex("to");
        ListBuilder listBuilder = new ListBuilder();
        while (cursor.moveToNext()) {
            int i = cursor.getInt(columnIndex);
            int i2 = cursor.getInt(columnIndex2);
            String string = cursor.getString(columnIndex3);
            // A null from or to value fails this check and throws, so one bad row aborts the whole
            // read instead of being skipped.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(fromColumnIndex)");
            String string2 = cursor.getString(columnIndex4);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "cursor.getString(toColumnIndex)");
            listBuilder.add(new ForeignKeyRow(i, i2, string, string2));
        }
        return CollectionOps.toImmutableList(listBuilder.build());
    }

    public static final IndexInfo readIndexInfo(SqlDatabase sqlDatabase, String str, boolean z) throws IOException {
        IndexInfo indexInfo = null;
        // The index name is placed between backticks inside the SQL text, not bound as a
        // parameter.
        Cursor query = sqlDatabase.query("PRAGMA index_xinfo(`" + str + "`)");
        try {
            int columnIndex = query.getColumnIndex("seqno");
            int columnIndex2 = query.getColumnIndex("cid");
            int columnIndex3 = query.getColumnIndex("name");
            int columnIndex4 = query.getColumnIndex("desc");
            if (columnIndex != -1 && columnIndex2 != -1 && columnIndex3 != -1 && columnIndex4 != -1) {
                TreeMap treeMap = new TreeMap();
                TreeMap treeMap2 = new TreeMap();
                while (query.moveToNext()) {
                    // In SQLite, index_xinfo reports a negative cid for the rowid and for
                    // expression columns, so only rows naming real table columns are kept.
                    if (query.getInt(columnIndex2) >= 0) {
                        int i = query.getInt(columnIndex);
                        String string = query.getString(columnIndex3);
                        // Any positive desc value means a descending column; 0 means ascending.
                        String str2 = query.getInt(columnIndex4) > 0 ? "DESC" : "ASC";
                        Integer valueOf = Integer.valueOf(i);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "columnName");
                        // Both maps are keyed by seqno, so the TreeMaps give names and orders back
                        // in index position order even if the rows arrive out of order, and the
                        // two lists stay aligned index by index.
                        treeMap.put(valueOf, string);
                        treeMap2.put(valueOf, str2);
                    }
                }
                Collection values = treeMap.values();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(values, "columnsMap.values");
                List listCopy = CollectionOps.toListCopy(values);
                Collection values2 = treeMap2.values();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(values2, "ordersMap.values");
                indexInfo = new IndexInfo(str, z, listCopy, CollectionOps.toListCopy(values2));
            }
        } catch (Throwable th) {
            // On a failure the cursor is closed with the exception kept as primary before
            // rethrowing; the normal path closes it after the try.
            CloseableKt.closeFinally(query, th);
            throw th;
        }
        query.close();
        return indexInfo;
    }

    /**
     * Starts the block through l0_2 so it runs while the lifecycle is at least in the given state,
     * returning Unit at once when the lifecycle is already destroyed. The owner's lifecycle must
     * be a LifecycleRegistry, or the cast below throws.
     */
    public static final Object runOnLifecycleState(LifecycleOwner lifecycleOwner, Lifecycle.State state, kotlin.jvm.functions.Function2 function2, kotlin.coroutines.Continuation continuation) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // INITIALIZED is refused with an exception because work cannot be tied to that state.
        if (state == Lifecycle.State.INITIALIZED) {
            throw new IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.");
        }
        if (((LifecycleRegistry) lifecycle).getCurrentState() == Lifecycle.State.DESTROYED) {
            return kotlin.Unit.INSTANCE;
        }
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The lifecycle, target state and block are handed to l0_2, and CoroutineLauncher.runBlock
        // drives it under the caller's continuation.
        Object runBlock = CoroutineLauncher.runBlock(new l0_2(lifecycle, state, function2, null), continuation);
        // The result is either the suspension marker, passed back so the caller suspends, or Unit
        // for any other value.
        if (runBlock != coroutineSingletons) {
            runBlock = kotlin.Unit.INSTANCE;
        }
        return runBlock == coroutineSingletons ? runBlock : kotlin.Unit.INSTANCE;
    }

    // Posts the gzipped JSON batch; a redirect response is retried against its Location, at most five attempts in all.
    public static TransportResponse postRequest(DohService dohService, TaskDispatcher taskDispatcher, RetryPolicy retryPolicy) throws IOException {
        // i counts attempts left: the body runs with i at 5, 4, 3, 2 and 1, and after the fifth
        // redirect the loop ends and returns that last redirect response with its URL still set.
        int i = 5;
        DohService dohService2 = dohService;
        TransportResponse transportResponse;
        do {
            UploadOptions uploadOptions = (UploadOptions) taskDispatcher.target;
            URL url = (URL) dohService2.url;
            // Log tag "TRuntime.CctTransportBackend"; level 4 is Android's Log.INFO, so the URL is
            // logged only when info logging is on for that tag.
            String str = "TRuntime.".concat("CctTransportBackend");
            if (Log.isLoggable(str, 4)) {
                Log.i(str, String.format("Making request to: %s", url));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 30 seconds while the read timeout comes from the
            // UploadOptions on the task dispatcher.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(uploadOptions.readTimeoutMs);
            httpURLConnection.setDoOutput(true);
            // Automatic redirects are off so that 301, 302 and 307 replies come back here and are
            // retried by this loop, with the same body and API key.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            // The API key header is sent only when the service carries a key; a null key leaves it
            // out.
            String str2 = (String) dohService2.apiKey;
            if (str2 != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
            }
            send:
            {
                // The batch is written as JSON through gzip into the request body; each stream is
                // closed in reverse order even on failure, with a close error attached as
                // suppressed.
                try {
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                        try {
                            MultiTypeHolder multiTypeHolder = (MultiTypeHolder) uploadOptions.jsonHolder;
                            EventBatch eventBatch = (EventBatch) dohService2.events;
                            JsonConfig jsonConfig = (JsonConfig) multiTypeHolder.value;
                            HashMap hashMap = jsonConfig.serializers;
                            HashMap hashMap2 = jsonConfig.deserializers;
                            NamingPolicy namingPolicy = jsonConfig.naming;
                            boolean z2 = jsonConfig.serializeNulls;
                            // The writer takes the serializers, deserializers, naming policy and
                            // null handling from the JsonConfig held in the upload options.
                            JsonWriter2 jsonWriter2 = new JsonWriter2(new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)), hashMap, hashMap2, namingPolicy, z2);
                            jsonWriter2.writeBatch(eventBatch);
                            jsonWriter2.finish();
                            // finish and flush must run before the gzip stream is closed so the
                            // whole batch reaches the compressed body.
                            jsonWriter2.out.flush();
                        } catch (Throwable th4) {
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable th5) {
                                th4.addSuppressed(th5);
                            }
                            throw th4;
                        }
                        gZIPOutputStream.close();
                    } catch (Throwable th6) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable th7) {
                                th6.addSuppressed(th7);
                            }
                        }
                        throw th6;
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (ConnectException | UnknownHostException e) {
                    ResultUtils.logWarning("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                    transportResponse = new TransportResponse(500, (URL) null, 0L);
                    break send;
                } catch (EncodeException | IOException e2) {
                    ResultUtils.logWarning("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
                    transportResponse = new TransportResponse(400, (URL) null, 0L);
                    break send;
                }
                // The status read is outside the catches above, so an IOException while reading it
                // propagates to the caller.
                int responseCode2 = httpURLConnection.getResponseCode();
                String str4 = "TRuntime.".concat("CctTransportBackend");
                if (Log.isLoggable(str4, 4)) {
                    Log.i(str4, String.format("Status Code: %d", Integer.valueOf(responseCode2)));
                }
                ResultUtils.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                ResultUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                // Only 301, 302 and 307 count as redirects; any status besides those and 200 is
                // returned as is with no body value.
                if (responseCode2 != 302 && responseCode2 != 301 && responseCode2 != 307) {
                    if (responseCode2 != 200) {
                        transportResponse = new TransportResponse(responseCode2, (URL) null, 0L);
                        break send;
                    }
                    try (InputStream inputStream = httpURLConnection.getInputStream()) {
                        // A 200 body is gunzipped only when the server says Content-Encoding gzip;
                        // otherwise it is read as plain text.
                        InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                        try {
                            transportResponse = new TransportResponse(responseCode2, (URL) null, ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).value);
                        } catch (Throwable th) {
                            if (gZIPInputStream != null) {
                                try {
                                    gZIPInputStream.close();
                                } catch (Throwable th3) {
                                    th.addSuppressed(th3);
                                }
                            }
                            throw th;
                        }
                        if (gZIPInputStream != null) {
                            gZIPInputStream.close();
                        }
                    }
                    break send;
                }
                // A redirect response carries the Location header as its URL, which the code after
                // the block turns into the next attempt's target.
                transportResponse = new TransportResponse(responseCode2, new URL(httpURLConnection.getHeaderField("Location")), 0L);
            }
            URL url2 = (URL) transportResponse.redirectUrl;
            if (url2 != null) {
                ResultUtils.logDebug("CctTransportBackend", "Following redirect to: %s", url2);
                // The next attempt keeps the same event batch and API key and changes only the
                // URL.
                dohService2 = new DohService(url2, (EventBatch) dohService2.events, (String) dohService2.apiKey, 23);
            } else {
                dohService2 = null;
            }
            // A response without a redirect URL ends the loop at once, so the usual case makes
            // exactly one request.
            if (dohService2 == null) {
                return transportResponse;
            }
            i--;
        } while (i >= 1);
        return transportResponse;
    }

    /**
     * Swaps the button's label and icon for a small spinning indicator and a connecting label, and
     * stops it from taking clicks.
     */
    public static void showLoadingState(MaterialButton materialButton) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(materialButton, "button");
        // The tag doubles as a busy flag: a second call while it is set returns early, so the text
        // and icon saved under it are not overwritten with the spinner's.
        if (materialButton.getTag(R.id.google_button_loading_tag) != null) {
            return;
        }
        CharSequence text = materialButton.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        Drawable icon = materialButton.getIcon();
        // The label and icon are stored before being replaced, keeping them on the button under
        // this tag.
        materialButton.setTag(R.id.google_button_loading_tag, new LabelIcon(text, icon));
        Context context = materialButton.getContext();
        // The indicator uses the extra-small circular style, tinted with brand_bright_blue and
        // sized from google_button_spinner_size.
        CircularProgressIndicatorSpec circularProgressIndicatorSpec = new CircularProgressIndicatorSpec(context, null, 0, R.style.Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall);
        circularProgressIndicatorSpec.indicatorColors = new int[]{context.getColor(R.color.brand_bright_blue)};
        circularProgressIndicatorSpec.indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.google_button_spinner_size);
        IndicatorDrawable indicatorDrawable = new IndicatorDrawable(context, circularProgressIndicatorSpec, new IndicatorState(circularProgressIndicatorSpec), new IndicatorRenderer(circularProgressIndicatorSpec));
        Resources resources = context.getResources();
        int i = MaterialRes.indeterminate_static;
        DrawableHolder drawableHolder = new DrawableHolder();
        ThreadLocal threadLocal = ThreadLocalHolder.threadLocal;
        drawableHolder.drawable = resources.getDrawable(i, null);
        new ConstantStateWrapper(drawableHolder.drawable.getConstantState());
        indicatorDrawable.staticDrawable = drawableHolder;
        materialButton.setIcon(indicatorDrawable);
        materialButton.setText(context.getString(R.string.google_connecting));
        // Making the button unclickable blocks repeated taps while loading, and the new label is
        // then announced for accessibility.
        materialButton.setClickable(false);
        materialButton.announceForAccessibility(materialButton.getText());
    }

    /**
     * Launches a PopupJob for the fragment only when d0 is set and the subscription tier's
     * paidOnlyPolicy is enabled; otherwise nothing happens.
     */
    public static void launchConnectionTest(HomeVariantAFragment homeVariantAFragment) {
        if (homeVariantAFragment.d0 != null) {
            FeatureConfig featureConfig = FeatureConfig.INSTANCE;
            if (app.support2.AppUtils.getSubscriptionTier().paidOnlyPolicy.isEnabled()) {
                Context applicationContext = homeVariantAFragment.Y().getApplicationContext();
                // The job runs in the lifecycle scope of what v() returns, with the application
                // context taken from Y().
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeVariantAFragment.v()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopupJob(homeVariantAFragment, applicationContext, null));
            }
        }
    }

    /**
     * Reads cf-meta-upload-bytes as a whole number; a missing header or text that is not a long,
     * after trimming, gives 0, so " 1024 " gives 1024 and "abc" gives 0.
     */
    public static final long getUploadBytes(CfResponse cfResponse) {
        Long l;
        String headerValue = CfResponse.headerValue("cf-meta-upload-bytes", cfResponse);
        return (headerValue == null || (l = StringsKt.toLongOrNull(StringsKt.trim(headerValue).toString())) == null) ? 0L : l.longValue();
    }

    /**
     * Returns the payload of the first chunk with the given field number as text, or null when
     * there is no such chunk or the first match is a varint with no payload.
     */
    public static String getStringField(int i, ArrayList arrayList) {
        Object obj;
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                // Only the first match is used; a later chunk with the same field number is never
                // read.
                if (((ByteChunk) obj).kind == i) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ByteChunk byteChunk = (ByteChunk) obj;
        byte[] bArr = byteChunk == null ? null : byteChunk.payload;
        if (bArr == null) {
            return null;
        }
        // Bytes are decoded with TextCharsets.DEFAULT without checking that they form valid text.
        return new String(bArr, TextCharsets.DEFAULT);
    }

    /**
     * Finds the first server-timing entry whose trimmed text starts with cfSpeedWorker, in any
     * case, and returns its dur= value. A missing entry, a value failing DecimalValidator.PATTERN,
     * a negative number or any exception all give 0.
     */
    public static final double getServerTimingDuration(CfResponse cfResponse) {
        Object obj;
        Object createFailure;
        String trimmed;
        try {
            // Every server-timing header value is gathered and passed through a TransformSequence
            // with ResultMapper(24) before the entries are checked one by one.
            BlockEntry blockEntry = CollectionOps.toBlockEntry((Iterable) cfResponse.headers.values("server-timing"));
            ResultMapper resultMapper = new ResultMapper(24);
            SequenceOps sequenceOps = SequenceOps.DEFAULT;
            Iterator it = new TransformSequence(blockEntry, resultMapper).iterator();
            while (true) {
                if (!it.hasNext()) {
                    trimmed = null;
                    break;
                }
                String str = (String) it.next();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                trimmed = StringsKt.trim(str).toString();
                // The loop stops at the first matching entry; when none matches it runs out and
                // trimmed ends as null.
                if (StringsKt.startsWith(trimmed, "cfSpeedWorker", true)) {
                    break;
                }
            }
            double duration = 0.0d;
            if (trimmed != null) {
                // Everything after the first "dur=" is taken, trimmed, so "cfSpeedWorker;dur=12.5"
                // gives "12.5"; no "dur=" gives an empty string.
                String value = StringsKt.trim(StringsKt.substringAfter(trimmed, "dur=", "")).toString();
                if (value != null) {
                    Double parsed;
                    try {
                        // The pattern check comes before parseDouble, and a NumberFormatException
                        // still ends as null, so odd text never escapes as an exception.
                        parsed = DecimalValidator.PATTERN.matches(value) ? Double.valueOf(Double.parseDouble(value)) : null;
                    } catch (NumberFormatException e) {
                        parsed = null;
                    }
                    // Negative durations are dropped in favour of 0.
                    if (parsed != null && parsed.doubleValue() >= 0.0d) {
                        duration = parsed.doubleValue();
                    }
                }
            }
            createFailure = Double.valueOf(duration);
        } catch (Throwable th) {
            // Any failure in the steps above is wrapped as a Result failure, then mapped to null
            // and finally to 0.
            createFailure = ResultUtils.createFailure(th);
        }
        if (createFailure instanceof Result.Failure) {
            createFailure = null;
        }
        obj = createFailure;
        Double d = (Double) obj;
        if (d == null) {
            return 0.0d;
        }
        return d.doubleValue();
    }

    /**
     * Formats one byte as two hex digits from HexDigits.DIGITS; the mask after the shift removes
     * sign extension, so byte -1 gives both nibbles as 15.
     */
    public static final String byteToHex(byte b) {
        char[] digits = HexDigits.DIGITS;
        return new String(new char[]{digits[(b >> 4) & 15], digits[b & 15]});
    }

    /**
     * Formats an int as hex without leading zeros; negative values keep all eight digits because
     * their top nibble is never 0.
     */
    public static final String intToHex(int i) {
        // Zero is special-cased because all eight nibbles would be stripped below, leaving an
        // empty string.
        if (i == 0) {
            return "0";
        }
        char[] digits = HexDigits.DIGITS;
        char[] cArr = {digits[(i >> 28) & 15], digits[(i >> 24) & 15], digits[(i >> 20) & 15], digits[(i >> 16) & 15], digits[(i >> 12) & 15], digits[(i >> 8) & 15], digits[(i >> 4) & 15], digits[i & 15]};
        int i2 = 0;
        // Leading '0' digits are skipped: 255 gives nibbles 0,0,0,0,0,0,15,15, so i2 becomes 6 and
        // two characters are returned.
        while (i2 < 8 && cArr[i2] == '0') {
            i2++;
        }
        if (i2 < 0) {
            throw new IndexOutOfBoundsException(AppLog.wrap(i2, "startIndex: ", ", endIndex: 8, size: 8"));
        }
        if (i2 > 8) {
            throw new IllegalArgumentException(AppLog.wrap(i2, "startIndex: ", " > endIndex: 8"));
        }
        return new String(cArr, i2, 8 - i2);
    }

    /**
     * Returns an iterator whose items are produced lazily by ChunkedIteratorCoroutine from the
     * source iterator and the two ints, pulling source items only as the result is iterated.
     */
    public static final Iterator chunkedIterator(Iterator it, int i, int i2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "iterator");
        // An empty source gives the shared empty iterator and no coroutine is built.
        if (!it.hasNext()) {
            return kotlin.collections.EmptyIterator.INSTANCE;
        }
        // The generator starts with the coroutine as its first step and runs it only when hasNext
        // or next is first called.
        ChunkedIteratorCoroutine chunkedIteratorCoroutine = new ChunkedIteratorCoroutine(i, i2, it, null);
        GeneratorIterator generatorIterator = new GeneratorIterator();
        generatorIterator.setNextStep(CoroutineUtils.createUnintercepted(generatorIterator, generatorIterator, chunkedIteratorCoroutine));
        return generatorIterator;
    }

    /**
     * Adds a record through RupParser for the context; the Throwable argument is not passed on.
     */
    public static void reportCrash(Context context, Throwable th) {
        try {
            RupParser.addRecord(context);
        } catch (Exception e) {
            // A failure while adding the record is logged and swallowed, so this call never throws
            // an Exception to its caller.
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
    }

    /**
     * Builds a LoadHistoryJob only while its static enabled flag is set; otherwise returns null,
     * which callers must handle.
     */
    public static LoadHistoryJob createFeatureIfEnabled() {
        if (LoadHistoryJob.enabled) {
            return new LoadHistoryJob();
        }
        return null;
    }

    /**
     * Same pattern as createFeatureIfEnabled, gated on LoadAchievementsCoroutine's own static
     * flag.
     */
    public static LoadAchievementsCoroutine createOtherIfEnabled() {
        if (LoadAchievementsCoroutine.enabled) {
            return new LoadAchievementsCoroutine();
        }
        return null;
    }

    /**
     * Wraps the scheduled future in a FutureHandle and adds it to the registry, which can then
     * reach the future through that handle.
     */
    public static final void registerFutureHandle(CancellableRegistry cancellableRegistry, ScheduledFuture scheduledFuture) {
        cancellableRegistry.add(new FutureHandle(scheduledFuture));
    }

    /**
     * Throws IllegalArgumentException when the content-URI workers about to be enqueued, added to
     * those already stored, would pass the configured limit. The database is queried only when the
     * new work has at least one such worker.
     */
    public static final void checkContentUriWorkerLimit(WorkDatabase workDatabase, WorkConfiguration workConfiguration, WorkNode workNode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workConfiguration, "configuration");
        // The walk starts from the given node and keeps a work list, adding each visited node's
        // parents so their workers are counted too.
        ArrayList mutableListOf = ListFactory.mutableListOf(new WorkNode[]{workNode});
        int i = 0;
        int i2 = 0;
        while (!mutableListOf.isEmpty()) {
            WorkNode workNode2 = (WorkNode) BlockReason.removeFirst(mutableListOf);
            Iterable iterable = (Iterable) workNode2.dependents;
            int i3 = 0;
            // A dependents collection known to be empty skips the scan; for each item, a non-empty
            // trigger list in its constraints counts as one content-URI worker.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    if (!((WorkItem) it.next()).spec.constraints.triggers.isEmpty()) {
                        i3++;
                        // A negative count can only come from int overflow, and in that case this
                        // throws instead of continuing.
                        if (i3 < 0) {
                            ListFactory.throwIndexOverflow();
                            throw null;
                        }
                    }
                }
            }
            i2 += i3;
            // The prerequisite continuations' workers count too.
            List list = workNode2.parents;
            if (list != null) {
                mutableListOf.addAll(list);
            }
        }
        // With no content-URI workers in this operation, the query and the limit check are skipped
        // entirely.
        if (i2 != 0) {
            WorkSpecDao t = workDatabase.t();
            // Counts stored work specs that have content URI triggers and whose state is not one
            // of 2, 3 or 5.
            SharedSQLiteStatement acquire = QueryStatement.acquire(0, "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
            WorkDatabase workDatabase2 = t.db;
            workDatabase2.b();
            Cursor m = workDatabase2.m(acquire);
            try {
                if (m.moveToFirst()) {
                    i = m.getInt(0);
                }
            } finally {
                // The cursor and the shared statement are released even if reading the count
                // fails.
                m.close();
                acquire.release();
            }
            int i4 = workConfiguration.contentUriWorkersLimit;
            // For example, limit 8, 6 already stored and 3 new gives 9 > 8, which throws; exactly
            // reaching the limit, 6 plus 2, is allowed.
            if (i + i2 > i4) {
                throw new IllegalArgumentException(AppLog.close(AppLog.startWith(i4, i, "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: ", ";\nalready enqueued count: ", ";\ncurrent enqueue operation count: "), i2, ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."));
            }
        }
    }

    /**
     * Renders a byte string as text with C-style escapes: quotes, apostrophes and backslashes get
     * a backslash, common control bytes get letter escapes, printable ASCII is kept, and every
     * other byte becomes an octal escape.
     */
    public static String escapeBytes(com.google.crypto.tink.shaded.protobuf.j_2 bytes) {
        // The builder starts sized to the byte count; escapes may make the result longer.
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.b(i);
            // The values 34, 39 and 92 are the ASCII codes for the double quote, the apostrophe
            // and the backslash.
            if (b == 34) {
                sb.append("\\\"");
            } else if (b == 39) {
                sb.append("\\'");
            } else if (b != 92) {
                // Both continue in a case and break after the default end the current byte, since
                // nothing follows the switch in the loop.
                switch (b) {
                    case 7:
                        sb.append("\\a");
                        continue;
                    case 8:
                        sb.append("\\b");
                        continue;
                    case 9:
                        sb.append("\\t");
                        continue;
                    case 10:
                        sb.append("\\n");
                        continue;
                    case 11:
                        sb.append("\\v");
                        continue;
                    case 12:
                        sb.append("\\f");
                        continue;
                    case 13:
                        sb.append("\\r");
                        continue;
                    default:
                        // Bytes are signed, so values from 128 up read as negative and fail b < 32
                        // or b > 126 with the control bytes; byte 0x80 gives "\200" and byte 1
                        // gives "\001".
                        if (b < 32 || b > 126) {
                            // Non-printable bytes become three-digit octal escapes.
                            sb.append('\\');
                            sb.append((char) (((b >>> 6) & 3) + 48));
                            sb.append((char) (((b >>> 3) & 7) + 48));
                            sb.append((char) ((b & 7) + 48));
                            break;
                        } else {
                            sb.append((char) b);
                            break;
                        }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    // Splits a protobuf wire-format buffer into field chunks; fixed32 and fixed64 fields are skipped.
    public static ArrayList parseFields(byte[] bArr) {
        // Parsing stops at the first truncated or unknown field and returns the chunks read so
        // far, so bad input gives a shorter list, never an exception.
        ArrayList arrayList = new ArrayList();
        ReadPosition readPosition = new ReadPosition();
        while (readPosition.pos < bArr.length) {
            Long readVarint = readVarint(readPosition, bArr);
            if (readVarint == null) {
                break;
            }
            long longValue = readVarint.longValue();
            // Each tag varint packs the field number above three low bits of wire type; 0x08 gives
            // field 1 with type 0.
            int i = (int) (longValue >>> 3);
            int i2 = (int) (longValue & 7);
            // Type 0 stores the varint value in the chunk's timestamp with no payload, so bytes 08
            // 96 01 give a chunk with field 1 and value 150.
            if (i2 == 0) {
                Long readVarint2 = readVarint(readPosition, bArr);
                if (readVarint2 == null) {
                    break;
                } else {
                    arrayList.add(new ByteChunk(i, readVarint2.longValue(), null));
                }
            } else if (i2 != 1) {
                if (i2 == 2) {
                    Long readVarint3 = readVarint(readPosition, bArr);
                    if (readVarint3 == null) {
                        break;
                    }
                    long longValue2 = readVarint3.longValue();
                    // A declared length larger than the bytes left ends parsing instead of copying
                    // past the buffer end.
                    if (longValue2 >= 0 && longValue2 <= bArr.length - readPosition.pos) {
                        arrayList.add(new ByteChunk(i, 0L, ArrayUtils.copyOfRange(bArr, readPosition.pos, (int) (readPosition.pos + longValue2))));
                        readPosition.pos = (int) (readPosition.pos + longValue2);
                    } else {
                        break;
                    }
                } else if (i2 != 5) {
                    // Any other wire type, such as the group markers 3 and 4, ends parsing because
                    // its length cannot be known here.
                    break;
                } else {
                    // The position moves past the four fixed bytes first and is then checked, so a
                    // cut-off fixed32 stops the loop.
                    readPosition.pos += 4;
                    if (readPosition.pos > bArr.length) {
                        break;
                    }
                }
            } else {
                readPosition.pos += 8;
                if (readPosition.pos > bArr.length) {
                    break;
                }
            }
        }
        return arrayList;
    }

    // Reads a base-128 varint at the current position, or null if the buffer ends first.
    public static final Long readVarint(ReadPosition readPosition, byte[] bArr) {
        // The ReadPosition moves past each byte read, even when null is returned, so callers
        // continue from where the varint ended.
        int i = 0;
        long j = 0;
        while (true) {
            int i2 = readPosition.pos;
            // Reaching the buffer end, or a shift of 64 bits after ten continuation bytes, gives
            // null instead of a value.
            if (i2 >= bArr.length || i >= 64) {
                return null;
            }
            readPosition.pos = i2 + 1;
            byte b = bArr[i2];
            // Each byte's low seven bits go in at the next seven-bit step, least significant
            // first: 0x96 then 0x01 give 22 plus 1 shifted by 7, which is 150.
            j |= ((long) (b & Byte.MAX_VALUE)) << i;
            // A byte below 128 has no continuation bit and ends the varint.
            if ((b & 255) < 128) {
                return Long.valueOf(j);
            }
            i += 7;
        }
    }

}
