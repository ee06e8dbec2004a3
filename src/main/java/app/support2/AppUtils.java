/*
 * Collects unrelated static helpers: ASCII case and escaping routines, integer clamps and byte
 * decoding, a camera picker, an Android permission and app-op check, reading of already-completed
 * futures, and app glue that reads SharedPreferences, maps HTTP error responses to AppError values
 * and opens account-restore and affiliate-claim UI. Most helpers stand alone; getUpdatePreferences
 * feeds loadReleaseInfo, which feeds hasStoredRelease, and parseApiError relies on
 * anyMessageContains to match server codes. The two active-account scope helpers share one
 * preferences file and key. The class is abstract, with two font callbacks for subclasses, while
 * every helper is static and needs no instance.
 */
package app.support2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import de.blinkt.openvpn.activities.RestoreAccountActivity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Binder;
import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.access.AccessMode;
import app.access.FeatureConfig;
import app.access.PaidModeResolver;
import app.support4.BadRequest;
import app.support4.BadRequestRetryable;
import app.support4.BadRequestRetryableAlt;
import app.support4.BadRequestRetryableAlt2;
import app.support4.BadRequestRetryableAlt3;
import app.support4.BadRequestWithMessages;
import app.support4.Conflict;
import app.support4.Forbidden;
import app.support4.Gone;
import app.support4.NotFound;
import app.support4.NotFoundAlt;
import app.support4.PayloadTooLarge;
import app.support4.ServerError;
import app.support4.StorageFull;
import app.support4.TooManyRequests;
import app.support4.TooManyRequestsAuto;
import app.support4.TooManyRequestsUser;
import app.support4.UnexpectedError;
import app.support4.UnprocessableEntity;
import app.support4.Unauthorized;
import app.support4.UnsupportedMediaType;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.error.AppError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

import app.update.AppRelease;

import retrofit2.Response;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import affiliate.AffiliateCapture;
import affiliate.RecordClaimPromptAction;
import app.support3.AppHelpers;
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import de.blinkt.openvpn.ui.DialogShowKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import okhttp3.ResponseBody;
import com.google.common.base.Strings;
import kotlin.io.CloseableKt;

