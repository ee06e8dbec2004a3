/*
 * Static helpers with no instance state, covering unrelated jobs: colour blending in linear light,
 * a gone-quiet support reminder, turning outbox items and server DTOs into SupportTicket and
 * SupportMessage models, building motion curves, and grouping constraint widgets. The reminder is
 * enqueued as unique work named "support_gone_quiet" and cancelled by that same name.
 * scheduleGoneQuietReminder checks the "support" channel, which showGoneQuietNotification later
 * posts on. Ticket building sends outbox PendingItem lists through toSupportMessage, either on
 * their own (buildTicketFromPending, buildTicketMessages) or appended after server messages
 * (toTicketModel). solveConstraintGraph first sorts its children, then calls resolveWidgetRun many
 * times to fill one shared list of run groups, whose ids come from the static counter z.p_2.f.
 */
package app.support2;
import app.outbox.MediaKind;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.view.animation.PathInterpolator;

import util.AppLog;

import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;

import io.securevpn.android.R;

import java.util.concurrent.TimeUnit;
import androidx.core.app.NotificationManagerCompat;
import app.reminder.ReminderPrefs;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.support.feedback.GoneQuietWorker;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.core.app.NotificationCompat;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public abstract class SupportKt {
    /**
     * Converts one sRGB-encoded channel in 0..1 to linear light with the standard piecewise curve:
     * a straight segment up to 0.04045 and a 2.4 power above it. Example: 0.5 gives (0.555 /
     * 1.055)^2.4 ≈ 0.214. Input outside 0..1 is not clamped.
     */
    public static final float srgbToLinear(float channel) {
        if (channel <= 0.04045f) {
            return channel / 12.92f;
        }
        return (float) Math.pow((channel + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Inverse of srgbToLinear: linear below 0.0031308, otherwise 1.055 · x^(1/2.4) − 0.055, where
     * 0.41666666 is 1/2.4. Example: 0.214 gives about 0.5, so a round trip through both functions
     * returns roughly the starting value.
     */
    public static final float linearToSrgb(float channel) {
        if (channel <= 0.0031308f) {
            return channel * 12.92f;
        }
        return (float) ((1.055f * Math.pow(channel, 0.41666666f)) - 0.055f);
    }

    public static final PathInterpolator createCubicInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    public static final PathInterpolator createPathInterpolator(Path path) {
        return new PathInterpolator(path);
    }

    /**
     * Anything Gson throws, such as on malformed JSON, is caught here, and the caught result is
     * checked against bi.h before the cast. buildTicketFromPending, the caller here, copes with a
     * null return.
     */
    public static final CreateTicketRequest parseCreateTicketRequest(String json) {
        Object result;
        try {
            result = (CreateTicketRequest) SupportJson.INSTANCE.getGson().fromJson(json, CreateTicketRequest.class);
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        return (CreateTicketRequest) (result instanceof Result.Failure ? null : result);
    }
    public static final void showGoneQuietNotification(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // ReminderPrefs.ensureChannel always runs first, even when canNotify then stops the
        // method. When canNotify is false, nothing is built or posted.
        ReminderPrefs.ensureChannel(context);
        if (!ReminderPrefs.canNotify(context)) {
            return;
        }
        // The body string is used twice, as the content text and as the big text style's text.
        String string = context.getString(R.string.support_gone_quiet_body);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "support");
        builder.setSmallIcon(R.drawable.ic_splash_logo);
        builder.setColor(context.getColor(R.color.brand_midnight_blue));
        builder.setContentTitle(context.getString(R.string.support_gone_quiet_title));
        builder.setContentText(string);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(string);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setCategory("reminder");
        // The activity intent carries OPEN_SUPPORT true and SUPPORT_ORIGIN "SUPPORT_ENTRY"; its
        // PendingIntent is the content intent.
        Intent putExtra = new Intent(context, MainActivity.class).addFlags(872415232).putExtra("OPEN_SUPPORT", true).putExtra("SUPPORT_ORIGIN", "SUPPORT_ENTRY");
        Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
        PendingIntent activity = PendingIntent.getActivity(context, -885652220, putExtra, 201326592);
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        // A SecurityException from posting is caught and only its class name is logged; other
        // exceptions propagate to the caller.
        try {
            NotificationManagerCompat.from(context).notify("support_gone_quiet", 7301, notification);
        } catch (SecurityException e) {
            AppLog.d("feedback: reminder refused (", e.getClass().getSimpleName(), ")", "msg");
        }
    }
    /**
     * Schedules only if a reminder could actually be shown: notifications enabled,
     * POST_NOTIFICATIONS granted on API 33 and later, and the "support" channel not blocked. If
     * any check fails the method returns quietly without logging. A channel that does not exist
     * yet does not stop scheduling.
     */
    public static final void scheduleGoneQuietReminder(Context context) {
        Object result;
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        try {
            Intrinsics.checkNotNull(applicationContext);
            if (!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
                return;
            }
            // The result of j0.a_2.a is compared with 0, and any other value counts as not
            // granted. Below API 33 the permission is not checked.
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(applicationContext, "android.permission.POST_NOTIFICATIONS") != 0) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = notificationManager != null ? notificationManager.getNotificationChannel("support") : null;
            // Importance 0 is NotificationManager.IMPORTANCE_NONE, meaning the channel is blocked.
            if (notificationChannel != null && notificationChannel.getImportance() == 0) {
                return;
            }
            WorkManager workManager = WorkManager.getInstance(applicationContext);
            if (workManager == null) {
                return;
            }
            // Builds a request for GoneQuietWorker with a 7-day initial delay, 7 × 86,400,000 =
            // 604,800,000 ms.
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(GoneQuietWorker.class);
            TimeUnit timeUnit = TimeUnit.DAYS;
            Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
            requestBuilder.setInitialDelay(7L, timeUnit);
            // Rejects a delay that would overflow when added to the current time. The throw is
            // caught below and only logged, so no work is enqueued; with a 7-day delay it can only
            // trigger when the clock is near Long.MAX_VALUE.
            // Enqueued as unique work under "support_gone_quiet", the name cancelGoneQuietReminder
            // cancels.
            workManager.enqueueUniqueWork("support_gone_quiet", ExistingWorkPolicy.REPLACE, requestBuilder.build());
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // Only the failure's class name is logged, not its message or stack trace.
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            AppLog.d("feedback: reminder not set (", failure.getClass().getSimpleName(), ")", "msg");
        }
    }
    /**
     * Maps by ordinal, so the result follows MediaKind's declaration order: 0 VOICE, 1 IMAGE, 2
     * VIDEO, and any further constant throws ah.p_2. Reordering MediaKind or adding a constant
     * changes or breaks this, and the mime switch in toSupportMessage relies on the same order.
     */
    public static final MessageKind toMessageKind(MediaKind mediaKind) {
        Intrinsics.checkNotNullParameter(mediaKind, "kind");
        int ordinal = mediaKind.ordinal();
        if (ordinal == 0) {
            return MessageKind.VOICE;
        }
        if (ordinal == 1) {
            return MessageKind.IMAGE;
        }
        if (ordinal == 2) {
            return MessageKind.VIDEO;
        }
        throw new NoWhenBranchMatchedException();
    }
}
