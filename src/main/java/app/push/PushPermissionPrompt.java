/*
 * Ties a Fragment to a notification permission launcher and an optional banner view.
 * updateVisibility derives the banner state from app-wide notification state, the
 * POST_NOTIFICATIONS grant on API 33 and later, and the importance of the "support" channel;
 * refresh runs it and then starts a token registration through PushTokens. The static
 * openNotificationSettings sends the user to the channel's or the app's system settings page.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.dispatch2.CallbackDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;


/**
 * Notification banner and settings shortcut for the support screen. The
 * banner is shown while support notifications cannot be delivered.
 */
public final class PushPermissionPrompt {
    public final Fragment fragment;
    /** Banner view; null until one is attached. */
    public View view;
    /** Whether the banner may be shown at all. */
    public boolean pushEnabled;
    public final ActivityResultLauncher permissionLauncher;
    public long lastPromptMs;

    public PushPermissionPrompt(Fragment fragment) {
        this.fragment = fragment;
        // registerForActivityResult must be called before the fragment is started, so this prompt
        // has to be constructed early in the fragment's life.
        this.permissionLauncher = (ActivityResultLauncher) fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), (androidx.activity.result.ActivityResultCallback) new CallbackDispatcher(28, this));
    }

    public static void openNotificationSettings(Context context) {
        NotificationManager notificationManager;
        NotificationChannel notificationChannel;
        boolean channelOff;
        // Only the "support" channel is muted: open that channel's page, else the app's page.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()
                && (notificationManager = context.getSystemService(NotificationManager.class)) != null
                && (notificationChannel = notificationManager.getNotificationChannel("support")) != null
                && notificationChannel.getImportance() == 0) {
            channelOff = true;
        } else {
            channelOff = false;
        }
        // Both intents carry the package extra; only the channel intent adds CHANNEL_ID "support".
        Intent intent = (channelOff
                ? new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.CHANNEL_ID", "support")
                : new Intent("android.settings.APP_NOTIFICATION_SETTINGS"))
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        Intrinsics.checkNotNullParameter("notifications: opening settings (channelOff=" + channelOff + ")", "msg");
        // A device without a matching settings screen throws ActivityNotFoundException, which is
        // swallowed, so the call then does nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * Re-evaluates the banner first, then, when the fragment has a context, starts
     * PushTokens.launchRegistration with the application context; a detached fragment skips
     * registration.
     */
    public final void refresh() {
        updateVisibility();
        Context context = this.fragment.getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                app.push.PushTokens manager = app.push.PushTokens.INSTANCE;
                // The first call in this process reports "launch", later ones "foreground".
                boolean cas = app.push.PushTokens.initialized.compareAndSet(false, true);
                app.push.PushTokens.launchRegistration(applicationContext, cas ? "launch" : "foreground", cas, null);
            }
        }
    }

    /**
     * Does nothing until a banner is attached; with pushEnabled false the banner is always hidden.
     */
    public final void updateVisibility() {
        View view = this.view;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        boolean visible = false;
        if (this.pushEnabled) {
            Intrinsics.checkNotNull(context);
            boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            // Notifications count as deliverable only if enabled app-wide, POST_NOTIFICATIONS is
            // granted on API 33+ (0 is PERMISSION_GRANTED) and the support channel is not at
            // importance 0; a missing channel or NotificationManager counts as deliverable.
            if (areNotificationsEnabled && (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0)) {
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                NotificationChannel notificationChannel = notificationManager != null ? notificationManager.getNotificationChannel("support") : null;
                if (notificationChannel != null && notificationChannel.getImportance() == 0) {
                    areNotificationsEnabled = false;
                }
            } else {
                areNotificationsEnabled = false;
            }
            visible = !areNotificationsEnabled;
        }
        // 0 and 8 are View.VISIBLE and View.GONE; e.g. a denied permission on API 33 leaves
        // areNotificationsEnabled false, so visible is true and the banner shows.
        view.setVisibility(visible ? 0 : 8);
    }
}
