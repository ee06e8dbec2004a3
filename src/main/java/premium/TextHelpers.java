/*
 * Static text helpers shared across the app. An error body is reduced to a message by
 * extractJsonMessage, which parses it and walks its "message" element with firstConstraintValue.
 * setSurroundingText fills an EditorInfo with the text around the cursor; below API 30 it writes
 * the text through putSurroundingExtras after hiding password fields and trimming long text. The
 * remaining helpers build a display label for a VPN, shorten strings for display, start traced
 * work and pass log messages to m_2.i.
 */
package premium;


import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;



import util.AppLog;
import vpnstate.VpnStateHelper;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;


public abstract class TextHelpers {
    public static void logDebug(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
    }

    /**
     * A primitive returns its text when k_2.Y is false for it, and an array is searched
     * depth-first for the first non-null hit. An object returns, as a string, the entry l_2.i0
     * picks from its "constraints" object. Anything else, including a "constraints" member that is
     * not an object, gives null. Example: [[], "taken"] gets null from the empty inner array, then
     * returns "taken" if k_2.Y is false for it.
     */
    public static String firstConstraintValue(JsonElement jsonElement) {
        if (jsonElement.isJsonPrimitive()) {
            String text = jsonElement.getAsString();
            Intrinsics.checkNotNull(text);
            if (!StringsKt.isBlank(text)) {
                return text;
            }
        } else {
            if (jsonElement.isJsonArray()) {
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                Intrinsics.checkNotNullExpressionValue(asJsonArray, "getAsJsonArray(...)");
                Iterator<JsonElement> it = asJsonArray.iterator();
                Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                while (it.hasNext()) {
                    JsonElement next = it.next();
                    Intrinsics.checkNotNull(next);
                    String strFirstConstraintValue = firstConstraintValue(next);
                    if (strFirstConstraintValue != null) {
                        return strFirstConstraintValue;
                    }
                }
                return null;
            }
            if (jsonElement.isJsonObject()) {
                JsonElement constraints = jsonElement.getAsJsonObject().get("constraints");
                if (constraints != null) {
                    JsonElement constraintsObject = constraints.isJsonObject() ? constraints : null;
                    if (constraintsObject != null) {
                        JsonObject asJsonObject = constraintsObject.getAsJsonObject();
                        if (asJsonObject != null) {
                            Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
                            if (entries != null) {
                                Map.Entry entry = (Map.Entry) CollectionsKt.firstOrNull(entries);
                                if (entry != null) {
                                    JsonElement firstValue = (JsonElement) entry.getValue();
                                    if (firstValue != null) {
                                        return firstValue.getAsString();
                                    }
                                }
                            }
                        }
                        return null;
                    }
                }
                return null;
            }
        }
        return null;
    }


    public static void logInfo(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
    }



    /**
     * Both parts go through k_2.t0, and empty results become null; the detail is also dropped when
     * it equals the name ignoring case. With both left, l2_2.m builds the label from "vpn ", the
     * name, ": " and the detail; otherwise the one remaining part, or null, is used. Example:
     * ("Home", "HOME") keeps only "Home" before VpnStateHelper.normalizeError.
     */
    public static final String buildVpnLabel(String str, String str2) {
        String trimmedName = str != null ? StringsKt.trim(str).toString() : null;
        if (trimmedName != null && trimmedName.length() <= 0) {
            trimmedName = null;
        }
        String trimmedDetail = str2 != null ? StringsKt.trim(str2).toString() : null;
        if (trimmedDetail != null && (trimmedDetail.length() <= 0 || trimmedDetail.equalsIgnoreCase(trimmedName))) {
            trimmedDetail = null;
        }
        String label = (trimmedName == null || trimmedDetail == null) ? trimmedName != null ? trimmedName : trimmedDetail : AppLog.concat("vpn ", trimmedName, ": ", trimmedDetail);
        return VpnStateHelper.normalizeError(label);
    }

    public static final String extractJsonMessage(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        try {
            JsonElement jsonElement = JsonParser.parseString(str).getAsJsonObject().get("message");
            if (jsonElement != null) {
                return firstConstraintValue(jsonElement);
            }
            return null;
        } catch (Exception unused) {
            // Any parse failure, including a body that is not a JSON object, ends here and yields
            // null.
            return null;
        }
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strArr) {
        editorInfo.contentMimeTypes = strArr;
    }


    public static void putSurroundingExtras(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        // Extras are created on demand; text is copied into a SpannableStringBuilder, and null
        // text is stored as null next to the given head and end.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    public static void logWarning(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
    }

}
