/*
 * Groups unrelated helpers: a traced media codec factory, three lazily built process-wide stores
 * (a key store, an outbox sync manager and a media cache), and a parser that turns push message
 * fields into a SupportPushPayload. Each store getter reads the static instance first. It takes
 * the lock on this helper only while that instance is still null, then re-reads it inside the lock
 * before building the store from the application context. The parser pulls values through a
 * caller-supplied lookup function and returns null unless the message is a support reply.
 */
package app.dispatch;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import app.push.ConversationKey;
import app.push.PushDefaults;
import app.push.SupportPushPayload;
import app.push.TicketIdValidator;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.media.MediaCache;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Trace;





import java.io.IOException;






import app.support.SupportKeyProvider;
import app.support.SupportKeyStore;

import app.outbox.OutboxSyncManager;


















import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public class SupportHelper {
    // Selects which of the shared implementations this instance stands for
    public final int variant;

    public SupportHelper(int variant) {
        this.variant = variant;
    }

    /**
     * The context-based constructor always selects variant 11.
     */
    public SupportHelper(Context context) {
        this.variant = 11;
        context.getApplicationContext();
    }



    /**
     * Creates the codec by the exact name in the configuration's codec info, inside a Trace
     * section labelled with that name so the creation shows up in system traces. An IOException
     * from creation reaches the caller.
     */
    public static MediaCodec createCodec(MediaCodecAdapter.Configuration configuration) throws IOException {
        MediaCodec mediaCodec;
        String name = configuration.codecInfo.name;
        Trace.beginSection("createCodec:" + name);
        mediaCodec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return mediaCodec;
    }






















    /**
     * Building the store from the application context keeps an activity context from being held by
     * the process-wide instance. The re-read under the lock stops two callers on this helper that
     * both saw null from each building a store.
     */
    public SupportKeyStore getCacheInstance(Context context) {
        SupportKeyStore cached = SupportKeyStore.instance;
        if (cached == null) {
            SupportKeyStore created;
            synchronized (this) {
                created = SupportKeyStore.instance;
                if (created == null) {
                    SupportHelper helper = SupportKeyStore.Companion;
                    Context applicationContext = context.getApplicationContext();
                    created = new SupportKeyStore(new SupportKeyProvider(applicationContext));
                    SupportKeyStore.instance = created;
                }
            }
            return created;
        }
        return cached;
    }

    /**
     * Same double-checked pattern, building the OutboxSyncManager over a "support" directory
     * inside the no-backup files dir, so its data stays out of device backups. A null context
     * throws before the instance is read.
     */
    public OutboxSyncManager getNoBackupStore(Context context) {
        java.io.File file;
        OutboxSyncManager result;
        OutboxSyncManager created;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        OutboxSyncManager cached = OutboxSyncManager.instance;
        if (cached == null) {
            synchronized (this) {
                created = OutboxSyncManager.instance;
                if (created == null) {
                    Context applicationContext = context.getApplicationContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(applicationContext);
                    java.io.File noBackupFilesDir = applicationContext.getNoBackupFilesDir();
                    file = new java.io.File(noBackupFilesDir, "support");
                    OutboxSyncManager manager = new OutboxSyncManager(applicationContext, file);
                    OutboxSyncManager.instance = manager;
                    created = manager;
                }
            }
            result = created;
        } else {
            result = cached;
        }
        return result;
    }

    /**
     * Same pattern for the MediaCache, stored under "support-media" in the cache dir, with a key
     * provider built with the extra argument 1.
     */
    public MediaCache getMediaCache(Context context) {
        MediaCache result;
        MediaCache created;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        MediaCache cached = MediaCache.instance;
        if (cached == null) {
            synchronized (this) {
                created = MediaCache.instance;
                if (created == null) {
                    Context applicationContext = context.getApplicationContext();
                    java.io.File file = new java.io.File(applicationContext.getCacheDir(), "support-media");
                    SupportKeyProvider keyProvider = new SupportKeyProvider(applicationContext, 1);
                    MediaCache mediaCache = new MediaCache(file, keyProvider);
                    MediaCache.instance = mediaCache;
                    created = mediaCache;
                }
            }
            result = created;
        } else {
            result = cached;
        }
        return result;
    }
    /**
     * The data function is called with a key and must return a String or null. The ticket id comes
     * from the sanitized "ticket_id" value, or else from the deep link.
     */
    public static SupportPushPayload parseReplyTarget(String title, String body, kotlin.jvm.functions.Function1 data) {
        String type;
        String trimmedType;
        String ticketId;
        String trimmedTitle;
        String trimmedBody;
        String titleText;
        String bodyText = null;
        type = (String) data.invoke("vmp_type");
        if (type != null) {
            trimmedType = StringsKt.trim(type).toString();
        } else {
            trimmedType = null;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(trimmedType, "support_reply")) {
            return null;
        }
        kotlin.text.Regex ticketPattern = TicketIdValidator.ticketIdPattern;
        String rawTicketId = (String) data.invoke("ticket_id");
        ticketId = TicketIdValidator.sanitize(rawTicketId);
        // The deep link is consulted only when ticket_id is missing or rejected by sanitize.
        if (ticketId == null) {
            String deepLink = (String) data.invoke("deep_link");
            Object target;
            if (deepLink != null) {
                String link = StringsKt.trim(deepLink).toString();
                // A blank link counts as absent.
                if (link.length() <= 0) {
                    link = null;
                }
                if (link != null) {
                    Object parsed;
                    // A malformed link is caught as a Result failure, which becomes null below
                    // instead of an exception.
                    try {
                        parsed = new URI(link);
                    } catch (Throwable th) {
                        parsed = kotlin.ResultKt.createFailure(th);
                    }
                    URI uri = (URI) (parsed instanceof Result.Failure ? null : parsed);
                    if (uri != null) {
                        String path = uri.getPath();
                        if (path == null) {
                            path = "";
                        }
                        // Splitting on '/' and dropping empty pieces normalizes the path: for
                        // example "/ticket/ABC/" splits to "", "ticket", "ABC", "" and keeps
                        // "ticket" and "ABC".
                        Iterable iterable = (Iterable) StringsKt.split(path, new char[]{'/'}, false, 0);
                        ArrayList arrayList = new ArrayList();
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((String) next).length() > 0) {
                                arrayList.add(next);
                            }
                        }
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        // Scheme and host match case-insensitively, and any other link gives no
                        // target. Inside a matching link, only a first segment "ticket" followed
                        // by a second segment that passes sanitize gives a ConversationKey.
                        // Otherwise the fallback is chosen.
                        if ("secvpn".equalsIgnoreCase(scheme) && "support".equalsIgnoreCase(host)) {
                            Object firstSegment = CollectionsKt.firstOrNull(arrayList);
                            if (kotlin.jvm.internal.Intrinsics.areEqual(firstSegment, "ticket")) {
                                kotlin.text.Regex linkPattern = TicketIdValidator.ticketIdPattern;
                                String segment = (String) CollectionsKt.getOrNull(arrayList, 1);
                                String linkedTicketId = TicketIdValidator.sanitize(segment);
                                if (linkedTicketId != null) {
                                    target = new ConversationKey(linkedTicketId);
                                } else {
                                    target = PushDefaults.fallback;
                                }
                            } else {
                                target = PushDefaults.fallback;
                            }
                        } else {
                            target = null;
                        }
                    } else {
                        target = null;
                    }
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
            // Only a ConversationKey supplies a ticket id. PushDefaults.fallback and null both
            // leave it null, so the payload is still built from title and body alone.
            ConversationKey conversationKey = (ConversationKey) (target instanceof ConversationKey ? target : null);
            if (conversationKey != null) {
                ticketId = conversationKey.ticketId;
            } else {
                ticketId = null;
            }
        }
        // A whitespace-only title or body becomes null, not an empty string.
        if (title != null && (trimmedTitle = StringsKt.trim(title).toString()) != null && trimmedTitle.length() > 0) {
            titleText = trimmedTitle;
        } else {
            titleText = null;
        }
        if (body != null && (trimmedBody = StringsKt.trim(body).toString()) != null && trimmedBody.length() > 0) {
            bodyText = trimmedBody;
        }
        SupportPushPayload pushPayload = new SupportPushPayload(ticketId, titleText, bodyText);
        return pushPayload;
    }
}
