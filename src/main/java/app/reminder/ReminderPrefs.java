/*
 * The support reminder's notification checks: the "support" channel that it posts on, and whether a
 * notification may be shown now.
 */
package app.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import io.securevpn.android.R;

public final class ReminderPrefs {

    private ReminderPrefs() {
    }

    /** Creates the "support" channel, as the support push does; an existing channel keeps the user's settings. */
    public static void ensureChannel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("support", context.getString(R.string.support_push_channel_name), 4);
        channel.setDescription(context.getString(R.string.support_push_channel_description));
        channel.setShowBadge(true);
        manager.createNotificationChannel(channel);
    }

    /** Notifications enabled, POST_NOTIFICATIONS granted from API 33, and the "support" channel not blocked. */
    public static boolean canNotify(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager != null ? manager.getNotificationChannel("support") : null;
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