public abstract class AppUtils {
    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }

    /**
     * Keeps only the lowest four bits, so the result is always 0..15; 0x2B yields 0xB (11), and
     * negative inputs land in the same range.
     */
    public static int maskLowNibble(int value) {
        return value & 0xf;
    }

    /**
     * Uses the application context so any caller sees the same file; returns null until
     * setGuestScope (or other code) has written the key.
     */
    public static String getActiveAccountScope(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getApplicationContext().getSharedPreferences("active_account_scope", 0).getString("scope", null);
    }

    /**
     * Writes under the same file and key that getActiveAccountScope reads; apply() updates the
     * in-memory value at once and saves to disk asynchronously.
     */
    public static void setGuestScope(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.getApplicationContext().getSharedPreferences("active_account_scope", 0).edit().putString("scope", "guest").apply();
    }

    // Branch-free clamp of the value to the range 0..255.
    public static int clampToByte(int length) {
        // A negative input makes length >> 31 all ones, whose complement zeroes the value;
        // otherwise inverted equals the input. The next line adds (inverted - 255) only when it is
        // negative. Traces: -5 gives 0, 100 gives -155 + 255 = 100, 300 gives 0 + 255 = 255.
        int inverted = length & (~(length >> 31));
        return ((inverted - 255) & ((inverted - 255) >> 31)) + 255;
    }

    /**
     * A non-negative argument is an explicit request and is returned only if it is in range; a
     * negative one asks for the first back-facing camera (facing 0).
     */
    public static int findCameraId(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            Log.w("i5.f", "No cameras!");
            // With no cameras, both explicit and automatic requests get -1.
            return -1;
        }
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            // Pick the first back-facing camera.
            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == 0) {
                    break;
                }
            }
        }
        // If the search found no back-facing camera, cameraId ends equal to the camera count and
        // the method falls back to camera 0. Example: two front cameras give 0, while an explicit
        // request for 5 on two cameras gives -1.
        if (cameraId < numberOfCameras) {
            return cameraId;
        }
        return explicitRequest ? -1 : 0;
    }

    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    /**
     * Saturates instead of wrapping: 3000000000L gives Integer.MAX_VALUE, where a plain cast would
     * give a negative number.
     */
    public static int clampToInt(long value) {
        return value > 2147483647L ? Integer.MAX_VALUE : value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * A null charSequence throws, because its length is read before the identity shortcut. Strings
     * of different length never match, and identical characters skip the case test.
     */
    public static boolean equalsIgnoreAsciiCase(CharSequence charSequence, String string) {
        int n = charSequence.length();
        if (charSequence == string) {
            return true;
        }
        if (n != string.length()) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            char left = charSequence.charAt(i);
            char right = string.charAt(i);
            if (left != right) {
                // Offset from 'a' after forcing lower case; only letters fall below 26.
                char leftOffset = (char) ((left | ' ') - 97);
                char rightOffset = (char) ((right | ' ') - 97);
                // Only the left offset needs the range test: if it is a letter and the offsets
                // match, the right char is the same letter in some case. Example: 'A' and 'a' both
                // give 0, while '@' gives 96 - 97, which wraps to 65535 as a char and is rejected.
                if (leftOffset >= 26 || leftOffset != rightOffset) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the same instance when there is no uppercase A–Z, and copies the characters only
     * from the first one found. XOR with the space bit (0x20) flips case, so "abC1" becomes
     * "abc1"; non-ASCII letters are left unchanged.
     */
    public static String toLowerAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch >= 'A' && ch <= 'Z') {
                char[] chars = str.toCharArray();
                while (i < length) {
                    char c = chars[i];
                    if (c >= 'A' && c <= 'Z') {
                        chars[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }

    /**
     * Mirror of toLowerAscii for a–z: an input without lowercase ASCII letters is returned
     * unchanged, otherwise a converted copy.
     */
    public static String toUpperAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                char[] chars = str.toCharArray();
                while (i < length) {
                    char c = chars[i];
                    if (c >= 'a' && c <= 'z') {
                        chars[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }

    /**
     * Opens the file that holds the cached release JSON read by loadReleaseInfo.
     */
    public static SharedPreferences getUpdatePreferences(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("app_update_notifier_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Appends the key in double quotes, percent-encoding LF, CR and the double quote so that the
     * value cannot end the quoted text early; a"b becomes "a%22b". The builder is appended to,
     * never cleared.
     */
    public static final void appendEscapedQuoted(String key, StringBuilder builder) {
        Intrinsics.checkNotNullParameter(key, "key");
        builder.append('\"');
        int length = key.length();
        for (int i = 0; i < length; i++) {
            char c = key.charAt(i);
            if (c == '\n') {
                builder.append("%0A");
            } else if (c == '\r') {
                builder.append("%0D");
            } else if (c == '\"') {
                builder.append("%22");
            } else {
                builder.append(c);
            }
        }
        builder.append('\"');
    }

    /**
     * Returns 0 when both the runtime permission and any matching app-op allow access, -1 when the
     * permission itself is denied, and -2 when the app-op refuses it.
     */
    public static int checkAppPermission(Context context, String permission) {
        boolean samePackage;
        int mode;
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        // Permissions with no matching app-op are decided by the permission check alone.
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return 0;
        }
        // Without a package name, the first package sharing this uid stands in; a uid with no
        // packages counts as denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        if (android.os.Process.myUid() == uid) {
            samePackage = Objects.equals(context.getPackageName(), packageName);
        } else {
            samePackage = false;
        }
        if (samePackage) {
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            // A missing AppOpsManager counts as mode 1 (not allowed). Only when the calling uid
            // passes is the app's own uid and op package checked as well.
            int opMode = appOps == null ? 1 : appOps.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
            if (opMode == 0) {
                opMode = appOps == null ? 1 : appOps.checkOpNoThrow(op, uid, context.getOpPackageName());
            }
            mode = opMode;
        } else {
            AppOpsManager appOps2 = context.getSystemService(AppOpsManager.class);
            // When the package differs from the context's, the op is noted as a proxy operation
            // for that package.
            mode = appOps2.noteProxyOpNoThrow(op, packageName);
        }
        // Any mode except 0 (allowed) becomes -2, kept distinct from the -1 permission denial.
        return mode != 0 ? -2 : 0;
    }

    /**
     * Decodes the first four bytes as a big-endian int; extra bytes are ignored and fewer than
     * four throw IllegalArgumentException. {0x01, 0x02, 0x03, 0x04} gives 0x01020304.
     */
    public static int readIntBigEndian(byte[] bytes) {
        boolean largeEnough = bytes.length >= 4;
        int length = bytes.length;
        if (!largeEnough) {
            throw new IllegalArgumentException(Strings.lenientFormat("array too small: %s < %s", Integer.valueOf(length), 4));
        }
        // bytes[0] needs no mask because shifting by 24 pushes its sign-extension bits out of the
        // int.
        return (bytes[3] & 255) | (bytes[0] << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8);
    }

    public static boolean getClipToPadding(NestedScrollView nestedScrollView) {
        return nestedScrollView.getClipToPadding();
    }

    /**
     * Precondition: the future must already be done, so get() returns without waiting. Interrupts
     * during get() are swallowed and the call retried, then the thread's interrupt flag is
     * restored before returning or rethrowing, including ExecutionException and cancellation.
     */
    public static Object getFutureResult(Future future) throws ExecutionException {
        boolean interrupted = false;
        if (!future.isDone()) {
            throw new IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future));
        }
        while (true) {
            try {
                Object result = future.get();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return result;
            } catch (InterruptedException unused) {
                interrupted = true;
            } catch (Throwable th) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
        }
    }

    public static void rearmDailyLoginCheck() {
        // The message is built but not used.
        "[VMP][Points] ".concat("app backgrounded \u2192 daily-login check re-armed for next foreground");
    }

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads the error body as text, pulls any "message" strings out of its JSON, then maps the
     * HTTP code and those messages to an AppError. isPrimarySearch only chooses between the two
     * not-found variants.
     */
    public static AppError parseApiError(Response response, boolean isPrimarySearch) {
        int code = response.code();
        Object body;
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody == null) {
                body = null;
            } else {
                try {
                    body = errorBody.string();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(errorBody, th);
                    throw th;
                }
                errorBody.close();
            }
        } catch (Throwable th) {
            // Any failure reading the body becomes a Result failure, which is turned into null
            // below, so messages stay empty.
            body = kotlin.ResultKt.createFailure(th);
        }
        String serverCode = (String) (body instanceof Result.Failure ? null : body);
        List messages = kotlin.collections.CollectionsKt.emptyList();
        if (serverCode != null && !kotlin.text.StringsKt.isBlank(serverCode)) {
            try {
                // Malformed JSON throws a RuntimeException that is caught and ignored, leaving
                // messages empty; a body that is not an object or lacks "message" also leaves it
                // empty.
                JsonElement root = JsonParser.parseString(serverCode);
                if (root.isJsonObject()) {
                    JsonElement messageElement = root.getAsJsonObject().get("message");
                    if (messageElement != null) {
                        if (messageElement.isJsonPrimitive()) {
                            messages = CollectionsKt.listOf(messageElement.getAsString());
                        } else if (messageElement.isJsonArray()) {
                            // For an array, only primitive elements are kept and turned into
                            // strings; objects, arrays and JSON nulls inside it are dropped.
                            Iterable jsonArray = messageElement.getAsJsonArray();
                            Intrinsics.checkNotNullExpressionValue(jsonArray, "getAsJsonArray(...)");
                            Collection primitives = new ArrayList();
                            for (Object element : jsonArray) {
                                JsonElement item = (JsonElement) element;
                                if (item.isJsonPrimitive()) {
                                    primitives.add(element);
                                }
                            }
                            Collection texts = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) primitives, 10));
                            for (Object entry : (Iterable) primitives) {
                                JsonElement item = (JsonElement) entry;
                                texts.add(item.getAsString());
                            }
                            messages = (List) texts;
                        }
                    }
                }
            } catch (RuntimeException unused) {
            }
        }
        // Checks run in order and the first match wins, so a message carrying several tokens maps
        // to the earlier one. A 403, 409 or 422 without its token falls through to
        // UnexpectedError; 503 without its token becomes ServerError(503); 507 is always
        // StorageFull. Example: 302 gives UnexpectedError(302, messages).
        return code == 401 ? Unauthorized.INSTANCE : (code == 403 && anyMessageContains("SUPPORT_BLOCKED", messages)) ? Forbidden.INSTANCE : code == 404 ? isPrimarySearch ? NotFound.INSTANCE : NotFoundAlt.INSTANCE : (code == 409 && anyMessageContains("SUPPORT_TICKET_NOT_RESOLVED", messages)) ? Conflict.INSTANCE : code == 410 ? Gone.INSTANCE : code == 413 ? PayloadTooLarge.INSTANCE : code == 415 ? UnsupportedMediaType.INSTANCE : (code == 422 && anyMessageContains("SUPPORT_MEDIA_TOO_LONG", messages)) ? UnprocessableEntity.INSTANCE : (code == 429 && anyMessageContains("SUPPORT_VIDEO_DAILY_LIMIT", messages)) ? TooManyRequestsUser.INSTANCE : (code == 429 && anyMessageContains("SUPPORT_DAILY_LIMIT", messages)) ? TooManyRequests.INSTANCE : code == 429 ? TooManyRequestsAuto.INSTANCE : code == 507 ? new StorageFull(code) : (code == 503 && anyMessageContains("SUPPORT_MEDIA_STORAGE_FULL", messages)) ? new StorageFull(code) : (code == 400 && anyMessageContains("SUPPORT_APP_REQUIRED", messages)) ? BadRequestRetryable.INSTANCE : (code == 400 && anyMessageContains("SUPPORT_APP_UNKNOWN", messages)) ? BadRequestRetryableAlt.INSTANCE : (code == 400 && anyMessageContains("SUPPORT_APP_MISMATCH", messages)) ? BadRequest.INSTANCE : (code == 400 && anyMessageContains("SUPPORT_KEY_INVALID", messages)) ? BadRequestRetryableAlt3.INSTANCE : (code == 400 && anyMessageContains("DEVICE_ID_REQUIRED", messages)) ? BadRequestRetryableAlt2.INSTANCE : code == 400 ? new BadRequestWithMessages(messages) : (500 <= code && code < 600) ? new ServerError(code) : new UnexpectedError(Integer.valueOf(code), messages);
    }
    /**
     * Case-sensitive substring test, true as soon as one message contains the token; an empty list
     * is always false.
     */
    public static final boolean anyMessageContains(String token, List<String> list) {
        if (list.isEmpty()) {
            return false;
        }
        for (String message : list) {
            if (kotlin.text.StringsKt.contains(message, token, false)) {
                return true;
            }
        }
        return false;
    }
    /**
     * True only when a cached release parses and both versionCode and minSupportedVersionCode
     * exceed 4.
     */
    public static boolean hasStoredRelease(Context context) {
        AppRelease release = loadReleaseInfo(context);
        return release != null && release.versionCode > 4 && release.minSupportedVersionCode > 4;
    }
    /**
     * Returns null when nothing is stored, the text is blank or parsing fails. The JSON is re-read
     * from preferences on each call.
     */
    public static AppRelease loadReleaseInfo(Context context) {
        Object parsed;
        Intrinsics.checkNotNullParameter(context, "context");
        kotlin.text.Regex pattern = AppRelease.SHA256_PATTERN;
        SharedPreferences prefs = getUpdatePreferences(context);
        String raw = prefs.getString("release_json", null);
        if (raw == null) {
            return null;
        }
        if (kotlin.text.StringsKt.isBlank(raw)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(raw);
            // versionCode is required, so missing or non-integer values throw and yield null; the
            // other fields fall back to empty strings or zero.
            parsed = new AppRelease(obj.getInt("versionCode"), obj.optString("versionName", ""), obj.optInt("minSupportedVersionCode", 0), obj.optString("notes", ""), obj.optString("apkUrl", ""), obj.optString("sha256", ""), obj.optLong("sizeBytes", 0L));
        } catch (Throwable th) {
            parsed = kotlin.ResultKt.createFailure(th);
        }
        return (AppRelease) (parsed instanceof Result.Failure ? null : parsed);
    }
    /**
     * Builds an explicit intent for RestoreAccountActivity carrying the email and whether it
     * should send as soon as it opens; email must be non-null.
     */
    public static Intent createRestoreAccountIntent(Context context, String email, boolean sendOnOpen) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intent putExtra = new Intent(context, RestoreAccountActivity.class).putExtra("extra_restore_email", email).putExtra("extra_restore_send_on_open", sendOnOpen);
        Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
        return putExtra;
    }
    /**
     * Returns PAID_ONLY_CONFIG when the paid-mode decision is enabled and LEGACY_CONFIG otherwise;
     * the fallback variable is not read.
     */
    public static FeatureConfig getSubscriptionTier() {
        FeatureConfig fallback = FeatureConfig.PAID_ONLY_CONFIG;
        // Relies on AccessMode ordinals: 0 maps to PAID_ONLY_CONFIG and 1 to LEGACY_CONFIG. Reordering the enum
        // constants changes the result.
        int ordinal = (PaidModeResolver.INSTANCE.decide().enabled ? AccessMode.PAID_ONLY : AccessMode.LEGACY).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            return FeatureConfig.LEGACY_CONFIG;
        }
        return FeatureConfig.PAID_ONLY_CONFIG;
    }
    /**
     * Does nothing when canShowDialog refuses the "affiliate_claim_sheet" tag; the same tag is
     * used when showing, so that check is what keeps a second copy from appearing.
     */
    public static void showAffiliateClaimSheet(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        if (!DialogShowKt.canShowDialog(fragmentManager, "affiliate_claim_sheet")) {
            return;
        }
        CoroutineScope scope = AffiliateCapture.captureScope;
        Context appContext = activity.getApplicationContext();
        // Recording the prompt runs in the capture scope without being awaited, so the sheet is
        // shown before the record may finish.
        BuildersKt.launch(AffiliateCapture.captureScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordClaimPromptAction(appContext, null));
        // Logs the prompt as shown from manual entry before the sheet is actually added.
        AppHelpers.logClaimPrompt("shown", "manual_entry");
        new AffiliateClaimSheet().show(activity.getSupportFragmentManager(), "affiliate_claim_sheet");
    }
}
