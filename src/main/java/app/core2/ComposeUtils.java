/*
 * Static helpers for unrelated jobs: rebuilding a media composition around one clipped item,
 * pulling a message out of a JSON error body, choosing an OpenAction from three flags, and filling
 * an EditorInfo's surrounding-text extras. Below API 30, setSurroundingText ends each branch with
 * putSurroundingTextExtras. The three log methods do nothing, and no state is kept between calls.
 */
package app.core2;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import p9.o1_2;
import p9.r0_2;
import yf.OpenAction;

public abstract class ComposeUtils {

    // Clips the first item of the first sequence and returns a single-sequence composition.
    public static z3.l_2 clipComposition(
            z3.l_2 composition,
            long startUs,
            long endUs,
            long durationMs,
            boolean roundToKeyFrame,
            boolean stripEffects
    ) {
        // Only the first item of the first sequence is used; the returned composition holds one
        // sequence containing just the clipped item.
        z3.u_2 editedMediaItem = (z3.u_2) ((z3.v_2) ((r0_2) composition.a).get(0)).a.get(0);
        t1.x_2 clippingBuilder = new t1.x_2();
        // The conditions passed to w1.b_2.f are: startUs zero or more, endUs zero or more or
        // exactly Long.MIN_VALUE, and later durationMs above zero.
        w1.b_2.f(startUs >= 0L);
        clippingBuilder.a = startUs;
        w1.b_2.f(endUs == Long.MIN_VALUE || endUs >= 0L);
        clippingBuilder.b = endUs;
        clippingBuilder.c = roundToKeyFrame;
        t1.y_2 clipping = new t1.y_2(clippingBuilder);
        t1.f0_2 mediaItem = editedMediaItem.a;
        z3.w_2 effects = editedMediaItem.f;
        t1.w_2 mediaItemBuilder = mediaItem.a();
        mediaItemBuilder.d = clipping.a();
        t1.f0_2 clippedMediaItem = mediaItemBuilder.a();
        if (stripEffects) {
            // With stripEffects, effects.a is kept and the second part of the effects is replaced
            // with o1_2.D.
            effects = new z3.w_2(effects.a, o1_2.D);
        }
        z3.t_2 itemBuilder = editedMediaItem.a();
        itemBuilder.a = clippedMediaItem;
        w1.b_2.f(durationMs > 0L);
        itemBuilder.d = durationMs;
        itemBuilder.f = effects;
        z3.u_2 clippedItem = new z3.u_2(
                itemBuilder.a,
                itemBuilder.b,
                itemBuilder.c,
                durationMs,
                itemBuilder.e,
                effects);
        z3.l_2 compositionBuilder = composition.b();
        AbstractCollection sequences = r0_2.w(new z3.v_2(clippedItem));
        w1.b_2.e("The composition must contain at least one EditedMediaItemSequence.", !sequences.isEmpty());
        compositionBuilder.a = r0_2.t(sequences);
        return compositionBuilder.a();
    }

    /**
     * Drops msg; logInfo and logError are also empty, so nothing is recorded.
     */
    public static void logDebug(String msg) {
        // Intentionally does nothing.
    }

