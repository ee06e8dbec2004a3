/*
 * Gathers static helpers that share no state with each other. The focus-search geometry helpers
 * are isFullyBeyond, overlapsInDirection, getDistanceInDirection, getCenterDistance and
 * isBestCandidate. They pick the next view in a direction, take an Android focus direction
 * (FOCUS_LEFT 17, FOCUS_UP 33, FOCUS_RIGHT 66, FOCUS_DOWN 130) and throw on any other value. The
 * VPN notification helpers build PendingIntents whose request codes come from getProtocolCode, so
 * each protocol gets its own codes. Other helpers cover a per-grant entitlement notice kept in
 * preferences, lenient string formatting, byte and overflow checks, and mapping errors to string
 * resources.
 */
package app.support3;

import util.AppLog;
import app.access.PaidModeResolver;
import app.premium.PremiumStatusProvider;
import app.entitlement.EntitlementInputs;
import app.entitlement.NonPaidGrant;
import app.error.AppError;
import app.support4.Forbidden;
import app.support4.PayloadTooLarge;
import app.support4.StorageFull;
import app.support4.TooManyRequests;
import app.support4.TooManyRequestsUser;
import app.support4.UnprocessableEntity;
import app.support4.UnsupportedMediaType;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;



import de.blinkt.openvpn.ui.splash.AndroidApiHelper;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.vpnservice.receiver.VpnNotificationActionReceiver;
import de.blinkt.openvpn.vpnservice.receiver.VpnNotificationDisconnectActivity;

import io.securevpn.android.R;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;


import kotlin.Result;
import kotlin.collections.CollectionsKt;

public abstract class AppUtils {
    /**
     * Records a pending policy notice only when paid mode is on and the entitlement engine reports
     * a non-paid grant for the current snapshot. Any exception while reading the snapshot or the
     * grant is wrapped as a Result failure and then treated as no grant, so that path does nothing
     * instead of throwing.
     */
    public static void notifyUnpaidGrant(Context context) {
        Object createFailure;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (PaidModeResolver.instance.decide().enabled) {
            try {
                EntitlementInputs currentSnapshot = PremiumStatusProvider.INSTANCE.currentSnapshot(System.currentTimeMillis());
                createFailure = currentSnapshot == null ? null : PremiumStatusProvider.INSTANCE.engine().getNonPaidGrant(currentSnapshot);
            } catch (Throwable th) {
                createFailure = kotlin.ResultKt.createFailure(th);
            }
            // A failure object is replaced by null here so the cast below cannot throw a
            // ClassCastException.
            if (createFailure instanceof Result.Failure) {
                createFailure = null;
            }
            NonPaidGrant nonPaidGrant = (NonPaidGrant) createFailure;
            if (nonPaidGrant != null) {
                String source = nonPaidGrant.source;
                // The dedupe key joins source and expiry, e.g. source "promo" with untilMs 5000
                // gives "promo|5000". A new expiry for the same source therefore counts as a new
                // grant and raises the notice again.
                String str = source + "|" + nonPaidGrant.untilMs;
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("paid_only_policy_prefs", 0);
                // Returns early when this exact grant is the one last recorded, so repeated calls
                // for the same grant do not set the notice flag again.
                if (kotlin.jvm.internal.Intrinsics.areEqual(sharedPreferences.getString("notified_grant", null), str)) {
                    return;
                }
                // The key and the pending flag go in one edit, so they are stored together;
                // apply() writes asynchronously.
                sharedPreferences.edit().putString("notified_grant", str).putBoolean("notice_pending", true).apply();
                AppLog.d("unpaid backend grant source=", source, " \u2192 policy notice pending", "msg");
            }
        }
    }
    public static Boolean enabledFlag;

    public static volatile boolean invokeUseMethodFC;

    public static Method nativeMethod;

    public static Method nativeMethodD807;

    public static Constructor nativeConstructor;

