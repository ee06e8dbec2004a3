/*
 * Receives Firebase Cloud Messaging callbacks for support replies. onMessageReceived turns the
 * notification title, body and data map into a SupportPushPayload through
 * SupportHelper.parseReplyTarget. If the payload's ticket id matches PushState.cachedToken, the id
 * is emitted on PushState.events; otherwise a system notification is built and posted on the
 * "support" channel. After either branch it looks up the SupportRepository and, when one is found,
 * launches RemoteWaitWithTimeout on that repository's coroutine scope. onNewToken passes a new
 * registration token, with the application context, to PushTokens.launchRegistration.
 */
package de.blinkt.openvpn.feature.support.push;


import app.dispatch.SupportHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.google.firebase.messaging.FirebaseMessagingService;

import de.blinkt.openvpn.activities.MainActivity;

import app.push.PushAction;
import app.push.SupportPushPayload;
import app.push.PushState;
import app.push.PushTokens;
import app.push.RemoteWaitWithTimeout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import io.securevpn.android.R;

import java.util.List;


import java.util.Map;
import com.google.firebase.messaging.RemoteMessage;
import app.support5.SupportRepository;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import util.AppLog;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;

/**
 * Handles support pushes: a reply to the ticket that is currently open reloads it, any other reply
 * posts a notification on the "support" channel. Afterwards a background task is launched on the
 * support repository when one is available. New FCM tokens are handed to the token manager.
 */
public final class SupportMessagingService extends FirebaseMessagingService
{
    /**
     * Assigned 0 once, in the static initializer at the end of the class.
     */
    public static final int RELOAD_ORDINAL;

