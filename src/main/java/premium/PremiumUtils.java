/*
 * Static helpers for the premium code: byte-array range checks and byte-order swaps, hex
 * formatting, JSON field reading, ISO instant parsing, account-error parsing, a video rotation
 * summary, a TV UI-mode check and the pending verification email kept in preferences. Only
 * getPendingEmail touches shared state. It reads the preferences entry and, once that entry has
 * expired, clears both the entry and the static pendingEmail field. parseAccountError builds on
 * getJsonString and parseIsoMillis, so a malformed optional field becomes null instead of failing
 * the whole parse. The other helpers depend only on their arguments.
 */
package premium;

import format.MathUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks.DispatchCallback;

import collect.ImmutableList;

import effects.RotateTransformation;
import effects.VideoEffect;

import errors.AccountError;

import hex.HexDigits;

import inputs.CommitContentConnection;

import jvm.Intrinsics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.blinkt.openvpn.activities.MainActivity;

import java.time.Instant;

import media.MimeTypeInfo;
import media.VideoFormat;

import regex.StringUtils;

public abstract class PremiumUtils {

    // In-memory pending verification email; cleared when the stored entry has expired.
    public static volatile String pendingEmail = null;

    /**
     * Compares byteCount bytes of a, starting at aOffset, with those of b, starting at bOffset. No
     * bounds are checked here, so an offset or count out of range throws
     * ArrayIndexOutOfBoundsException from the indexing. A byteCount of 0 or less returns true.
     */
    public static final boolean arrayRangeEquals(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        Intrinsics.checkNotNullParameter("a", a);
        Intrinsics.checkNotNullParameter("b", b);
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * OR-ing offset and byteCount gives a negative value when either sign bit is set, so one test
     * rejects both negatives. Comparing size - offset with byteCount avoids the overflow that
     * offset + byteCount could hit. Example: size 10, offset 4, byteCount 7 gives 6 < 7 and
     * throws, while byteCount 6 passes.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static CommitContentConnection wrapInputConnection(AppCompatEditText appCompatEditText, InputConnection inputConnection, EditorInfo editorInfo) {
        return new CommitContentConnection(inputConnection, new DispatchCallback(17, appCompatEditText));
    }

    public static int normalizedType(String mimeType) {
        int result = MimeTypeInfo.typeOf(mimeType);
        // Folds type 4 into type 2
        if (result == 4) return 2;
        return result;
    }


    /**
     * Returns the pending verification email stored in preferences, or null when none is
     * stored or the stored one is five minutes old or older (in which case it is cleared).
     */
    public static String getPendingEmail(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE);
        String email = prefs.getString("pending_email", null);

        if (email == null) return null;

        // Check expiry
        long createdAt = prefs.getLong("pending_created_at", 0L);
        // A missing timestamp defaults to 0, so the age becomes the whole current epoch time and
        // the entry counts as expired.
        long age = System.currentTimeMillis() - createdAt;
        // The limit is 300,000 ms. An entry written 299,999 ms ago is returned, and one written
        // 300,000 ms ago is removed.
        if (age >= 300000L) {
            // Expired: clean up and return null
            pendingEmail = null;
            context.getApplicationContext().getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE)
                    .edit().remove("pending_email")
                    .remove("pending_created_at")
                    .apply();
            return null;
        }

