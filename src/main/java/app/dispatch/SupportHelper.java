package app.dispatch;
import app.media.MediaCache;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Trace;





import java.io.IOException;






import app.support.SupportKeyProvider;
import app.support.SupportKeyStore;

import app.outbox.OutboxSyncManager;


















import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

/**
 * One class serves many interfaces. Most of them ignore variant and behave the same for every
 * instance.
 */
public class SupportHelper {
    // Selects which of the shared implementations this instance stands for
    public final int variant;

    public SupportHelper(int variant) {
        this.variant = variant;
    }

    public SupportHelper(Context context) {
        this.variant = 11;
        context.getApplicationContext();
    }



    public static MediaCodec createCodec(MediaCodecAdapter.Configuration configuration) throws IOException {
        MediaCodec mediaCodec;
        String name = configuration.codecInfo.name;
        Trace.beginSection("createCodec:" + name);
        mediaCodec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return mediaCodec;
    }






















    public SupportKeyStore getCacheInstance(Context context) {
        SupportKeyStore cached = SupportKeyStore.instance;
        // This is double-checked creation: the instance is read again under the lock, so only the
        // first caller builds it.
        if (cached == null) {
            SupportKeyStore created;
            synchronized (this) {
                created = SupportKeyStore.instance;
                if (created == null) {
                    SupportHelper helper = SupportKeyStore.Companion;
                    Context applicationContext = context.getApplicationContext();
                    // The application context is used so that no activity context is held by the
                    // shared instance.
                    created = new SupportKeyStore(new SupportKeyProvider(applicationContext));
                    SupportKeyStore.instance = created;
                }
            }
            return created;
        }
        return cached;
    }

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
                    // The no-backup files directory keeps this store out of automatic backups.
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
                    // The media cache lives under the app's cache directory, which the system may
                    // clear.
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
}
