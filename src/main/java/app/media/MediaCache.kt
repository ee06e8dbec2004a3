package app.media

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.support.SupportKeyProvider
import java.io.File
import java.security.MessageDigest
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The support attachments' download cache: one file per URL under [dir], fetched with the support
 * API's client that [clientProvider] hands out, the least recently used dropped past [MAX_BYTES].
 * A URL the server no longer has (404, 410) throws [CacheReadException].
 */
class MediaCache(private val dir: File, private val clientProvider: Function0<*>) {

    private val client: OkHttpClient by lazy { clientProvider.invoke() as OkHttpClient }
    private val locks = ConcurrentHashMap<String, Mutex>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val loads = WeakHashMap<ImageView, Job>()

    /** The cached file of [url], downloaded first when it is not cached; [onProgress] gets 0..100. */
    suspend fun downloadFile(url: String, onProgress: ((Int) -> Unit)?): File =
        locks.getOrPut(url) { Mutex() }.withLock {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, CachedFileJob(this, url, null) as suspend CoroutineScope.() -> File?)
                ?: withContext(Dispatchers.IO) { fetch(url, onProgress) }
        }

    /** The photo of [url] decoded with its longer side near [maxSize], or null when it can't be decoded. */
    suspend fun loadBitmap(url: String, maxSize: Int): Bitmap? {
        val file = downloadFile(url, null)
        @Suppress("UNCHECKED_CAST")
        return withContext(Dispatchers.IO, DecodeBitmapJob(this, file, maxSize, null) as suspend CoroutineScope.() -> Bitmap?)
    }

    /** Shows the photo of [url] in [view]; [onDone] gets the file, or null when the load failed. */
    fun loadInto(view: ImageView, url: String, maxSize: Int, onDone: (File?) -> Unit) {
        cancel(view)
        loads[view] = scope.launch {
            val loaded = runCatching {
                val bitmap = loadBitmap(url, maxSize) ?: throw CacheReadException("undecodable")
                view.setImageBitmap(bitmap)
                cacheFileFor(this@MediaCache, url)
            }
            if (loaded.exceptionOrNull() is kotlinx.coroutines.CancellationException) return@launch
            onDone(loaded.getOrNull())
        }
    }

    /** Stops the load that [view] waits for, so a late photo doesn't land in a reused view. */
    fun cancel(view: ImageView) {
        loads.remove(view)?.cancel()
    }

    private fun fetch(url: String, onProgress: ((Int) -> Unit)?): File {
        dir.mkdirs()
        val target = cacheFileFor(this, url)
        val part = File(dir, target.name + ".part")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code == 404 || response.code == 410) throw CacheReadException("gone: " + response.code)
            if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code)
            val body = response.body ?: throw java.io.IOException("empty body")
            val total = body.contentLength()
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) onProgress?.invoke((done * 100 / total).toInt())
                    }
                }
            }
        }
        if (!part.renameTo(target)) throw java.io.IOException("rename failed")
        trim()
        return target
    }

    private fun trim() {
        val files = dir.listFiles { f -> f.isFile && !f.name.endsWith(".part") }?.sortedByDescending { it.lastModified() } ?: return
        var kept = 0L
        for (file in files) {
            kept += file.length()
            if (kept > MAX_BYTES) file.delete()
        }
    }

    companion object {
        const val MAX_BYTES = 64L * 1024 * 1024

        @JvmField
        @Volatile
        var instance: MediaCache? = null

        @JvmStatic
        fun getInstance(context: Context): MediaCache =
            instance ?: synchronized(this) {
                instance ?: context.applicationContext.let { app ->
                    // The cache lives under the app's cache directory, which the system may clear.
                    MediaCache(File(app.cacheDir, "support-media"), SupportKeyProvider(app, 1)).also { instance = it }
                }
            }

        /** The cache file of [key]: the SHA-256 of the URL in hex, so any URL makes a safe name. */
        @JvmStatic
        fun cacheFileFor(cache: MediaCache, key: String): File {
            val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
            return File(cache.dir, digest.joinToString("") { "%02x".format(it) })
        }
    }
}