        return email;
    }

    /**
     * Whether the activity's configuration reports the television UI mode type.
     */
    public static boolean isTelevision(MainActivity context) {
        // uiMode also packs the night-mode bits, so the mask keeps only the type bits before the
        // comparison.
        int currentModeType = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK;

        return currentModeType == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Any failure, including a null string or text that Instant.parse rejects, yields null instead
     * of an exception. Callers can then treat a bad date as absent.
     */
    public static Long parseIsoMillis(String str) {
        try {
            return Instant.parse(str).toEpochMilli();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums the rotations of the given effects on top of the format's rotation; returns -1 when an
     * effect is missing, rotates by other than a multiple of 90 degrees, or otherwise changes the frame.
     */
    public static float totalRotationDegrees(ImmutableList transforms, VideoFormat format) {
        int rotationDegrees = format.rotationDegrees;
        int height = format.height;
        int width = format.width;
        // The format's own rotation only sets the starting frame size: at 90 or 270 degrees the
        // width and height are swapped. Example: 1920x1080 with rotationDegrees 90 starts as
        // 1080x1920.
        int inputRemainder = rotationDegrees % 180;
        int currentWidth = inputRemainder == 0 ? width : height;
        int currentHeight = inputRemainder == 0 ? height : width;
        // Only effect rotations are added here, starting from 0.
        float totalDegrees = 0.0f;
        for (int index = 0; index < transforms.size(); index++) {
            VideoEffect transform = (VideoEffect) transforms.get(index);
            // A null entry stops the scan at once with -1.
            if (transform == null) {
                return -1.0f;
            }
            if (transform instanceof RotateTransformation) {
                float degrees = ((RotateTransformation) transform).rotationDegrees;
                // Only quarter turns are accepted; for example, a 45-degree effect returns -1 at
                // once.
                if (degrees % 90.0f != 0.0f) {
                    return -1.0f;
                }
                totalDegrees += degrees;
                // The frame size is recomputed from the format's width and height. An odd number
                // of quarter turns in the running sum swaps them, so later non-rotation effects
                // are checked against the rotated size.
                float halfTurnRemainder = totalDegrees % 180.0f;
                currentWidth = halfTurnRemainder == 0.0f ? width : height;
                currentHeight = halfTurnRemainder == 0.0f ? height : width;
            } else {
                // Any other effect is allowed only when it leaves a frame of the current size
                // unchanged; otherwise the result is -1.
                if (!transform.isNoOp(currentWidth, currentHeight)) {
                    return -1.0f;
                }
            }
        }
        // Java's % keeps the sign of the dividend. Effects of 90 and 360 give 90, while a single
        // -90 gives -90, not 270.
        float fmod = totalDegrees % 360.0f;
        if (fmod % 90.0f == 0.0f) {
            return fmod;
        }
        return -1.0f;
    }

    /**
     * Returns null in four cases: a null or blank body, a body that is not a JSON object (the
     * parse or getAsJsonObject throws and the catch handles it), an error code that is missing, or
     * a code outside AccountError.KNOWN_CODES.
     */
    public static AccountError parseAccountError(String body) {
        if (body != null) {
            if (!StringUtils.isBlank(body)) {
                try {
                    JsonObject asJsonObject = JsonParser.parseString(body).getAsJsonObject();
                    Intrinsics.checkNotNull(asJsonObject);
                    String errorCode = getJsonString(asJsonObject, "error");
                    if (errorCode != null) {
                        if (!AccountError.KNOWN_CODES.contains(errorCode)) {
                            errorCode = null;
                        }
                        if (errorCode != null) {
                            // The message is read by ApiMessages from the raw body, separately
                            // from the parsed object.
                            String message = ApiMessages.extractJsonMessage(body);
                            String deletedAtText = getJsonString(asJsonObject, "deletedAt");
                            // A timestamp that is absent or fails to parse becomes a null field;
                            // the error itself is still returned.
                            Long deletedAt = deletedAtText != null ? parseIsoMillis(deletedAtText) : null;
                            String recoverableUntilText = getJsonString(asJsonObject, "recoverableUntil");
                            Long recoverableUntil = recoverableUntilText != null ? parseIsoMillis(recoverableUntilText) : null;
                            String restoreToken = getJsonString(asJsonObject, "restoreToken");
                            // A blank restore token is stored as null, so callers need only a null
                            // check.
                            return new AccountError(errorCode, message, deletedAt, recoverableUntil, (restoreToken == null || StringUtils.isBlank(restoreToken)) ? null : restoreToken);
                        }
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static final int arraySize(byte[] bytes) {
        return bytes.length;
    }

    /**
     * Swaps the byte order using shifts and masks: 65280 keeps the second byte and 16711680 the
     * third. Using >>> keeps the sign bit from spreading into the result. Example: 0x11223344
     * becomes 0x44332211.
     */
    public static final int reverseIntBytes(int i) {
        return ((i >>> 8) & 65280) | ((i << 8) & 16711680) | (i >>> 24) | (i << 24);
    }

    public static final short reverseShortBytes(short s) {
        // Masking with 65535 drops the sign extension of a negative short before the swap.
        // Example: 0x1234 becomes 0x3412.
        int i = 65535 & s;
        return (short) (((i & 65280) >>> 8) | ((i & 255) << 8));
    }

    /**
     * Safely extracts a string from a JSON key, returning null if the key is missing or not a primitive.
     */
    public static String getJsonString(JsonObject object, String key) {
        JsonElement jsonElement = object.get(key);
        if (jsonElement == null) {
            return null;
        }
        // Numbers and booleans are primitives too, so 42 comes back as "42" and true as "true".
        // JSON null, arrays and objects give null.
        if (jsonElement.isJsonPrimitive()) {
            return jsonElement.getAsString();
        }
        return null;
    }

    public static final String byteToHex(byte b) {
        // Shifting and then masking with 15 picks each nibble even for negative bytes. Example: b
        // = -1 gives index 15 for both characters.
        char[] digits = HexDigits.CHARS;
        return new String(new char[]{digits[(b >> 4) & 15], digits[b & 15]});
    }

    /**
     * Hex form of the value without leading zeros.
     */
    public static final String intToHex(int i) {
        // Zero is handled first; otherwise the loop below would skip all eight characters and
        // return an empty string.
        if (i == 0) {
            return "0";
        }
        char[] digits = HexDigits.CHARS;
        char c1 = digits[(i >> 28) & 15];
        char c2 = digits[(i >> 24) & 15];
        char c3 = digits[(i >> 20) & 15];
        char c4 = digits[(i >> 16) & 15];
        char c5 = digits[(i >> 12) & 15];
        char c6 = digits[(i >> 8) & 15];
        char c7 = digits[(i >> 4) & 15];
        char c8 = digits[i & 15];
        int start = 0;
        char[] chars = {c1, c2, c3, c4, c5, c6, c7, c8};
        // Skips leading '0' characters. Example: 0x1A0 fills chars as 000001A0, start ends at 5
        // and the result has three characters. A negative value has a nonzero top nibble, so all
        // eight characters are kept.
        while (start < 8 && chars[start] == '0') {
            start++;
        }
        if (start < 0) {
            throw new IndexOutOfBoundsException(MathUtils.wrap(start, "startIndex: ", ", endIndex: 8, size: 8"));
        }
        if (start > 8) {
            throw new IllegalArgumentException(MathUtils.wrap(start, "startIndex: ", " > endIndex: 8"));
        }
        return new String(chars, start, 8 - start);
    }
}
