/*
 * The members and kinds of premium.TextHelpers (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TextHelpers when what it uses comes in.
 */
package premium;

import android.os.Build;
import android.text.TextUtils;
import java.util.concurrent.Executor;
import app.regex.k_2;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.transformer.ExportException;
import com.google.common.collect.RegularImmutableList;
import kotlin.jvm.functions.Function0;

final class TextHelpersPending {

    // Walks the items until the selected field switches between set and null; no other effect.
    public static void checkConsistentNulls(String label, int mode, RegularImmutableList items, int side) {
        if (label != null && mode != 1) {
            // state 0 means nothing seen yet, 1 a set field, 2 a null field; a null label or mode
            // 1 skips the walk entirely.
            int state = 0;
            p9.a_2 iterator = items.listIterator(0);
            while (iterator.hasNext()) {
                ExportException item = (ExportException) iterator.next();
                if ((side == 1 ? item.a : item.b) == null) {
                    if (state == 1) {
                        return;
                    } else {
                        state = 2;
                    }
                } else if (state == 2) {
                    return;
                } else {
                    state = 1;
                }
            }
        }
    }

    public static final z4.k_2 runTraced(z4.k_2 tracer, String label, Executor executor, Function0 block) {
        Intrinsics.checkNotNullParameter(tracer, "tracer");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(executor, "executor");
        // This state, seeded with z4.k_2.d, goes to the scheduled z4.z_2; the returned z4.k_2 is a
        // separate new instance.
        MutableLiveData state = new MutableLiveData(z4.k_2.d);
        g9.a_2.u(new z4.z_2(executor, tracer, label, block, state));
        return new z4.k_2();
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            m0.a_2.c(editorInfo, charSequence);
            return;
        }
        if (i >= 30) {
            m0.a_2.c(editorInfo, charSequence);
            return;
        }
        // The selection may run backwards, so start and end are ordered before the checks; a
        // selection out of range clears the extras.
        int selectionStart = Math.min(editorInfo.initialSelStart, editorInfo.initialSelEnd);
        int selectionEnd = Math.max(editorInfo.initialSelStart, editorInfo.initialSelEnd);
        int length = charSequence.length();
        if (selectionStart < 0 || selectionEnd > length) {
            putSurroundingExtras(editorInfo, null, 0, 0);
        } else if ((editorInfo.inputType & 4095) == 129 || (editorInfo.inputType & 4095) == 225 || (editorInfo.inputType & 4095) == 18) {
            // Masking with 4095 keeps the input class and variation; 129, 225 and 18 are the text,
            // web and number password types, whose text this branch never exposes.
            putSurroundingExtras(editorInfo, null, 0, 0);
        } else if (length <= 2048) {
            putSurroundingExtras(editorInfo, charSequence, selectionStart, selectionEnd);
        } else {
            // Keep at most 2048 chars around the selection; a selection over 1024 chars is dropped.
            int selectionLength = selectionEnd - selectionStart;
            int keptSelection = selectionLength > 1024 ? 0 : selectionLength;
            int charsAfter = charSequence.length() - selectionEnd;
            int budget = 2048 - keptSelection;
            // Example: 5000 chars with selection 3000..3100 gives budget 1948 and before-side cap
            // (int)(1948*0.8)=1558. Then afterCount = min(1900, 390) = 390, beforeCount = 1558 and
            // start = 1442, giving a 2048-char window with selection 1558..1658.
            int afterCount = Math.min(charsAfter, budget - Math.min(selectionStart, (int) (budget * 0.8)));
            int beforeCount = Math.min(selectionStart, budget - afterCount);
            int start = selectionStart - beforeCount;
            // A window edge that falls inside a surrogate pair moves inward by one char, so no
            // half pair is sent.
            if (Character.isLowSurrogate(charSequence.charAt(start))) {
                start++;
                beforeCount--;
            }
            if (Character.isHighSurrogate(charSequence.charAt(selectionEnd + afterCount - 1))) {
                afterCount--;
            }
            int newSelectionEnd = beforeCount + keptSelection;
            int newLength = newSelectionEnd + afterCount;
            // When the selection was dropped, the text before and after it is joined, and head and
            // end both equal beforeCount.
            putSurroundingExtras(editorInfo, keptSelection != selectionLength
                    ? TextUtils.concat(charSequence.subSequence(start, start + beforeCount),
                    charSequence.subSequence(selectionEnd, afterCount + selectionEnd))
                    : charSequence.subSequence(start, newLength + start), beforeCount, newSelectionEnd);
        }
    }

    public static final String abbreviate(String str) {
        return (str == null || str.length() == 0) ? "<none>" : "…".concat(k_2.s0(6, str));
    }

}
