/*
 * Collects static helpers that share no state with one another. Four geometry methods share one
 * direction code (17, 33, 66 or 130) and rank rectangles for directional focus search;
 * isBestCandidate combines the overlap and distance tests. A small protobuf wire-format reader
 * (readVarint, then parseFields, then findString) feeds parseReport, which condenses a nested
 * binary report into a signal line, frames and log lines. The VPN notification helpers take their
 * PendingIntent request codes from notificationRequestCode. The rest read stored update data,
 * SQLite index metadata, JSON scan results and theme colours, and the class ends with abstract
 * hooks that a subclass must implement for BaseFuture.
 */
package app.support;

import util.MathUtils;

import common.Analytics;
import common.NoWhenBranchException;
import common.ParsedReport;
import common.ProtoField;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.x_2;

import compat.InsetsControllerBase;

import core.Failed;
import core.LazyValue;
import core.Pair;
import core.Unit;

import runtime.ArrayUtils;
import runtime.CollectionUtils;
import runtime.EmptyList;
import runtime.Intrinsics;
import runtime.IterableUtils;
import runtime.Maps;
import runtime.MutableCollections;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.gson.Gson;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.auth2.model.ApiError;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;
import de.blinkt.openvpn.fragments.antivirus.AttachmentKind;
import de.blinkt.openvpn.fragments.antivirus.ScanResult;
import de.blinkt.openvpn.ui.splash.NotificationActions;
import de.blinkt.openvpn.vpnservice.receiver.VpnNotificationActionReceiver;
import de.blinkt.openvpn.vpnservice.receiver.VpnNotificationDisconnectActivity;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import concurrent.CancelFutureHandler;
import concurrent.CancellableTask;
import concurrent.CoroutineBase;
import concurrent.Scopes;

import location.LocationFilter;

import keys.LookupKey;

import tickets.TicketDisplayStatus;
import tickets.TicketStatusMappings;

import supportdb.TicketRow;

import io.securevpn.android.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;

import javax.net.ssl.SSLSocket;

import http.ResponseBody;

import auth.AccountAuth;

import org.json.JSONObject;

import functions.CoroutineInvoker;

import retrofit2.Response;

import drawable.DelegateState;
import drawable.VectorDrawableWrapper;

import progress.SpinnerAnimatorDelegate;
import progress.SpinnerDrawable;
import progress.SpinnerDrawingDelegate;

import materialres.MaterialDrawables;

import res.ResourceHelper;

import color.ColorUtils;

import insets.KeyboardController;

import view.InsetsControllerApi20;
import view.InsetsControllerApi30;
import view.InsetsControllerApi35;

import ui.ButtonLoadingState;

import update.TextMatcher;
import update.UpdateInfo;

import text.StringUtils;
import text.TextCharsets;

import builders.ListBuilder;

import room.ForeignKeyColumn;
import room.IndexInfo;

import sqlite.Database;

import refs.IntHolder;

import futures.BaseFuture;
import futures.ListenerNode;
import futures.WaiterNode;

/**
 * The class holds static helpers and seven abstract hooks. The helpers need no instance, while the
 * hooks exist only in a concrete subclass, which performs the field updates for BaseFuture and its
 * listener and waiter nodes.
 */
public abstract class VpnUtils {
    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    /**
     * Falls back to the given context when getApplicationContext returns null, so the same named
     * preferences file is opened with mode 0 (private) either way.
     */
    public static SharedPreferences getMessagingPreferences(Context context) {
        Context applicationContext = context.getApplicationContext();
        return (applicationContext != null ? applicationContext : context)
                .getSharedPreferences("com.google.firebase.messaging", 0);
    }

    /**
     * Folds the high 32 bits into the low 32 with XOR, which is the same result Long.hashCode
     * gives. For example, 0x100000001 gives 1 ^ 1 = 0.
     */
    public static int hashCodeOf(long value) {
        return (int) (value ^ value >>> 32);
    }

    /**
     * Adds 16 to the protocol's request code so this activity intent never shares a code with the
     * broadcast built for the same protocol in addDisconnectAction. For "openvpn" that is 19969 +
     * 16 = 19985. The broadcast codes fall in 19968–19971 and the activity codes in 19984–19987,
     * and both stay clear of the 20000 used by mainActivityIntent.
     */
    public static PendingIntent disconnectActivityIntent(Service service, String protocol) {
        Intent intent = new Intent(service, VpnNotificationDisconnectActivity.class).putExtra("protocol", protocol)
                .addFlags(276889600);
        return PendingIntent.getActivity(service, notificationRequestCode(protocol) + 16, intent, 201326592);
    }