    /**
     * Returns whether rect2 lies in direction i from rect. For FOCUS_LEFT, rect2 must start left
     * of rect (rect.left > rect2.left), and rect must either reach past rect2's right edge or
     * begin at or after it. Example: rect left 100 right 200 with rect2 left 0 right 50 gives
     * true; swapping them gives false.
     */
    public static boolean isFullyBeyond(int i, Rect rect, Rect rect2) {
        if (i == 17) {
            int i2 = rect.right;
            int i3 = rect2.right;
            return (i2 > i3 || rect.left >= i3) && rect.left > rect2.left;
        }
        if (i == 33) {
            int i4 = rect.bottom;
            int i5 = rect2.bottom;
            return (i4 > i5 || rect.top >= i5) && rect.top > rect2.top;
        }
        if (i == 66) {
            int i6 = rect.left;
            int i7 = rect2.left;
            return (i6 < i7 || rect.right <= i7) && rect.right < rect2.right;
        }
        if (i == 130) {
            int i8 = rect.top;
            int i9 = rect2.top;
            return (i8 < i9 || rect.bottom <= i9) && rect.bottom < rect2.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Replaces each %s in order with the matching argument. Extra arguments are appended in square
     * brackets, and surplus %s markers stay as text. Example: ("a %s b", 1, 2) gives "a 1 b [2]",
     * and ("%s %s", 1) gives "1 %s". The argument array is overwritten in place with the string
     * forms.
     */
    public static String formatMessage(String str, Object... objArr) {
        int i = 0;
        for (int i2 = 0; i2 < objArr.length; i2++) {
            Object obj = objArr[i2];
            if (obj == null) {
                obj = "null";
            } else {
                // A toString that throws does not abort formatting: it is logged and replaced by a
                // marker built from the class name and identity hash.
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String str2 = obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + str2, (Throwable) e);
                    obj = AppLog.start("<", str2, " threw ").append(e.getClass().getName()).append(">").toString();
                }
            }
            objArr[i2] = obj;
        }
        int length = str.length();
        // Presizes the builder with 16 characters per argument as an estimate; the builder still
        // grows if the text is longer.
        int length2 = objArr.length * 16;
        StringBuilder sb = new StringBuilder(length + length2);
        int i3 = 0;
        while (i < objArr.length) {
            // Searches from i3, just past the previous marker, so text already copied is never
            // scanned again.
            int indexOf = str.indexOf("%s", i3);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, i3, indexOf);
            sb.append(objArr[i]);
            i3 = indexOf + 2;
            i++;
        }
        sb.append(str, i3, str.length());
        if (i < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i]);
            for (int i4 = i + 1; i4 < objArr.length; i4++) {
                sb.append(", ");
                sb.append(objArr[i4]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Measures the gap along the search axis between rect's leading edge and rect2's trailing
     * edge, clamped to 0 when they touch or overlap. Example for FOCUS_LEFT: rect.left 100 and
     * rect2.right 60 give 40, while rect2.right 120 gives 0.
     */
    public static int getDistanceInDirection(int i, Rect rect, Rect rect2) {
        int i2;
        int i3;
        if (i == 17) {
            i2 = rect.left;
            i3 = rect2.right;
        } else if (i == 33) {
            i2 = rect.top;
            i3 = rect2.bottom;
        } else if (i == 66) {
            i2 = rect2.left;
            i3 = rect.right;
        } else {
            if (i != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            i2 = rect2.top;
            i3 = rect.bottom;
        }
        return Math.max(0, i2 - i3);
    }

    /**
     * Measures offset across the search direction. For FOCUS_UP and FOCUS_DOWN it compares
     * horizontal centers; for FOCUS_LEFT and FOCUS_RIGHT, which fall through, it compares vertical
     * centers. Example for FOCUS_UP: rect left 0 width 100 has center 50, and rect2 left 80 width
     * 40 has center 100, giving 50.
     */
    public static int getCenterDistance(int i, Rect rect, Rect rect2) {
        if (i != 17) {
            if (i == 33) {
                int width = rect.left + (rect.width() / 2);
                int i2 = rect2.left;
                return Math.abs(width - (i2 + (rect2.width() / 2)));
            }
            if (i != 66) {
                if (i != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                int width2 = rect.left + (rect.width() / 2);
                int i3 = rect2.left;
                return Math.abs(width2 - (i3 + (rect2.width() / 2)));
            }
        }
        int height = rect.top + (rect.height() / 2);
        int i4 = rect2.top;
        return Math.abs(height - (i4 + (rect2.height() / 2)));
    }

    /**
     * Switches on the string's hash first, then confirms with equals, so a different name that
     * shares a hash still falls to the default. Known names map to 19969 through 19971 and
     * anything else to 19968. A null name throws on hashCode. The results are used as
     * PendingIntent request codes.
     */
    public static int getProtocolCode(String str) {
        int hashCode = str.hashCode();
        if (hashCode != -1263171990) {
            if (hashCode != -940771008) {
                if (hashCode == 752012716 && str.equals("vmpguard")) {
                    return 19971;
                }
            } else if (str.equals("wireguard")) {
                return 19970;
            }
        } else if (str.equals("openvpn")) {
            return 19969;
        }
        return 19968;
    }

    public static final int getByteLength(byte[] bArr) {
        return bArr.length;
    }

    /**
     * Swaps the byte order of an int, e.g. 0x11223344 becomes 0x44332211. The top byte is moved
     * with an unsigned shift so its sign bit does not spread.
     */
    public static final int reverseIntBytes(int i) {
        return (i & 0xff) << 24 | ((i & 0xff000000) >>> 24 | (i & 0xff0000) >>> 8 | (i & 0xff00) << 8);
    }

    /**
     * The short is sign-extended to int, but both masks keep only the low 16 bits, so 0x1234
     * becomes 0x3412 and 0xFF00 becomes 0x00FF.
     */
    public static final short reverseShortBytes(short s) {
        return (short) ((s & 0xff) << 8 | (s & 0xff00) >>> 8);
    }

    public static void applyAlphabeticShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setAlphabeticShortcut(c, i);
    }

    public static void applyContentChangeTypes(int i, AccessibilityEvent accessibilityEvent) {
        accessibilityEvent.setContentChangeTypes(i);
    }

    public static void applyContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void applyIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void applyIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void applyNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void applyTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    /**
     * First removes any span of the same class that covers exactly i..i2 with flag 33
     * (SPAN_EXCLUSIVE_EXCLUSIVE), then adds the new one. Repeated calls therefore replace
     * identical spans instead of stacking them. Spans of that class with other bounds or flags are
     * kept.
     */
    public static void setUniqueSpan(SpannableStringBuilder spannableStringBuilder, Object obj, int i, int i2) {
        for (Object obj2 : spannableStringBuilder.getSpans(i, i2, obj.getClass())) {
            if (spannableStringBuilder.getSpanStart(obj2) == i && spannableStringBuilder.getSpanEnd(obj2) == i2 && spannableStringBuilder.getSpanFlags(obj2) == 33) {
                spannableStringBuilder.removeSpan(obj2);
            }
        }
        spannableStringBuilder.setSpan(obj, i, i2, 33);
    }

    /**
     * Compares i3 bytes of a starting at i with b starting at i2. A length of 0 or less returns
     * true. There is no range check, so a region past either array's end throws
     * ArrayIndexOutOfBoundsException unless a mismatch returns false first.
     */
    public static final boolean regionEquals(int i, int i2, int i3, byte[] bArr, byte[] bArr2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "a");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr2, "b");
        int i4 = 0;
        while (i4 < i3) {
            int i5 = i4 + 1;
            if (bArr[i4 + i] != bArr2[i4 + i2]) {
                return false;
            }
            i4 = i5;
        }
        return true;
    }

    /**
     * Decides whether rect2 beats rect3 as the next focus target from rect. rect2 can only win if
     * it overlaps rect's beam in direction i and rect3 does not.
     */
    public static boolean isBestCandidate(int i, Rect rect, Rect rect2, Rect rect3) {
        boolean overlapsCandidate = overlapsInDirection(i, rect, rect2);
        if (!overlapsInDirection(i, rect, rect3) && overlapsCandidate) {
            // The other rect is not fully in the search direction.
            if (i == 17) {
                if (rect.left < rect3.right) {
                    return true;
                }
            } else if (i == 33) {
                if (rect.top < rect3.bottom) {
                    return true;
                }
            } else if (i == 66) {
                if (rect.right > rect3.left) {
                    return true;
                }
            } else if (i == 130) {
                if (rect.bottom > rect3.top) {
                    return true;
                }
            } else {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            // Horizontal searches return true here; vertical ones go on to compare rect2's gap
            // with how far rect3 reaches in the search direction.
            if (i != 17 && i != 66) {
                int distanceInDirection = getDistanceInDirection(i, rect, rect2);
                int farEdge;
                int nearEdge;
                if (i == 17) {
                    farEdge = rect.left;
                    nearEdge = rect3.left;
                } else if (i == 33) {
                    farEdge = rect.top;
                    nearEdge = rect3.top;
                } else if (i == 66) {
                    farEdge = rect3.right;
                    nearEdge = rect.right;
                } else if (i == 130) {
                    farEdge = rect3.bottom;
                    nearEdge = rect.bottom;
                } else {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                // rect2 wins only if its gap is smaller than rect3's far-edge distance, which is
                // floored at 1. Example for FOCUS_UP: rect.top 100 and rect2.bottom 80 give a gap
                // of 20, and rect3.top 50 gives 100 - 50 = 50, so rect2 wins.
                if (distanceInDirection >= Math.max(1, farEdge - nearEdge)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reports whether rect2 shares any of rect's span across the search axis, edges inclusive. It
     * checks the vertical range for FOCUS_LEFT and FOCUS_RIGHT and the horizontal range for
     * FOCUS_UP and FOCUS_DOWN. Touching edges, e.g. rect2.bottom equal to rect.top, still count as
     * overlap.
     */
    public static boolean overlapsInDirection(int i, Rect rect, Rect rect2) {
        if (i != 17) {
            if (i != 33) {
                if (i == 66) {
                    return rect2.bottom >= rect.top && rect2.top <= rect.bottom;
                }
                if (i != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
            }
            return rect2.right >= rect.left && rect2.left <= rect.right;
        }
        return rect2.bottom >= rect.top && rect2.top <= rect.bottom;
    }

    /**
     * Checks that offset j2 and count j3 fit inside size j. OR-ing the two catches a negative
     * value in either with one test. Comparing j - j2 with j3 avoids overflowing j2 + j3. Example:
     * size 10, offset 4, count 7 fails because only 6 bytes remain.
     */
    public static final void checkBounds(long j, long j2, long j3) {
        if ((j2 | j3) < 0 || j2 > j || j - j2 < j3) {
            throw new ArrayIndexOutOfBoundsException(AppLog.builder(j, "size=", " offset=").append(j2).append(" byteCount=").append(j3).toString());
        }
    }

    /**
     * Passes only when size and step are both positive. When the two are equal, the message names
     * the size alone; otherwise it names both values.
     */
    public static final void checkSizeAndStep(int i, int i2) {
        boolean z = true;
        if (i <= 0 || i2 <= 0) {
            if (i != i2) {
                z = false;
            }
            String m = z ? AppLog.wrap(i, "size ", " must be greater than zero.") : "Both size " + i + " and step " + i2 + " must be greater than zero.";
            throw new IllegalArgumentException(m.toString());
        }
    }

    /**
     * Adds in long arithmetic and checks that narrowing back to int loses nothing. Example:
     * Integer.MAX_VALUE + 1 is 2147483648 as a long but -2147483648 as an int, so it throws.
     */
    public static int checkedAdd3(int i, int i2) {
        long j = (long) i + i2;
        int i3 = (int) j;
        if (j != i3) {
            throw new ArithmeticException("overflow: checkedAdd(" + i + ", " + i2 + ')');
        }
        return i3;
    }

    /**
     * An int[] is widened element by element into a new long[]. A long[] is returned as the same
     * array, so later writes through either reference affect both. Any other value, including
     * null, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] iArr = (int[]) serializable;
            long[] jArr = new long[iArr.length];
            int i = 0;
            while (i < jArr.length) {
                jArr[i] = iArr[i];
                i++;
            }
            return jArr;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }

    /**
     * The grey count is derived as markers minus active, e.g. 5 markers with 3 active gives
     * grey=2. A null effective value is shown as an em dash.
     */
    public static void logEffectiveState(int i, int i2, int i3, String str, String str2, String str3) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "focus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "pan");
        if (str == null) {
            str = "\u2014";
        }
        int i4 = i - i2;
        StringBuilder sb = new StringBuilder("derive effective=");
        sb.append(str);
        sb.append(" markers=");
        sb.append(i);
        sb.append(" active=");
        AppLog.append(sb, i2, " grey=", i4, " premium=");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sb.append(i3).append(" focus=").append(str2).append(" pan=").append(str3).toString(), "msg");
    }

    /**
     * The fixed errors are matched by equality with their singleton instances, while StorageFull
     * is matched by type, so any StorageFull instance maps to the storage message. Errors that
     * match none of them fall back to the generic send-failed string.
     */
    public static int getConversionErrorMessage(AppError appError) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appError, "error");
        return appError.equals(TooManyRequests.INSTANCE) ? R.string.support_conv_error_daily_limit : appError.equals(TooManyRequestsUser.INSTANCE) ? R.string.support_conv_error_video_limit : appError.equals(PayloadTooLarge.INSTANCE) ? R.string.support_conv_error_too_large : appError.equals(UnsupportedMediaType.INSTANCE) ? R.string.support_conv_error_type : appError.equals(UnprocessableEntity.INSTANCE) ? R.string.support_conv_error_too_long : appError instanceof StorageFull ? R.string.support_conv_error_storage_full : appError.equals(Forbidden.INSTANCE) ? R.string.support_conv_error_blocked : R.string.support_conv_send_failed;
    }

    /**
     * Compares two bit fields of colorMode, mask 3 and mask 12, between configuration and
     * configuration2. For each field that differs, it ORs configuration2's bits into
     * configuration3. Because it only ORs, the target field's bits must be clear beforehand, or
     * the old and new values would mix.
     */
    public static void mergeColorMode(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        int i = configuration.colorMode & 3;
        int i2 = configuration2.colorMode & 3;
        if (i != i2) {
            configuration3.colorMode |= i2;
        }
        int i3 = configuration.colorMode & 12;
        int i4 = configuration2.colorMode & 12;
        if (i3 != i4) {
            configuration3.colorMode |= i4;
        }
    }

    public static int getContentChangeTypesOf(AccessibilityEvent accessibilityEvent) {
        return accessibilityEvent.getContentChangeTypes();
    }


    /**
     * Returns the population standard deviation, dividing by the count rather than the count minus
     * one. Example: [2, 4] has mean 3 and squared deviations summing to 2, so the result is sqrt(2
     * / 2) = 1. Lists with fewer than two values return 0, and every element must be a Number.
     */
    public static final double calculateStdDev(List list) {
        if (list.size() < 2) {
            return 0.0d;
        }
        double average = CollectionsKt.averageOfDouble(list);
        Iterator it = list.iterator();
        double d = 0.0d;
        while (it.hasNext()) {
            double diff = ((Number) it.next()).doubleValue() - average;
            d += diff * diff;
        }
        return Math.sqrt(d / list.size());
    }
    /**
     * Request code 20000 lies outside the protocol-based codes. FLAG_UPDATE_CURRENT refreshes an
     * existing PendingIntent with the same code instead of creating another.
     */
    public static final PendingIntent createMainActivityIntent(Context context) {
        Intent addFlags = new Intent(context, (Class<?>) MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
        PendingIntent activity = PendingIntent.getActivity(context, 20000, addFlags, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }
    /**
     * On API 31 and above, the Disconnect action sends a broadcast to the action receiver and is
     * marked as requiring authentication. On older versions it opens the disconnect activity
     * instead. Any failure is logged and the notification is left without the action.
     */
    public static final void addDisconnectAction(Notification.Builder builder, Service service, String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "builder");
        try {
            boolean z = Build.VERSION.SDK_INT >= 31;
            Icon createWithResource = Icon.createWithResource(service, R.drawable.ic_menu_close_clear_cancel);
            String string = service.getString(R.string.notif_action_disconnect);
            PendingIntent disconnectIntent;
            if (z) {
                Intent putExtra = new Intent(service, (Class<?>) VpnNotificationActionReceiver.class).setAction("de.blinkt.openvpn.vpnservice.NOTIF_DISCONNECT").putExtra("protocol", str);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
                disconnectIntent = PendingIntent.getBroadcast(service, getProtocolCode(str), putExtra, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(disconnectIntent, "getBroadcast(...)");
            } else {
                disconnectIntent = createDisconnectIntent(service, str);
            }
            Notification.Action.Builder builder2 = new Notification.Action.Builder(createWithResource, string, disconnectIntent);
            if (z) {
                AndroidApiHelper.requireAuthentication(builder2);
            }
            builder.addAction(builder2.build());
        } catch (Throwable th) {
            Log.w("VpnNotificationActions", "[VMP][ConnectFlow] could not add the Disconnect action: " + th.getClass().getSimpleName() + ": " + th.getMessage());
        }
    }
    /**
     * The request code is the protocol code plus 16, giving 19984 through 19987, which do not
     * overlap the 19968 through 19971 used for the broadcast intents.
     */
    public static PendingIntent createDisconnectIntent(Service service, String str) {
        Intent addFlags = new Intent(service, (Class<?>) VpnNotificationDisconnectActivity.class).putExtra("protocol", str).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
        PendingIntent activity = PendingIntent.getActivity(service, getProtocolCode(str) + 16, addFlags, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }
    /**
     * Builds a collapsed and an expanded custom layout that share title and text; only the
     * collapsed one gets the disconnect click. Both views are applied to the builder in the last
     * statement, so an earlier failure leaves the builder unchanged and only logs a warning.
     */
    public static final void addCustomNotificationView(Notification.Builder builder, Service service, String str, String str2, String str3) {
        try {
            RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_vpn_collapsed);
            remoteViews.setTextViewText(R.id.vpn_notif_title, str2);
            remoteViews.setTextViewText(R.id.vpn_notif_text, str3);
            remoteViews.setOnClickPendingIntent(R.id.vpn_notif_disconnect, createDisconnectIntent(service, str));
            RemoteViews remoteViews2 = new RemoteViews(service.getPackageName(), R.layout.notification_vpn_expanded);
            remoteViews2.setTextViewText(R.id.vpn_notif_title, str2);
            remoteViews2.setTextViewText(R.id.vpn_notif_text, str3);
            builder.setStyle(new Notification.DecoratedCustomViewStyle()).setCustomContentView(remoteViews).setCustomBigContentView(remoteViews2);
        } catch (Throwable th) {
            Log.w("VpnNotificationActions", "[VMP][ConnectFlow] could not add the collapsed Disconnect: " + th.getClass().getSimpleName() + ": " + th.getMessage());
        }
    }
}