    /**
     * Searches depth-first: a primitive gives its text unless yi.k_2.Y rejects it, an array gives
     * its elements' first non-null result in order, and an object gives the value of the entry
     * ci.l_2.d0 picks from its "constraints" object. Anything else, JSON null included, gives
     * null.
     */
    public static String firstConstraintValue(JsonElement json) {
        if (json.isJsonPrimitive()) {
            String asString = json.getAsString();
            if (yi.k_2.Y(asString)) return null;
            return asString;
        }
        if (json.isJsonArray()) {
            JsonArray asJsonArray = json.getAsJsonArray();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                JsonElement next = it.next();
                // A null result, for example from a JSON null element, moves on to the next
                // element rather than ending the search.
                String firstConstraintValue = firstConstraintValue(next);
                if (firstConstraintValue != null) {
                    return firstConstraintValue;
                }
            }
            return null;
        }
        if (!json.isJsonObject()) return null;
        JsonElement jsonElement = json.getAsJsonObject().get("constraints");
        if (jsonElement != null) {
            if (!jsonElement.isJsonObject()) jsonElement = null;
            if (jsonElement != null) {
                Set<Map.Entry<String, JsonElement>> entrySet = jsonElement.getAsJsonObject().entrySet();
                if (entrySet != null) {
                    Map.Entry entry = (Map.Entry) ci.l_2.d0(entrySet);
                    if (entry != null) {
                        JsonElement value = (JsonElement) entry.getValue();
                        if (value != null) {
                            // getAsString may throw for an object or array value;
                            // parseErrorMessage turns that into null.
                            return value.getAsString();
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void logInfo(String msg) {
        // Intentionally does nothing.
    }

    /**
     * Reads the top-level "message" member through firstConstraintValue; null text, text rejected
     * by yi.k_2.Y, a top level that is not an object, a missing message or any exception all give
     * null.
     */
    public static String parseErrorMessage(String text) {
        String firstConstraintValue;
        if (text == null || yi.k_2.Y(text)) return null;
        try {
            JsonElement jsonElement = JsonParser.parseString(text).getAsJsonObject().get("message");
            if (jsonElement != null) {
                firstConstraintValue = firstConstraintValue(jsonElement);
            } else {
                firstConstraintValue = null;
            }
            return firstConstraintValue;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String ellipsizeTail(String text) {
        if (text == null || text.length() == 0) return "<none>";
        return "…" + yi.k_2.s0(6, text);
    }

    /**
     * Checks run in order: disabled wins over everything, then a visible pane, then shouldOpen;
     * for example enabled with shouldOpen and paneVisible both true gives ALREADY_OPEN.
     */
    public static OpenAction resolveOpenAction(
            boolean enabled,
            boolean shouldOpen,
            boolean paneVisible
    ) {
        if (!enabled) {
            return OpenAction.IGNORE;
        }
        if (paneVisible) {
            return OpenAction.ALREADY_OPEN;
        }
        if (shouldOpen) {
            return OpenAction.SHOW_HOME_THEN_OPEN;
        }
        return OpenAction.OPEN;
    }

    public static void logError(String msg) {
        // Intentionally does nothing.
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 30) {
            m0.a_2.c(editorInfo, charSequence);
            return;
        }
        // Below API 30 a null charSequence throws NullPointerException here, before any extras are
        // written.
        charSequence.getClass();
        if (Build.VERSION.SDK_INT >= 30) {
            m0.a_2.c(editorInfo, charSequence);
            return;
        }
        int selStart = editorInfo.initialSelStart;
        int selEnd = editorInfo.initialSelEnd;
        // Orders the selection so start never exceeds end, whichever bound came first.
        int start = selStart > selEnd ? selEnd : selStart;
        int end = selStart > selEnd ? selStart : selEnd;
        int length = charSequence.length();
        if (start < 0 || end > length) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        // Password inputs expose no surrounding text.
        int inputClass = editorInfo.inputType & 4095;
        if (inputClass == 129 || inputClass == 225 || inputClass == 18) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        if (length <= 2048) {
            putSurroundingTextExtras(editorInfo, charSequence, start, end);
            return;
        }
        // Trim to at most 2048 chars around the selection; a selection over 1024 chars is left out.
        int selLength = end - start;
        // A selection over 1024 chars counts as zero, so the whole 2048-char budget goes to
        // surrounding text.
        int keptSelLength = selLength > 1024 ? 0 : selLength;
        int textAfter = charSequence.length() - end;
        int budget = 2048 - keptSelLength;
        // Before-text may take up to 80% of the budget, truncated, and after-text gets the rest,
        // with before-text then filling any slack; e.g. 5000 chars with a cursor at 3000: budget
        // 2048, share 1638, after = min(2000, 410) = 410, before = min(3000, 1638) = 1638,
        // beforeStart 1362, so chars 1362 to 3410 are kept with the cursor at 1638.
        int afterLength = Math.min(textAfter, budget - Math.min(start, (int) (budget * 0.8d)));
        int beforeLength = Math.min(start, budget - afterLength);
        int beforeStart = start - beforeLength;
        // Dropping a leading low surrogate and a trailing high surrogate keeps the window from
        // cutting a surrogate pair.
        if (Character.isLowSurrogate(charSequence.charAt(beforeStart))) {
            beforeLength--;
            beforeStart++;
        }
        if (Character.isHighSurrogate(charSequence.charAt((end + afterLength) - 1))) {
            afterLength--;
        }
        int selectionEnd = beforeLength + keptSelLength;
        int subTextLength = selectionEnd + afterLength;
        // A kept selection stays in one contiguous slice; a dropped one is cut out and the two
        // slices joined, leaving head and end both at beforeLength, with offsets counted within
        // the trimmed text.
        putSurroundingTextExtras(editorInfo, keptSelLength != selLength
                ? TextUtils.concat(charSequence.subSequence(beforeStart, beforeStart + beforeLength),
                charSequence.subSequence(end, end + afterLength))
                : charSequence.subSequence(beforeStart, subTextLength + beforeStart), beforeLength, selectionEnd);
    }

    /**
     * Creates extras if absent, then writes the text as a new SpannableStringBuilder or null, plus
     * both selection offsets, under the androidx EditorInfoCompat keys, replacing earlier values
     * there.
     */
    public static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence charSequence, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
