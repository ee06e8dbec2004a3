/*
 * Formats millisecond durations for the voice UI in three ways: a localized plural phrase from
 * resources, a fixed "m:ss" clock string, and a count of 15-second steps. Each method clamps
 * negative input to zero before it does any arithmetic.
 */
package app.voice.ui;

import android.content.res.Resources;

import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Locale;


public final class DurationFormat {

    // Number of 15-second steps, after rounding up to whole seconds
    public static int countFifteenSecondSteps(long durationMs) {
        long jClampNonNegative = durationMs < 0L ? 0L : durationMs;
        // Rounds up twice, first to whole seconds and then to whole steps of 15. For example,
        // 16001 ms gives 17 s and then 2 steps, 15000 ms gives exactly 1 step, and 0 gives 0.
        return (((int) ((999L + jClampNonNegative) / 1000L)) + 14) / 15;
    }

    public static String formatVoiceDuration(Resources resources, long durationMs) {
        // Truncates rather than rounds, so 59999 ms is shown as 59 seconds.
        int totalSeconds = (int) ((durationMs < 0L ? 0L : durationMs) / 1000L);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String secPart = resources.getQuantityString(R.plurals.support_voice_seconds, seconds, Integer.valueOf(seconds));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(secPart, "getQuantityString(...)");
        if (minutes == 0) {
            return secPart;
        }
        String minPart = resources.getQuantityString(R.plurals.support_voice_minutes, minutes, Integer.valueOf(minutes));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(minPart, "getQuantityString(...)");
        // For example, 125000 ms becomes 2 minutes and 5 seconds, which joins both phrases with a
        // space, while 120000 ms returns only the minutes phrase.
        if (seconds == 0) {
            return minPart;
        }
        return minPart + " " + secPart;
    }

    public static String formatClock(long ms) {
        int totalSeconds = (int) ((ms < 0L ? 0L : ms) / 1000L);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        Locale locale = Locale.ROOT;
        Object[] objArrCopyOf = {Integer.valueOf(minutes), Integer.valueOf(seconds)};
        // Locale.ROOT keeps the digits independent of the user's locale. Seconds are padded to two
        // digits, and minutes never roll into hours, so 3725000 ms becomes "62:05".
        return String.format(locale, "%d:%02d", Arrays.copyOf(objArrCopyOf, objArrCopyOf.length));
    }

}
