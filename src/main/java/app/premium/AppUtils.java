/*
 * Static helpers for several separate jobs: sizing a worker thread pool, turning a server error
 * body into deleted-account details, shortening strings for display, choosing how to open
 * something from three flags, giving input methods the text around the cursor, and checking for
 * the main thread. Most methods stand alone. parseErrorResponse reads its fields through
 * getJsonString and parseInstantMillis. setSurroundingText, on devices below API 30, stores its
 * result through putSurroundingText.
 */
package app.premium;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import errors.ErrorMessages;
import account2.DeletedAccountInfo;
import ui.feedback.OpenMode;
import z4.ThreadFactory2;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AppUtils {
    public static final ExecutorService createExecutor(boolean daemon) {
        ThreadFactory2 factory = new ThreadFactory2(daemon);
        int cores = Runtime.getRuntime().availableProcessors();
        // Clamps cores minus one into the range 2 to 4. With 8 cores, min(7, 4) gives 4 threads.
        // With 2 cores, min(1, 4) is 1, which max raises to 2.
        int poolSize = Math.max(2, Math.min(cores - 1, 4));
        ExecutorService executor = Executors.newFixedThreadPool(poolSize, factory);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(executor, "newFixedThreadPool(\n    \u2026)),\n        factory\n    )");
        return executor;
    }

    /**
     * Matcher.find(i) only decides whether a match exists from index i. The returned MatchResult
     * comes from a fresh Kotlin Regex of the same pattern run over input from i, not from the
     * matcher's state.
     */
    public static MatchResult matchAt(Matcher matcher, int i, CharSequence input) {
        if (!matcher.find(i)) {
            return null;
        }
        return new Regex(matcher.pattern()).find(input, i);
    }

    public static void logError(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
    }

    public static void logDebug(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
    }

    public static void logInfo(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
    }

    /**
     * Any parse failure gives null instead of an exception, including input that is not an
     * ISO-8601 instant and a null string.
     */
    public static Long parseInstantMillis(String str) {
        try {
            return Long.valueOf(Instant.parse(str).toEpochMilli());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives null for a blank or null body, a body that is not a JSON object, a missing or
     * non-primitive "error" field, an error code outside ERROR_CODES, or any exception. A
     * timestamp that is missing or unparsable only nulls that field, without rejecting the whole
     * response.
     */
    public static DeletedAccountInfo parseErrorResponse(String response) {
        if (response == null || StringsKt.isBlank(response)) {
            return null;
        }
        try {
            // getAsJsonObject throws for arrays or primitives, and the catch below turns that into
            // null.
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            kotlin.jvm.internal.Intrinsics.checkNotNull(json);
            String errorCode = getJsonString(json, "error");
            if (errorCode == null) {
                return null;
            }
            String knownError = DeletedAccountInfo.ERROR_CODES.contains(errorCode) ? errorCode : null;
            if (knownError == null) {
                return null;
            }
            // The message is pulled from the raw response text, not from the parsed object.
            String message = ErrorMessages.extractMessage(response);
            String deletedAtStr = getJsonString(json, "deletedAt");
            Long deletedAt = deletedAtStr != null ? parseInstantMillis(deletedAtStr) : null;
            String recoverableUntilStr = getJsonString(json, "recoverableUntil");
            Long recoverableUntil = recoverableUntilStr != null ? parseInstantMillis(recoverableUntilStr) : null;
            String restoreToken = getJsonString(json, "restoreToken");
            // A blank restore token is treated like an absent one, so callers only need a null
            // check.
            if (restoreToken == null || StringsKt.isBlank(restoreToken)) {
                restoreToken = null;
            }
            return new DeletedAccountInfo(knownError, message, deletedAt, recoverableUntil, restoreToken);
        } catch (Exception e) {
            return null;
        }
    }

    public static String abbreviateTail(String str) {
        if (str == null || str.length() == 0) {
            return "<none>";
        } else {
            return '\u2026' + StringsKt.takeLast(str, 6);
        }
    }

    /**
     * Checks run in order: a false z always wins, then z3, then z2. For example, (true, true,
     * true) gives ALREADY_OPEN, and (true, true, false) gives SHOW_HOME_THEN_OPEN.
     */
    public static OpenMode resolveOpenAction(boolean z, boolean z2, boolean z3) {
        if (!z) {
            return OpenMode.IGNORE;
        }
        if (z3) {
            return OpenMode.ALREADY_OPEN;
        }
        return z2 ? OpenMode.SHOW_HOME_THEN_OPEN : OpenMode.OPEN;
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strArr) {
        editorInfo.contentMimeTypes = strArr;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 30) {
            editorInfo.setInitialSurroundingText(charSequence);
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            editorInfo.setInitialSurroundingText(charSequence);
            return;
        }
        // Orders the selection ends so i3 ≤ i2 whichever way it was made: start 10 with end 4
        // gives i3 = 4 and i2 = 10.
        int i = editorInfo.initialSelStart;
        int i2 = editorInfo.initialSelEnd;
        int i3 = i > i2 ? i2 : i;
        if (i > i2) {
            i2 = i;
        }
        int length = charSequence.length();
        // A negative start, such as an unset selection, or an end past the text stores null text
        // with a 0,0 selection.
        if (i3 < 0 || i2 > length) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        // Masking with 4095 keeps the input class and variation bits. 129, 225 and 18 are the
        // text-password, web-password and number-password types, so password fields never share
        // their text.
        int inputClass = editorInfo.inputType & 4095;
        if (inputClass == 129 || inputClass == 225 || inputClass == 18) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        if (length <= 2048) {
            putSurroundingText(editorInfo, charSequence, i3, i2);
            return;
        }
        // Keep at most 2048 chars around the selection, dropping a selection longer than 1024
        int selLength = i2 - i3;
        // initialSelStart holds the selection length that is kept: 0 when the selection is
        // dropped. Up to 80% of the leftover 2048 budget goes before the selection, and "before"
        // also takes any room "after" does not use. For length 5000 with selection 3000..3100, the
        // budget is 1948, after = 390, before = 1558, and the window 1442..3490 has its selection
        // at 1558..1658.
        int initialSelStart = selLength > 1024 ? 0 : selLength;
        int beforeLength = i3;
        int afterLength = charSequence.length() - i2;
        int afterLength2 = 2048 - initialSelStart;
        int afterLength3 = Math.min(afterLength, afterLength2 - Math.min(beforeLength, (int) (afterLength2 * 0.8d)));
        int beforeLength2 = beforeLength;
        int i4 = Math.min(beforeLength2, afterLength2 - afterLength3);
        int i5 = i3 - i4;
        int i6 = i5;
        // If the window would start on the second half of a surrogate pair, it moves one char
        // later and counts one fewer char before the selection, so no half character is sent.
        if (Character.isLowSurrogate(charSequence.charAt(i5))) {
            i6 = i5 + 1;
            i4--;
        }
        int i7 = i6;
        // Likewise, the window ends one char early if its last char would be the first half of a
        // pair.
        if (Character.isHighSurrogate(charSequence.charAt((i2 + afterLength3) - 1))) {
            afterLength3--;
        }
        // When a selection over 1024 chars is dropped, the text before it is joined directly to
        // the text after it. The selection collapses to a cursor at i4, because selStart equals
        // i4.
        boolean selectionDropped = initialSelStart != selLength;
        int selStart = i4 + initialSelStart;
        int selLength2 = selStart + afterLength3;
        CharSequence subSequence = selectionDropped ? TextUtils.concat(charSequence.subSequence(i7, i7 + i4), charSequence.subSequence(i2, afterLength3 + i2)) : charSequence.subSequence(i7, i7 + selLength2);
        putSurroundingText(editorInfo, subSequence, i4, selStart);
    }

    public static void putSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        // Creates the extras bundle on first use, so later puts never hit a null bundle.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = null;
        if (charSequence != null) {
            // Copies the text into a SpannableStringBuilder so its spans go along. A null input
            // stores null under the text key.
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    /**
     * Returns getAsString for any primitive, so {"error": 5} gives "5". A missing key, a JSON
     * null, an array or an object all give null.
     */
    public static String getJsonString(JsonObject jsonObject, String str) {
        JsonElement jsonElement = jsonObject.get(str);
        if (jsonElement != null) {
            if (!jsonElement.isJsonPrimitive()) {
                jsonElement = null;
            }
            if (jsonElement != null) {
                return jsonElement.getAsString();
            }
        }
        return null;
    }

    public static void checkMainThread() {
        // myLooper is null on threads without a looper, so those threads also throw.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