    /**
     * @param remoteMessage the inbound FCM message.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The data map, without the framework's keys.
        Map map = remoteMessage.getData();
        // Throws if the framework returned a null map, before the lookup lambda below can capture
        // it.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map, "getData(...)");
        List keys = SupportPushPayload.payloadKeys;
        // Gives the parser key-by-key access to the data map; a key that is absent yields null
        // rather than an exception.
        kotlin.jvm.functions.Function1 dataLookup = key -> map.get(key);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String notificationTitle = notification != null ? notification.getTitle() : null;
        RemoteMessage.Notification refreshedNotification = remoteMessage.getNotification();
        // The title and body each become null when the message has no notification part, so the
        // parser may have only the data map to work from.
        SupportPushPayload push = SupportHelper.parseReplyTarget(
                notificationTitle,
                refreshedNotification != null ? refreshedNotification.getBody() : null,
                dataLookup);

        // A message that does not parse ends here, so neither a notification nor the repository
        // task further down is started for it.
        if (push == null)
        {
            return;
        }

        // A reply to the ticket that is currently open reloads it; anything else shows a notification.
        String ticketId = push.ticketId;
        PushState pushState = PushState.INSTANCE;
        String openTicketId = PushState.cachedToken;
        // A null ticket id always means NOTIFY, even when cachedToken is also null. For example,
        // ticket "42" with cachedToken "42" gives RELOAD, while ticket "42" with cachedToken "17"
        // gives NOTIFY.
        PushAction action =
                ticketId != null && ticketId.equals(openTicketId) ? PushAction.RELOAD :
                PushAction.NOTIFY;

        switch (action.ordinal())
        {
            case 0:
                // This branch holds only a non-null id, because a null ticketId can never be
                // chosen for RELOAD above.
                kotlin.jvm.internal.Intrinsics.checkNotNull(ticketId);
                // tryEmit does not suspend inside this callback; if the flow cannot take the
                // value, it returns false and the code goes on.
                PushState.events.tryEmit(ticketId);
                break;
            case 1:
                Context applicationContext2 = this.getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");

                String replyTicketId = push.ticketId;
                String body = push.body;
                NotificationManager channelManager =
                        applicationContext2.getSystemService(NotificationManager.class);
                if (channelManager != null)
                {
                    // The channel is registered on every notify. Registering an existing id again
                    // is allowed, and Android keeps the importance the user chose, so the
                    // silenced-channel check below still holds.
                    NotificationChannel channel = new NotificationChannel("support",
                            applicationContext2.getString(R.string.support_push_channel_name), 4);
                    channel.setDescription(
                            applicationContext2.getString(R.string.support_push_channel_description));
                    channel.setShowBadge(true);
                    channelManager.createNotificationChannel(channel);
                }
                // Posting goes ahead only when app notifications are enabled and, on API 33 and
                // above, the POST_NOTIFICATIONS runtime permission has been granted.
                if (NotificationManagerCompat.from(applicationContext2).areNotificationsEnabled()
                        && (Build.VERSION.SDK_INT < 33
                            || ContextCompat.checkSelfPermission(applicationContext2,
                                                 "android.permission.POST_NOTIFICATIONS") == 0))
                {
                    NotificationManager channelLookup =
                            applicationContext2.getSystemService(NotificationManager.class);
                    NotificationChannel supportChannel;
                    // The manager is fetched again here; when it is null, supportChannel stays
                    // null and the notification is still built.
                    if (channelLookup != null)
                    {
                        supportChannel = channelLookup.getNotificationChannel("support");
                    }
                    else
                    {
                        supportChannel = null;
                    }
                    // Nothing is posted while the user has silenced the support channel.
                    if (supportChannel == null || supportChannel.getImportance() != 0)
                    {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext2, "support");
                        builder.setSmallIcon(R.drawable.ic_splash_logo);
                        builder.setColor(applicationContext2.getColor(R.color.brand_midnight_blue));
                        String title = push.title;
                        // A missing title or body falls back to a string resource, so the
                        // notification is never posted without text.
                        if (title == null)
                        {
                            title = applicationContext2.getString(R.string.support_push_default_title);
                        }
                        builder.setContentTitle(title);
                        String text;
                        if (body == null)
                        {
                            text = applicationContext2.getString(R.string.support_push_default_body);
                        }
                        else
                        {
                            text = body;
                        }
                        builder.setContentText(text);
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.bigText(body);
                        builder.setStyle(style);
                        builder.setAutoCancel(true);
                        builder.setCategory("msg");
                        builder.setPriority(1);
                        builder.setGroup("support");
                        // MainActivity receives "vmp_type" set to "support_reply", and "ticket_id"
                        // only when the push carried one.
                        Intent intent = new Intent(applicationContext2, MainActivity.class).addFlags(872415232)
                                .putExtra("vmp_type", "support_reply");
                        if (replyTicketId != null)
                        {
                            intent.putExtra("ticket_id", replyTicketId);
                        }
                        // The request code is the hash of the ticket id, or of "support", so each
                        // ticket gets its own PendingIntent and one ticket's extras do not replace
                        // another's.
                        PendingIntent contentIntent = PendingIntent.getActivity(applicationContext2,
                                (replyTicketId == null ? "support" : replyTicketId).hashCode(), intent, 201326592);
                        builder.setContentIntent(contentIntent);
                        Notification built = builder.build();
                        try
                        {
                            // The tag is the ticket id with the fixed id 7301. A new reply to the
                            // same ticket replaces that ticket's earlier notification, while
                            // different tickets stack; pushes with no ticket share the tag
                            // "support".
                            NotificationManagerCompat.from(applicationContext2)
                                    .notify(replyTicketId == null ? "support" : replyTicketId, 7301, built);
                        }
                        catch (SecurityException e)
                        {
                            // Only the exception's class name is logged, and the push is otherwise
                            // dropped.
                            AppLog.d("push: notify refused (", e.getClass().getSimpleName(), ")", "msg");
                        }
                    }
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        Object outcome;
        try
        {
            // Calling getClass on a null locator throws, and the catch below records that as a
            // failure.
            SupportRepository.locator.getClass();
            outcome = SupportRepositoryLocator.getRepository();
        }
        catch (Throwable e)
        {
            outcome = kotlin.ResultKt.createFailure(e);
        }

        // Any failure, including a throw from getRepository, leaves repo null, and the background
        // task is skipped.
        SupportRepository repo = outcome instanceof Result.Failure ? null : (SupportRepository) outcome;

        if (repo != null)
        {
            // The task runs on the repository's own scope, so its lifetime does not depend on this
            // service callback.
            BuildersKt.launch(((SupportTicketManager) repo).scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoteWaitWithTimeout(repo, null));
        }
    }

    /**
     * A fresh FCM registration token, handed to the token manager.
     *
     * @param token the new FCM registration token.
     */
    @Override
    public final void onNewToken(String token)
    {

        // Rejects a null token before any registration work starts.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "token");

        PushTokens manager = PushTokens.INSTANCE;
        Context applicationContext = this.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");

        // Registration is started with the reason "new-token" and the application context, not the
        // service, so it does not hold the service.
        PushTokens.launchRegistration(applicationContext, "new-token", false, token);
    }

    static
    {
        RELOAD_ORDINAL = 0;
    }
}