    /**
     * Tests only the axis of movement, asking whether dest lies beyond source on the side that
     * direction names. For 130, dest must start below source's top and end below source's bottom.
     * Example: source top 0 bottom 50 with dest top 20 bottom 60 gives true, while dest top 20
     * bottom 40 gives false because dest does not reach past source. Any code other than the four
     * listed throws.
     */
    public static boolean isCandidateInDirection(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    int sourceTop = source.top;
                    int destTop = dest.top;
                    if ((sourceTop < destTop || source.bottom <= destTop) && source.bottom < dest.bottom) {
                        return true;
                    }
                } else {
                    int sourceLeft = source.left;
                    int destLeft = dest.left;
                    if ((sourceLeft < destLeft || source.right <= destLeft) && source.right < dest.right) {
                        return true;
                    }
                }
            } else {
                // For 33 the test mirrors the 130 case upward: dest must end above source's bottom
                // and start above source's top.
                int sourceBottom = source.bottom;
                int destBottom = dest.bottom;
                if ((sourceBottom > destBottom || source.top >= destBottom) && source.top > dest.top) {
                    return true;
                }
            }
        } else {
            // For 17 the test is the horizontal mirror: dest must end left of source's right edge
            // and begin left of source's left edge.
            int sourceRight = source.right;
            int destRight = dest.right;
            if ((sourceRight > destRight || source.left >= destRight) && source.left > dest.left) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the static TraceSession flag, which createTracer also checks, so the two always agree
     * on whether a session can be created.
     */
    public static boolean isTracingEnabled() {
        return TraceSession.enabled;
    }

    /**
     * readStoredUpdate yields null for a missing, blank or malformed record. A record counts only
     * when both versionCode and minSupportedVersionCode exceed 5, so versionCode 7 with
     * minSupportedVersionCode 0 (its default) is rejected.
     */
    public static boolean hasValidUpdate(Context context) {
        UpdateInfo info = readStoredUpdate(context);
        return info != null && info.versionCode > 5 && info.minSupportedVersionCode > 5;
    }

    /**
     * Measures the gap between source's leading edge and dest's near edge, clamped at zero so that
     * touching or overlapping rectangles give 0. Example for 130: source bottom 100 with dest top
     * 140 gives 40, while dest top 90 gives max(0, -10) = 0. isBestCandidate uses this value as
     * the candidate's distance.
     */
    public static int distanceAlongDirection(int direction, Rect source, Rect dest) {
        int near;
        int far;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    near = dest.top;
                    far = source.bottom;
                } else {
                    near = dest.left;
                    far = source.right;
                }
            } else {
                // For 33 and 17 the operands swap, because the gap runs from dest's far edge back
                // to source's top or left edge.
                near = source.top;
                far = dest.bottom;
            }
        } else {
            near = source.left;
            far = dest.right;
        }
        return Math.max(0, near - far);
    }

    /**
     * Returns the absolute distance between centres on the axis across the movement: horizontal
     * centres for 33 and 130, vertical centres for 17 and 66. Example for 130: source left 0 width
     * 100 has centre 50 and dest left 80 width 40 has centre 100, giving 50. Each half-width is
     * rounded down by integer division.
     */
    public static int offsetAcrossDirection(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction == 33) {
                return Math.abs((source.width() / 2 + source.left) - (dest.width() / 2 + dest.left));
            }
            if (direction != 66) {
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return Math.abs((source.width() / 2 + source.left) - (dest.width() / 2 + dest.left));
            }
        }
        return Math.abs((source.height() / 2 + source.top) - (dest.height() / 2 + dest.top));
    }

    /**
     * Request code 20000 lies outside the range used by the VPN notification intents, so replacing
     * one of them never replaces this intent.
     */
    public static final PendingIntent mainActivityIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class).addFlags(805306368);
        return PendingIntent.getActivity(context, 20000, intent, 201326592);
    }

    /**
     * Converts a failed response's error body into an ApiError with Gson and returns its message.
     * A missing body, a null parse result, or any exception while reading or parsing yields null,
     * so callers only ever get a message or null, never an exception.
     */
    public static final String parseErrorMessage(Gson gson, Response response) {
        try {
            ResponseBody body = response.errorBody();
            if (body != null) {
                String json = body.string();
                if (json != null) {
                    ApiError error = gson.fromJson(json, ApiError.class);
                    if (error != null) {
                        return error.getMessage();
                    }
                }
            }
        } catch (Exception e) {
            // An unreadable error body yields no message.
        }
        return null;
    }

    /**
     * Always opens the file through the application context; readStoredUpdate reads its
     * "release_json" entry.
     */
    public static SharedPreferences getUpdateNotifierPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("app_update_notifier_prefs", 0);
    }

    /**
     * Field 6 selects the thread, field 10 holds the signal, field 14 the abort message, field 16
     * the threads and field 18 the log buffers. The method returns null only when the top level
     * yields no parsable field. Otherwise each part of the ParsedReport may be null or empty on
     * its own.
     */
    public static ParsedReport parseReport(byte[] data) {
        ArrayList fields = parseFields(data);
        if (fields.isEmpty()) {
            return null;
        }
        ProtoField threadIdField = null;
        for (int i = 0; i < fields.size(); i++) {
            ProtoField field = (ProtoField) fields.get(i);
            // Only a varint field 6 counts (bytes == null), so a length-delimited field with the
            // same number is never taken as the thread id.
            if (field.number == 6 && field.bytes == null) {
                threadIdField = field;
                break;
            }
        }
        Long crashedThreadId = threadIdField != null ? Long.valueOf(threadIdField.value) : null;
        ProtoField signalField = null;
        for (int i = 0; i < fields.size(); i++) {
            ProtoField field = (ProtoField) fields.get(i);
            if (field.number == 10) {
                signalField = field;
                break;
            }
        }
        String signal;
        byte[] signalData;
        // The signal must be length-delimited. Its inner fields 2 and 4 are joined with a space,
        // skipping whichever is absent. A fault suffix is appended only when inner field 8 is the
        // varint 1 and field 9 exists. Example: fields 2 "A", 4 "B", 8 = 1 and 9 = 255 give "A B
        // fault=0xff".
        if (signalField != null && (signalData = signalField.bytes) != null) {
            ArrayList signalFields = parseFields(signalData);
            String signalName = findString(2, signalFields);
            String signalCode = findString(4, signalFields);
            ProtoField hasFaultField = null;
            for (int i = 0; i < signalFields.size(); i++) {
                ProtoField field = (ProtoField) signalFields.get(i);
                if (field.number == 8) {
                    hasFaultField = field;
                    break;
                }
            }
            String fault;
            if (hasFaultField != null && hasFaultField.value == 1L) {
                ProtoField faultField = null;
                for (int i = 0; i < signalFields.size(); i++) {
                    ProtoField field = (ProtoField) signalFields.get(i);
                    if (field.number == 9) {
                        faultField = field;
                        break;
                    }
                }
                if (faultField != null) {
                    fault = MathUtils.concat(" fault=0x", Long.toHexString(faultField.value));
                } else {
                    fault = null;
                }
            } else {
                fault = null;
            }
            signal = CollectionUtils.joinToString(ArrayUtils.listOfNotNull(new String[]{signalName, signalCode}), " ",
                    null, null, null, 62).concat(fault == null ? "" : fault);
        } else {
            signal = null;
        }
        String abortMessage = findString(14, fields);
        ArrayList threads = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            Object field = fields.get(i);
            if (((ProtoField) field).number == 16) {
                threads.add(field);
            }
        }
        // frames stays the shared empty list when no thread qualifies, so the report carries an
        // empty list rather than null.
        String threadName = null;
        List frames = EmptyList.INSTANCE;
        // When a thread id was found, only the thread whose inner field 1 equals it is used.
        // Otherwise the first thread holding a length-delimited backtrace (inner field 2) is used.
        // The loop stops after the first thread that reaches frame extraction, even if that thread
        // turns out to have no frames.
        for (int i = 0; i < threads.size(); i++) {
            byte[] threadData = ((ProtoField) threads.get(i)).bytes;
            if (threadData == null) {
                continue;
            }
            ArrayList threadFields = parseFields(threadData);
            if (crashedThreadId != null) {
                ProtoField idField = null;
                for (int j = 0; j < threadFields.size(); j++) {
                    ProtoField field = (ProtoField) threadFields.get(j);
                    if (field.number == 1) {
                        idField = field;
                        break;
                    }
                }
                // A thread without field 1 compares as null, which never equals the non-null id,
                // so that thread is skipped.
                if (!Intrinsics.areEqual(idField != null ? Long.valueOf(idField.value) : null, crashedThreadId)) {
                    continue;
                }
            }
            ProtoField backtraceField = null;
            for (int j = 0; j < threadFields.size(); j++) {
                ProtoField field = (ProtoField) threadFields.get(j);
                if (field.number == 2) {
                    backtraceField = field;
                    break;
                }
            }
            if (backtraceField == null) {
                continue;
            }
            byte[] backtraceData = backtraceField.bytes;
            if (backtraceData == null) {
                continue;
            }
            ArrayList backtraceFields = parseFields(backtraceData);
            // threadName comes from field 2 of the backtrace message, not of the thread message,
            // and it is overwritten only by the thread that ends the loop.
            threadName = findString(2, backtraceFields);
            ArrayList frameFields = new ArrayList<>();
            for (int j = 0; j < backtraceFields.size(); j++) {
                Object field = backtraceFields.get(j);
                if (((ProtoField) field).number == 4) {
                    frameFields.add(field);
                }
            }
            ArrayList frameData = new ArrayList<>();
            for (int j = 0; j < frameFields.size(); j++) {
                byte[] bytes = ((ProtoField) frameFields.get(j)).bytes;
                if (bytes != null) {
                    frameData.add(bytes);
                }
            }
            // Only the first 24 frame entries are rendered, each as "function+offset (file)". A
            // missing function becomes "??", a missing offset field becomes 0, and the file shows
            // only the text after its last '/'. Example: function "f", offset 16 and file
            // "/lib/x.so" give "f+16 (x.so)"; with no file the line reads "f+16 (?)".
            Iterable firstFrames = (Iterable) CollectionUtils.take(frameData, 24);
            ArrayList frameLines = new ArrayList<>(IterableUtils.sizeOrDefault(firstFrames));
            frames = frameLines;
            for (Object entry : firstFrames) {
                ArrayList entryFields = parseFields((byte[]) entry);
                String function = findString(4, entryFields);
                if (function == null) {
                    function = "??";
                }
                ProtoField offsetField = null;
                for (int j = 0; j < entryFields.size(); j++) {
                    ProtoField field = (ProtoField) entryFields.get(j);
                    if (field.number == 5) {
                        offsetField = field;
                        break;
                    }
                }
                long offset = offsetField != null ? offsetField.value : 0L;
                String file = findString(6, entryFields);
                frameLines.add(function + "+" + offset + " ("
                        + (file != null ? StringUtils.substringAfterLast('/', file, file) : "?") + ")");
            }
            break;
        }
        // Every field 18 contributes its inner field-2 entries. Each entry renders as "tag:
        // message", using "?" when inner field 5 is missing and an empty message when field 6 is
        // missing. Lines from all buffers are joined in field order, and only the last 30 are
        // kept.
        ArrayList logFields = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            Object field = fields.get(i);
            if (((ProtoField) field).number == 18) {
                logFields.add(field);
            }
        }
        ArrayList logData = new ArrayList<>();
        for (int i = 0; i < logFields.size(); i++) {
            byte[] bytes = ((ProtoField) logFields.get(i)).bytes;
            if (bytes != null) {
                logData.add(bytes);
            }
        }
        ArrayList logLines = new ArrayList<>();
        for (int i = 0; i < logData.size(); i++) {
            ArrayList entryFields = parseFields((byte[]) logData.get(i));
            ArrayList messageFields = new ArrayList<>();
            for (int j = 0; j < entryFields.size(); j++) {
                Object field = entryFields.get(j);
                if (((ProtoField) field).number == 2) {
                    messageFields.add(field);
                }
            }
            ArrayList messageData = new ArrayList<>();
            for (int j = 0; j < messageFields.size(); j++) {
                byte[] bytes = ((ProtoField) messageFields.get(j)).bytes;
                if (bytes != null) {
                    messageData.add(bytes);
                }
            }
            ArrayList lines = new ArrayList<>(IterableUtils.sizeOrDefault(messageData));
            for (int j = 0; j < messageData.size(); j++) {
                ArrayList messageParts = parseFields((byte[]) messageData.get(j));
                String tag = findString(5, messageParts);
                String tagOrUnknown = tag == null ? "?" : tag;
                String message = findString(6, messageParts);
                if (message == null) {
                    message = "";
                }
                lines.add(tagOrUnknown + ": " + message);
            }
            MutableCollections.addAll(logLines, lines);
        }
        List lastLogLines = CollectionUtils.takeLast(logLines, 30);
        // A blank signal line is reported as null instead of an empty string. This happens when
        // the signal had neither field 2 nor field 4 and no fault suffix.
        String signalOrNull = signal != null ? StringUtils.isBlank(signal) ? null : signal : null;
        return new ParsedReport(signalOrNull, abortMessage, threadName, frames, lastLogLines);
    }

    /**
     * Reads every remaining row into a ForeignKeyColumn from the "id", "seq", "from" and "to"
     * columns, then returns the list sorted with CollectionUtils.sorted. The cursor is advanced
     * here but not closed, so the caller keeps ownership of it.
     */
    public static final List readForeignKeyColumns(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex("id");
        int seqColumnIndex = cursor.getColumnIndex("seq");
        int fromColumnIndex = cursor.getColumnIndex("from");
        int toColumnIndex = cursor.getColumnIndex("to");
        ListBuilder builder = new ListBuilder();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(idColumnIndex);
            int seq = cursor.getInt(seqColumnIndex);
            String from = cursor.getString(fromColumnIndex);
            String to = cursor.getString(toColumnIndex);
            builder.add(new ForeignKeyColumn(id, seq, from, to));
        }
        return CollectionUtils.sorted(builder.build());
    }

    public static final IndexInfo readIndex(Database db, String name, boolean unique) throws IOException {
        Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        IndexInfo index;
        try {
            int seqnoColumnIndex = cursor.getColumnIndex("seqno");
            int cidColumnIndex = cursor.getColumnIndex("cid");
            int nameColumnIndex = cursor.getColumnIndex("name");
            int descColumnIndex = cursor.getColumnIndex("desc");
            if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                index = null;
            } else {
                TreeMap columnsMap = new TreeMap<>();
                TreeMap ordersMap = new TreeMap<>();
                while (cursor.moveToNext()) {
                    // Negative column ids are not part of the index columns.
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue;
                    }
                    int seqno = cursor.getInt(seqnoColumnIndex);
                    String columnName = cursor.getString(nameColumnIndex);
                    String order = cursor.getInt(descColumnIndex) > 0 ? "DESC" : "ASC";
                    columnsMap.put(seqno, columnName);
                    ordersMap.put(seqno, order);
                }
                Collection columns = columnsMap.values();
                List columnList = CollectionUtils.toList((Iterable) columns);
                Collection orders = ordersMap.values();
                List orderList = CollectionUtils.toList((Iterable) orders);
                index = new IndexInfo(name, unique, columnList, orderList);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                InsetsControllerBase.closeFinally(cursor, e);
            }
        }
        cursor.close();
        return index;
    }

    /**
     * When bit 4 of flags is set, the receiver is registered with a permission named after a
     * package plus ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION". The application package is tried
     * first, then the op package, and a RuntimeException is thrown when checkSelf reports non-zero
     * for both.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if ((flags & 4) != 0) {
            String permission = context.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (Permissions.checkSelf(context, permission) != 0) {
                permission = context.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                if (Permissions.checkSelf(context, permission) != 0) {
                    throw new RuntimeException(MathUtils.concat("Permission ", permission,
                            " is required by your application to receive broadcasts, please add it to your manifest"));
                }
            }
            return context.registerReceiver(receiver, filter, permission, null);
        }
        // Without that bit, the receiver is registered with no permission and flag value 0, so any
        // other bits in flags are not passed on.
        return context.registerReceiver(receiver, filter, null, null, 0);
    }

    /**
     * Returns null when no "release_json" is stored, when it is blank, or when anything in parsing
     * throws. In that last case the catch stores o4_2.f(e), and a result that is a Failed instance
     * maps to null. Only versionCode is required, since getInt throws when it is absent or not
     * numeric; the other keys use org.json optional getters, with 0 as the default for
     * minSupportedVersionCode and sizeBytes.
     */
    public static UpdateInfo readStoredUpdate(Context context) {
        TextMatcher matcher = UpdateInfo.matcher;
        SharedPreferences preferences = getUpdateNotifierPreferences(context);
        UpdateInfo info = null;
        String json = preferences.getString("release_json", null);
        if (json != null) {
            Object result;
            try {
                if (StringUtils.isBlank(json)) {
                    return info;
                }
                JSONObject object = new JSONObject(json);
                int versionCode = object.getInt("versionCode");
                String versionName = object.optString("versionName");
                int minSupportedVersionCode = object.optInt("minSupportedVersionCode", 0);
                String notes = object.optString("notes");
                String apkUrl = object.optString("apkUrl");
                String sha256 = object.optString("sha256");
                long sizeBytes = object.optLong("sizeBytes", 0L);
                result = new UpdateInfo(versionCode, versionName, minSupportedVersionCode, notes, apkUrl, sha256, sizeBytes);
            } catch (Throwable e) {
                result = o4_2.f(e);
            }
            info = (UpdateInfo) (result instanceof Failed ? null : result);
        }
        return info;
    }

    /**
     * Rejects INITIALIZED with an IllegalArgumentException. The lifecycle must be an x_2 or the
     * cast fails. When the state read from it is already DESTROYED, Unit returns at once and the
     * block never starts. Otherwise Scopes.coroutineScope runs an l0_2 built from lifecycle, state
     * and block.
     */
    public static final Object repeatOnLifecycle(LifecycleOwner owner, n_2 state, CoroutineInvoker block, Continuation continuation) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (state == n_2.INITIALIZED) {
            throw new IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.");
        }
        n_2 currentState = ((x_2) lifecycle).d;
        Unit unit = Unit.INSTANCE;
        Object result;
        if (currentState == n_2.DESTROYED
                || (result = Scopes.coroutineScope(new l0_2(lifecycle, state, block, null), continuation)) != CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = unit;
        }
        // COROUTINE_SUSPENDED is passed up unchanged so the caller suspends. Any other outcome,
        // including synchronous completion, returns Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return unit;
    }

    // Request codes used for the notification intents of each protocol.
    public static int notificationRequestCode(String protocol) {
        // Each known protocol has its own code, and any other name shares 19968. A null protocol
        // makes the String switch throw a NullPointerException.
        switch (protocol) {
            case "openvpn":
                return 19969;
            case "wireguard":
                return 19970;
            case "vmpguard":
                return 19971;
            default:
                return 19968;
        }
    }

    public static void setContentChangeTypes(int types, AccessibilityEvent event) {
        event.setContentChangeTypes(types);
    }

    /**
     * With fits true, the three bits in 0x700 are cleared from the decor view's system UI
     * visibility; with false they are set. Every other bit is kept, so 0x702 with fits true
     * becomes 0x002.
     */
    public static void setFitsSystemWindows(Window window, boolean fits) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(fits ? systemUiVisibility & ~0x700 : systemUiVisibility | 0x700);
    }

    public static void clearMarginEnd(ViewGroup.MarginLayoutParams params) {
        params.setMarginEnd(0);
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMarginStart(margin);
    }

    /**
     * Returns early when the loading tag is already set, so repeated calls keep the first saved
     * text and icon instead of saving the spinner state over them. The ButtonLoadingState placed
     * in the tag holds the button's text and icon from before the change.
     */
    public static void showButtonLoading(MaterialButton button) {
        if (button.getTag(R.id.google_button_loading_tag) != null) {
            return;
        }
        CharSequence text = button.getText();
        Drawable icon = button.getIcon();
        button.setTag(R.id.google_button_loading_tag, new ButtonLoadingState(text, icon));
        int[] colors = new int[1];
        Context context = button.getContext();
        CircularProgressIndicatorSpec spec = new CircularProgressIndicatorSpec(context, null, 0,
                R.style.Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall);
        // The spinner uses a single brand colour and takes its diameter in pixels from
        // google_button_spinner_size, overriding the extra-small style's size.
        colors[0] = context.getColor(R.color.brand_bright_blue);
        spec.indicatorColors = colors;
        spec.indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.google_button_spinner_size);
        SpinnerDrawingDelegate drawingDelegate = new SpinnerDrawingDelegate(spec);
        SpinnerDrawable spinner = new SpinnerDrawable(context, spec, drawingDelegate, new SpinnerAnimatorDelegate(spec));
        Resources resources = context.getResources();
        int staticDrawableId = MaterialDrawables.indeterminate_static;
        VectorDrawableWrapper staticDrawable = new VectorDrawableWrapper();
        ThreadLocal typedValueCache = ResourceHelper.TYPED_VALUE_CACHE;
        // The indeterminate_static resource, wrapped in a VectorDrawableWrapper, becomes the
        // spinner's staticDrawable.
        staticDrawable.delegate = resources.getDrawable(staticDrawableId, null);
        Drawable.ConstantState constantState = staticDrawable.delegate.getConstantState();
        new DelegateState(constantState);
        spinner.staticDrawable = staticDrawable;
        // After the icon is swapped, the button shows the connecting string, stops taking clicks,
        // and announces the new text for accessibility services.
        button.setIcon(spinner);
        button.setText(context.getString(R.string.google_connecting));
        button.setClickable(false);
        button.announceForAccessibility(button.getText());
    }

    /**
     * On API 31 and above, the action sends a broadcast to VpnNotificationActionReceiver carrying
     * the disconnect action and the protocol extra, under the protocol's own request code. Below
     * 31 it opens VpnNotificationDisconnectActivity through disconnectActivityIntent instead. Any
     * throwable is logged as a warning, so building the notification can continue without the
     * action.
     */
    public static final void addDisconnectAction(Notification.Builder builder, Service service, String protocol) {
        try {
            boolean useBroadcast = Build.VERSION.SDK_INT >= 31;
            Icon icon = Icon.createWithResource(service, R.drawable.ic_menu_close_clear_cancel);
            String title = service.getString(R.string.notif_action_disconnect);
            PendingIntent pendingIntent;
            if (useBroadcast) {
                Intent intent = new Intent(service, VpnNotificationActionReceiver.class)
                        .setAction("de.blinkt.openvpn.vpnservice.NOTIF_DISCONNECT").putExtra("protocol", protocol);
                pendingIntent = PendingIntent.getBroadcast(service, notificationRequestCode(protocol), intent, 201326592);
            } else {
                pendingIntent = disconnectActivityIntent(service, protocol);
            }
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, title, pendingIntent);
            // configureAction is applied only to the broadcast form of the action.
            if (useBroadcast) {
                NotificationActions.configureAction(actionBuilder);
            }
            builder.addAction(actionBuilder.build());
        } catch (Throwable e) {
            Log.w("VpnNotificationActions",
                    "[VMP][ConnectFlow] could not add the Disconnect action: " + e.getClass().getSimpleName() + ": "
                    + e.getMessage());
        }
    }

    /**
     * Creates the coroutine from block, receiver and completion, passes it through
     * AccountAuth.intercepted, then resumes it once with Unit to start it.
     */
    public static final void startCoroutine(CoroutineInvoker block, CoroutineBase receiver, CoroutineBase completion) {
        AccountAuth.intercepted(AccountAuth.createCoroutineUnintercepted(receiver, completion, block)).resumeWith(Unit.INSTANCE);
    }

    /**
     * Resolves themeAppBackground from the theme. A resource reference is read with getColor, an
     * inline value is used as the colour itself, and a missing attribute falls back to
     * background_color. That colour paints the backdrop (if present), the status bar and the
     * navigation bar. The content view gets its own resolution of the same attribute.
     */
    public static void applyThemeBackground(MainActivity activity) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        boolean lightBackground = true;
        int color;
        if (theme.resolveAttribute(R.attr.themeAppBackground, value, true)) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                color = activity.getColor(resourceId);
            } else {
                color = value.data;
            }
        } else {
            color = activity.getColor(R.color.background_color);
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            TypedValue contentValue = new TypedValue();
            int contentColor;
            if (activity.getTheme().resolveAttribute(R.attr.themeAppBackground, contentValue, true)) {
                int resourceId = contentValue.resourceId;
                contentColor = resourceId != 0 ? activity.getColor(resourceId) : contentValue.data;
            } else {
                contentColor = activity.getColor(R.color.background_color);
            }
            content.setBackgroundColor(contentColor);
        }
        View backdrop = activity.findViewById(R.id.bottomNavBackdrop);
        if (backdrop != null) {
            backdrop.setBackgroundColor(color);
        }
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
        // The light-bar setting is true only when luminance exceeds 0.5. White (1.0) gives true,
        // while black (0.0) and exactly 0.5 give false.
        if (!(ColorUtils.calculateLuminance(color) > 0.5)) {
            lightBackground = false;
        }
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        KeyboardController keyboardController = new KeyboardController(decorView);
        int sdk = Build.VERSION.SDK_INT;
        InsetsControllerBase controller;
        // The insets controller is chosen by SDK level: API 35 and up, API 30 and up, otherwise
        // the API 20 variant. The same light flag is then applied to both bars.
        if (sdk >= 35) {
            controller = new InsetsControllerApi35(window, keyboardController);
        } else if (sdk >= 30) {
            controller = new InsetsControllerApi30(window, keyboardController);
        } else {
            controller = new InsetsControllerApi20(window, keyboardController);
        }
        controller.setLightStatusBars(lightBackground);
        controller.setLightNavigationBars(lightBackground);
    }

    /**
     * A non-zero sync-state ordinal takes precedence over the server state: ordinal 1 gives
     * WAITING_TO_SEND and ordinal 2 gives NOT_SENT. Any other non-zero ordinal throws
     * NoWhenBranchException.
     */
    public static TicketDisplayStatus toDisplayStatus(TicketRow row) {
        int ordinal = row.syncState.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchException();
                }
                return TicketDisplayStatus.NOT_SENT;
            }
            return TicketDisplayStatus.WAITING_TO_SEND;
        }
        TicketState state = row.state;
        // Only at ordinal 0 is row.state looked up in the TicketStatusMappings switch table. Slots
        // 4 and 5 both yield WAITING_FOR_REPLY, and a slot outside 1–5 throws
        // NoWhenBranchException.
        switch (TicketStatusMappings.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$TicketState[state.ordinal()]) {
            case 1:
                return TicketDisplayStatus.REPLIED;
            case 2:
                return TicketDisplayStatus.CLOSED;
            case 3:
                return TicketDisplayStatus.ANSWER_ONLY;
            case 4:
            case 5:
                return TicketDisplayStatus.WAITING_FOR_REPLY;
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * The collapsed layout gets the title, the text and a disconnect button wired to
     * disconnectActivityIntent, so this button opens the activity on every API level. The expanded
     * layout gets only the title and text. Both are installed under DecoratedCustomViewStyle, and
     * any throwable is logged instead of propagating.
     */
    public static final void applyCustomLayout(Notification.Builder builder, Service service, String protocol, String title, String text) {
        try {
            RemoteViews collapsed = new RemoteViews(service.getPackageName(), R.layout.notification_vpn_collapsed);
            collapsed.setTextViewText(R.id.vpn_notif_title, title);
            collapsed.setTextViewText(R.id.vpn_notif_text, text);
            collapsed.setOnClickPendingIntent(R.id.vpn_notif_disconnect, disconnectActivityIntent(service, protocol));
            RemoteViews expanded = new RemoteViews(service.getPackageName(), R.layout.notification_vpn_expanded);
            expanded.setTextViewText(R.id.vpn_notif_title, title);
            expanded.setTextViewText(R.id.vpn_notif_text, text);
            builder.setStyle(new Notification.DecoratedCustomViewStyle()).setCustomContentView(collapsed)
                    .setCustomBigContentView(expanded);
        } catch (Throwable e) {
            Log.w("VpnNotificationActions",
                    "[VMP][ConnectFlow] could not add the collapsed Disconnect: " + e.getClass().getSimpleName() + ": "
                    + e.getMessage());
        }
    }

    /**
     * Takes the first field with the given number and decodes its bytes as UTF-8. It returns null
     * when no field has that number, or when the first match is a varint with no bytes; a later
     * length-delimited duplicate is never consulted.
     */
    public static String findString(int number, ArrayList fields) {
        ProtoField found = null;
        for (int i = 0; i < fields.size(); i++) {
            ProtoField field = (ProtoField) fields.get(i);
            if (field.number == number) {
                found = field;
                break;
            }
        }
        if (found != null) {
            byte[] bytes = found.bytes;
            if (bytes != null) {
                return new String(bytes, TextCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Sends an "affiliate_attribution" event with six parameters. retryCount is turned into
     * decimal text, so 3 becomes "3".
     */
    public static void logAttribution(String code, String authMode, String layer, int retryCount, String status, String reason) {
        LazyValue client = Analytics.client;
        Pair[] pairs = new Pair[6];
        pairs[0] = new Pair("code", code);
        pairs[1] = new Pair("auth_mode", authMode);
        pairs[2] = new Pair("layer", layer);
        String retries = String.valueOf(retryCount);
        pairs[3] = new Pair("retry_count", retries);
        pairs[4] = new Pair("status", status);
        pairs[5] = new Pair("reason", reason);
        Analytics.logEvent("affiliate_attribution", Maps.mapOf(pairs));
    }

    /**
     * Thresholds are checked from the highest down with inclusive bounds: 25.0 gives "4K UHD",
     * 24.9 gives "1080p HD", 5.0 gives "720p HD" and 1.5 gives "SD". Anything lower, including
     * negatives and NaN (every comparison with NaN is false), gives "Poor".
     */
    public static final String qualityLabel(double speed) {
        if (speed >= 25.0) {
            return "4K UHD";
        }
        if (speed >= 8.0) {
            return "1080p HD";
        }
        if (speed >= 4.0) {
            return "720p HD";
        }
        if (speed >= 1.5) {
            return "SD";
        }
        return "Poor";
    }

    /**
     * Returns false unless candidate overlaps source across the axis and current does not. When
     * that holds and current is not entirely past source's leading edge, candidate wins outright.
     * For 17 and 66 it also wins otherwise. For 33 and 130 it wins only when it is nearer than
     * current's far edge.
     */
    public static boolean isBestCandidate(int direction, Rect source, Rect candidate, Rect current) {
        boolean candidateOverlaps = overlapsInDirection(direction, source, candidate);
        if (!overlapsInDirection(direction, source, current) && candidateOverlaps) {
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        // For 130, source.bottom > current.top means current begins before source
                        // ends, so current is not fully below source and the overlapping candidate
                        // is preferred.
                        if (source.bottom > current.top) {
                            return true;
                        }
                    } else if (source.right > current.left) {
                        return true;
                    }
                } else if (source.top < current.bottom) {
                    return true;
                }
            } else if (source.left < current.right) {
                return true;
            }
            if (direction != 17 && direction != 66) {
                int candidateDistance = distanceAlongDirection(direction, source, candidate);
                int farEdge;
                int sourceEdge;
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }
                            farEdge = current.bottom;
                            sourceEdge = source.bottom;
                        } else {
                            farEdge = current.right;
                            sourceEdge = source.right;
                        }
                    } else {
                        farEdge = source.top;
                        sourceEdge = current.top;
                    }
                } else {
                    farEdge = source.left;
                    sourceEdge = current.left;
                }
                // Example for 130: source bottom 100 with current top 120 bottom 130 gives a limit
                // of 130 - 100 = 30. A candidate at top 150 (distance 50) loses, and one at top
                // 110 (distance 10) wins. The limit is at least 1, so a distance-0 candidate
                // always wins.
                if (candidateDistance >= Math.max(1, farEdge - sourceEdge)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns s itself when it has no 'A'–'Z'. Otherwise it copies the characters once, flipping
     * bit 0x20 on each ASCII uppercase letter from the first one onward, which turns that letter
     * lowercase. Characters outside ASCII are left as they are, so "aBc" becomes "abc" while "ÄB"
     * becomes "Äb".
     */
    public static String toLowerAscii(String s) {
        int length = s.length();
        for (int i10 = 0; i10 < length; i10++) {
            char charAt = s.charAt(i10);
            if (charAt >= 'A' && charAt <= 'Z') {
                char[] charArray = s.toCharArray();
                while (i10 < length) {
                    char c6 = charArray[i10];
                    if (c6 >= 'A' && c6 <= 'Z') {
                        charArray[i10] = (char) (c6 ^ ' ');
                    }
                    i10++;
                }
                return String.valueOf(charArray);
            }
        }
        return s;
    }

    /**
     * Tests whether the rectangles share any span across the axis of movement, edges inclusive:
     * vertical spans for 17 and 66, horizontal spans for 33 and 130. Example for 130: source left
     * 0 right 100 and dest left 100 right 200 count as overlapping because they touch.
     */
    public static boolean overlapsInDirection(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction != 33) {
                if (direction == 66) {
                    return dest.bottom >= source.top && dest.top <= source.bottom;
                }
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
            }
            return dest.right >= source.left && dest.left <= source.right;
        }
        return dest.bottom >= source.top && dest.top <= source.bottom;
    }

    /**
     * Mirrors toLowerAscii: s itself is returned when it has no 'a'–'z', and otherwise only ASCII
     * lowercase letters have bit 0x20 flipped, so "aBc" becomes "ABC".
     */
    public static String toUpperAscii(String s) {
        int length = s.length();
        for (int i10 = 0; i10 < length; i10++) {
            char charAt = s.charAt(i10);
            if (charAt >= 'a' && charAt <= 'z') {
                char[] charArray = s.toCharArray();
                while (i10 < length) {
                    char c6 = charArray[i10];
                    if (c6 >= 'a' && c6 <= 'z') {
                        charArray[i10] = (char) (c6 ^ ' ');
                    }
                    i10++;
                }
                return String.valueOf(charArray);
            }
        }
        return s;
    }

    /**
     * Returns null while tracing is disabled, so callers must check the result; each enabled call
     * creates a new TraceSession.
     */
    public static TraceSession createTracer() {
        if (TraceSession.enabled) {
            return new TraceSession();
        }
        return null;
    }

    /**
     * Scans the table for value - 1 == ordinal, so ordinals 0–5 map to 1–6. Any other ordinal,
     * negatives included, returns 1, so 3 gives 4 and 9 gives 1.
     */
    public static int valueForOrdinal(int ordinal) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < 6; i++) {
            int value = values[i];
            int index = value - 1;
            if (value == 0) {
                throw null;
            }
            if (index == ordinal) {
                return value;
            }
        }
        return 1;
    }

    /**
     * Returns null when the specification version parses as 9 or more. A value such as "1.8" or
     * "unknown" fails to parse, and the lookup continues.
     */
    public static JettyAlpnPlatform buildJettyAlpnPlatform() {
        String jvmVersion = System.getProperty("java.specification.version", "unknown");
        try {
            if (Integer.parseInt(jvmVersion) >= 9) {
                return null;
            }
        } catch (NumberFormatException e) {
            // A non-numeric version is treated as an older JVM.
        }
        try {
            // Class.forName with a null loader searches the bootstrap class loader. A missing
            // class or method yields null rather than an exception; on success the put, get and
            // remove methods and both provider classes go into the JettyAlpnPlatform.
            Class<?> alpnClass = Class.forName("org.eclipse.jetty.alpn.ALPN", true, null);
            Class[] putParameterTypes = {SSLSocket.class, Class.forName("org.eclipse.jetty.alpn.ALPN$Provider", true, null)};
            Class clientProviderClass = Class.forName("org.eclipse.jetty.alpn.ALPN$ClientProvider", true, null);
            Class serverProviderClass = Class.forName("org.eclipse.jetty.alpn.ALPN$ServerProvider", true, null);
            Method putMethod = alpnClass.getMethod("put", putParameterTypes);
            Method getMethod = alpnClass.getMethod("get", SSLSocket.class);
            Method removeMethod = alpnClass.getMethod("remove", SSLSocket.class);
            return new JettyAlpnPlatform(putMethod, getMethod, removeMethod, clientProviderClass, serverProviderClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    public static final void cancelFutureOnCancellation(CancellableTask task, ScheduledFuture future) {
        // Registers a CancelFutureHandler wrapping future as task's cancellation callback.
        task.invokeOnCancellation(new CancelFutureHandler(future));
    }

    /**
     * Starts a mutable map of status, layer and android_api so that home_variant can be added
     * afterwards.
     */
    public static void logClaimPrompt(String status, String layer) {
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("status", status);
        pairs[1] = new Pair("layer", layer);
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        pairs[2] = new Pair("android_api", apiLevel);
        Map params = Maps.mutableMapOf(pairs);
        Object variant;
        // getConfigString is called with "variantA" as its second argument. If it throws, the
        // catch stores o4_2.f(e), and a stored Failed instance counts as no variant. A null or
        // blank variant leaves home_variant out of the event.
        try {
            variant = Intrinsics.getConfigString("homeVariant", "variantA");
        } catch (Throwable e) {
            variant = o4_2.f(e);
        }
        String homeVariant = (String) (variant instanceof Failed ? null : variant);
        if (homeVariant != null && !StringUtils.isBlank(homeVariant)) {
            params.put("home_variant", homeVariant);
        }
        Analytics.logEvent("affiliate_claim_prompt", params);
    }

    /**
     * Scans linearly and stops at the first element that LocationFilter.isEqual matches against
     * key; an empty array gives false.
     */
    public static boolean contains(Object[] items, LookupKey key) {
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (LocationFilter.isEqual(items[i], key)) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }

    /**
     * An int[] is widened element by element into a new long[]. A long[] is returned as the same
     * array, so writes to the result reach the input. Anything else, null included, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }

    /**
     * Copies until read returns a negative value, writing exactly as many bytes as each read
     * returned, and returns the running total. Neither stream is flushed or closed here. Example:
     * 10000 bytes with an 8192-byte buffer, read as 8192 then 1808, return 10000.
     */
    public static final long copyTo(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int read = input.read(buffer);
        long total = 0L;
        for (; read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            total += (long) read;
        }
        return total;
    }

    public static void copy(InputStream input, FileOutputStream output) throws IOException {
        // Uses a fixed 8192-byte buffer and discards the byte count.
        copyTo(input, output, 8192);
    }

    public static androidx.recyclerview.widget.f_2 createHandlerExecutor(Handler handler) {
        return new androidx.recyclerview.widget.f_2(handler);
    }

    /**
     * The same reference returns true, and unequal lengths return false before any character is
     * read. Characters are compared position by position, folding case only for ASCII letters.
     */
    public static boolean equalsIgnoreCaseAscii(CharSequence charSequence, String str) {
        int length = charSequence.length();
        if (charSequence == str) {
            return true;
        }
        if (length != str.length()) {
            return false;
        }
        int i3 = 0;
        while (i3 < length) {
            char charAt = charSequence.charAt(i3);
            char charAt2 = str.charAt(i3);
            if (charAt != charAt2) {
                // OR-ing with 0x20 folds uppercase onto lowercase, and subtracting 97 in char
                // arithmetic places letters at 0–25 while anything below 'a' wraps to a large
                // value. So 'Q' and 'q' both give 16 and match; '@' gives 65535 and fails; '[' and
                // '{' both give 26 and fail because 26 is not below 26.
                char c6 = (char) ((charAt | ' ') - 97);
                if (c6 >= 26 || c6 != ((char) ((charAt2 | ' ') - 97))) {
                    return false;
                }
            }
            i3++;
        }
        return true;
    }

    // Reads protobuf wire-format fields; varints and length-delimited fields are kept, fixed-size ones skipped.
    public static ArrayList parseFields(byte[] data) {
        // Each key varint splits into a field number (key >>> 3) and a wire type (key & 7).
        // Example: bytes 08 96 01 give key 8, which is field 1 with wire type 0 and the varint
        // 150. Parsing stops at an unterminated varint, at wire types 3, 4, 6 or 7, or at a field
        // that would run past the end, and keeps the fields already read, so truncated input
        // yields a prefix rather than an exception.
        ArrayList fields = new ArrayList<>();
        IntHolder position = new IntHolder();
        while (position.value < data.length) {
            Long key = readVarint(position, data);
            if (key == null) {
                break;
            }
            long keyValue = key;
            int number = (int) (keyValue >>> 3);
            int wireType = (int) (keyValue & 7L);
            if (wireType == 0) {
                Long value = readVarint(position, data);
                if (value != null) {
                    long varint = value;
                    // Varint fields store null bytes, which is how findString and parseReport tell
                    // them apart from length-delimited fields.
                    fields.add(new ProtoField(number, varint, null));
                    continue;
                }
            } else if (wireType == 1) {
                int end = position.value + 8;
                if (end <= data.length) {
                    position.value = end;
                    continue;
                }
            } else if (wireType == 2) {
                // Length-delimited payloads are copied into their own array so that nested
                // messages can go back through parseFields. A length that decodes as negative (a
                // varint of 2^63 or more) or exceeds the remaining bytes stops parsing. Example:
                // 12 03 61 62 63 gives field 2 with the bytes "abc" and value 0.
                Long length = readVarint(position, data);
                if (length != null) {
                    long lengthValue = length;
                    if (lengthValue >= 0L) {
                        int start = position.value;
                        if (lengthValue <= data.length - start) {
                            int size = (int) lengthValue;
                            fields.add(new ProtoField(number, 0L, ArrayUtils.copyOfRange(data, start, start + size)));
                            position.value += size;
                            continue;
                        }
                    }
                }
            } else if (wireType == 5) {
                int end = position.value + 4;
                if (end <= data.length) {
                    position.value = end;
                    continue;
                }
            }
            break;
        }
        return fields;
    }

    /**
     * Reads base-128 groups, low group first: each byte adds its low 7 bits at the current shift,
     * and a byte below 0x80 ends the value. Example: 96 01 gives 0x16 + (1 << 7) = 150. It returns
     * null when the data runs out first, or after ten bytes that all have the high bit set, which
     * pushes shift past 63. position has moved past every byte consumed either way.
     */
    public static final Long readVarint(IntHolder position, byte[] data) {
        long result = 0L;
        int shift = 0;
        while (true) {
            int index = position.value;
            if (index >= data.length || shift >= 64) {
                return null;
            }
            position.value = index + 1;
            byte b = data[index];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0xff) < 128) {
                return result;
            }
            shift += 7;
        }
    }

    /**
     * Reads "t", "d", "c" and "a" with org.json optional getters, which give 0 or "" for missing
     * keys.
     */
    public static ScanResult parseScanResult(JSONObject object) {
        long timestamp = object.optLong("t");
        String details = object.optString("d");
        Object kind;
        try {
            String kindName = object.optString("c");
            // A missing or unrecognised "c" makes valueOf throw. The catch stores o4_2.f(e), and a
            // Failed instance falls back to MALWARE; an empty "a" becomes null.
            kind = AttachmentKind.valueOf(kindName);
        } catch (Throwable e) {
            kind = o4_2.f(e);
        }
        AttachmentKind fallback = AttachmentKind.MALWARE;
        AttachmentKind resolvedKind = (AttachmentKind) (kind instanceof Failed ? fallback : kind);
        String app = object.optString("a");
        Intrinsics.checkNotNull(app);
        String appOrNull = app.length() <= 0 ? null : app;
        return new ScanResult(timestamp, details, resolvedKind, appOrNull);
    }

    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }

    /**
     * A concrete subclass implements these seven operations. They set a waiter's next link and
     * thread, and read or compare-and-set the listeners, value and waiters held by a BaseFuture.
     * The compare-and-set methods return a boolean that reports the outcome to their caller.
     */
    public abstract void setNextWaiter(WaiterNode waiter, WaiterNode next);

    public abstract void setWaiterThread(WaiterNode waiter, Thread thread);

    public abstract boolean compareAndSetListeners(BaseFuture future, ListenerNode expect, ListenerNode update);

    public abstract boolean compareAndSetValue(BaseFuture future, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(BaseFuture future, WaiterNode expect, WaiterNode update);

    public abstract ListenerNode listenersOf(BaseFuture future);

    public abstract WaiterNode waitersOf(BaseFuture future);
}
