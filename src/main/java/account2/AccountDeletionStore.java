/*
 * Keeps one pending account deletion in the private "vmp_account_deletion" preferences file, which
 * every method opens through the application context. recordDeletion stores a normalized email
 * with its deletion and purge times. getPendingDeletion reads them back and wipes the file once
 * the window has run out. markRecovered wipes it when the email matches, leaving only a
 * recovered_notice flag.
 */
package account2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import kotlin.text.StringsKt;


/**
 * Remembers the most recent account deletion locally in a dedicated
 * preferences file so the app can tell how long the account stays
 * recoverable. The record is cleared once the recovery window has passed
 * or the account has been recovered.
 */
public final class AccountDeletionStore {
    public static final int STORAGE_VERSION = 0;

    /** Default recovery window after a deletion. */
    public static final long RECOVERY_WINDOW_MS = TimeUnit.DAYS.toMillis(30);

    /**
     * Writes the same keys every time, so a new call replaces any earlier record. Trimming and
     * lowercasing with Locale.ROOT lets markRecovered match the email despite differences in case,
     * outer spaces or device locale.
     */
    public static void recordDeletion(Context context,
                                      String email,
                                      long deletedAtMs,
                                      Long recoveryDeadlineMsMirror) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(email, "email");
        Context appContext = context.getApplicationContext();
        SharedPreferences.Editor prefsEditor = appContext.getSharedPreferences("vmp_account_deletion", 0).edit();
        String normalizedEmail = StringsKt.trim(email).toString().toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(normalizedEmail, "toLowerCase(...)");
        SharedPreferences.Editor editor = prefsEditor
                .putString("email", normalizedEmail)
                .putLong("deleted_at_ms", deletedAtMs);

        long windowMs = RECOVERY_WINDOW_MS;
        // A non-null recoveryDeadlineMsMirror is stored as given. Otherwise the purge time is
        // deletedAtMs plus 30 days, so a deletedAtMs of 1,000,000 becomes 2,593,000,000.
        editor.putLong(
                "purge_at_ms", (recoveryDeadlineMsMirror != null) ? recoveryDeadlineMsMirror.longValue() : deletedAtMs + windowMs
        ).apply();

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("deletion recorded (window " + windowMs / TimeUnit.DAYS.toMillis(1L) + "d)", "msg");
    }

    public static DeletionRecord getPendingDeletion(Context context) {
        long onlineNowMs = System.currentTimeMillis();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("vmp_account_deletion", 0);
        String email = sp.getString("email", null);
        if (email == null) {
            return null;
        }
        long deletedAtMs = sp.getLong("deleted_at_ms", 0L);
        Long purgeAtPref = sp.getLong("purge_at_ms", 0L);
        // A missing key reads back as 0, so any non-positive value falls back to deletedAtMs plus
        // the default window.
        if (purgeAtPref <= 0) {
            purgeAtPref = null;
        }
        long purgeAtMs = purgeAtPref != null ? purgeAtPref : deletedAtMs + RECOVERY_WINDOW_MS;
        DeletionRecord record = new DeletionRecord(deletedAtMs, purgeAtMs, email);
        // A record whose deletion time is not positive is never returned; it falls through to the
        // clearing step.
        if (deletedAtMs > 0) {
            // diff is the time left before purge. The ceiling division below gives 1 day when 1 ms
            // is left and 2 days when one day plus 1 ms is left.
            long diff = purgeAtMs - onlineNowMs;
            // Remaining days, rounded up
            int days = diff > 0
                    ? (int) ((TimeUnit.DAYS.toMillis(1L) + diff + -1) / TimeUnit.DAYS.toMillis(1L))
                    : 0;
            if (days > 0) return record;
        }

        // Reading has a side effect: an expired or incomplete record is wiped here, along with any
        // recovered_notice flag.
        context.getApplicationContext()
                .getSharedPreferences("vmp_account_deletion", 0)
                .edit()
                .clear()
                .apply();
        return null;
    }

    /**
     * Does nothing when no record is stored or email is null.
     */
    public static void markRecovered(Context context, String email) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("vmp_account_deletion", 0);
        String normalizedEmail = sp.getString("email", null);
        if (normalizedEmail != null && email != null) {
            String recoveredEmail = StringsKt.trim(email).toString().toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recoveredEmail, "toLowerCase(...)");

            if (normalizedEmail.equals(recoveredEmail)) {
                // Editor.clear() runs before the other edits in the same commit, so only
                // recovered_notice = true remains and getPendingDeletion then finds no email.
                context.getApplicationContext().getSharedPreferences("vmp_account_deletion", 0).edit().clear().putBoolean("recovered_notice", true).apply();
            }

        }
    }
}
