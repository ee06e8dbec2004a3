// ChainProcessor's members of the other merged roles (measurement triggers, byte streams, caption
// tracks, WorkManager tags, view bounds, the FAB listener, the main-thread debounce) wait here
// unchanged on classes still left out; the outbox drain is built in ChainProcessor.kt. This file is
// on left-out.txt; each piece goes back into ChainProcessor when its classes come in.
package app.support2

import analytics.AnalyticsRepository
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import bounds.RangeBound
import bytestream.InputSource
import bytestream.StreamHandler
import callbacks.DelayedRunnable
import callbacks.ResultCallback
import com.google.android.gms.internal.measurement.a0_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import devices.ActiveDevicesModule
import extractor.CaptionData
import extractor.TrackHost
import extractor.TrackWriter
import fab.VisibilityListener
import httpclient.CallFactory
import httpclient.HttpClient
import httpstream.HttpStreamSource
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import listeners.RegistryListener
import measurement.Flags
import measurement.MeasurementHost
import measurement.MeasurementLog
import measurement.ScheduledTask
import measurement.TriggerManager
import measurement.TriggerUri
import mediaformat.MimeTypeUtil
import mediaformat.TrackFormat
import mediaformat.TrackFormatBuilder
import mediautil.ByteReader
import mediautil.Checks
import outbox.ChainOutcome
import app.outbox.CreateTicket
import outbox.DrainResult
import app.outbox.ItemStatus
import app.outbox.MediaTicket
import app.outbox.MessageTicket
import outbox.OutboxItem
import app.outbox.OutboxStore
import outbox.Rejected
import app.outbox.ReplyWantedTicket
import outbox.RetryLater
import outbox.SendResult
import outbox.Sent
import outbox.ServerTicket
import outbox.TicketNotFound
import registry.ListenerRegistry
import sqlquery.PooledQuery
import streamsource.StreamSource
import streamsource.StreamSourceFactory
import app.support5.SupportRepository2
import trackids.TrackIds
import androidx.recyclerview.widget.ViewBoundsCheck

/**
 * Holds two untyped slots, primary and secondary, whose contents depend on the constructor used;
 * each method casts them back to the types it needs, so a method only works on an instance built
 * with matching contents. The trigger callbacks expect a TriggerUri and a TriggerManager. The
 * caption methods expect a format list and a writer array of equal length, which createTracks
 * fills before consumeCaptions forwards data. The bounds checks expect a callback and a reused
 * BoundFlags, and schedule and cancel expect the main-looper Handler from kind 7, with the pending
 * runnable kept in secondary.
 */
class ChainProcessor : StreamHandler, a0_2, ResultCallback, StreamSourceFactory {
    /**
     * Takes both slots as given, so the caller decides which role the instance plays, such as a
     * trigger and its manager or a listener and its button.
     */
    constructor(secondary: Any?, primary: Any?, swapped: Boolean) {
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * secondary holds the repository and primary starts as an empty HashSet; the instance
     * registers itself with the registry through a RegistryListener while it is being built.
     */
    constructor(registry: ListenerRegistry, repository: AnalyticsRepository) {
        secondary = repository
        registry.addListener(RegistryListener(this))
        primary = HashSet<Any?>()
    }

    /**
     * Kind 7 gives the main-looper Handler that schedule and cancel use, and leaves secondary null
     * so cancel finds nothing pending; any other kind stores the API value and a new Gson.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> primary = Handler(Looper.getMainLooper())
            else -> {
                primary = ActiveDevicesModule.api.value
                secondary = Gson()
            }
        }
    }

    /**
     * primary keeps the database that tagsForWorkSpec queries.
     */
    constructor(db: WorkDatabase_Impl) {
        primary = db
        secondary = EntityAdapter(db, 6)
        SharedStatement(db, 20)
    }

    /**
     * One writer slot per format, all null until createTracks fills them; an empty list gives an
     * instance with no caption outputs.
     */
    constructor(formats: List<*>) {
        primary = formats
        secondary = arrayOfNulls<TrackWriter>(formats.size)
    }

    /**
     * createSource reads this pair, so every source it builds shares this client and these
     * properties.
     */
    constructor(client: HttpClient) {
        secondary = client
        primary = RequestProperties(14, 0.toByte())
    }

    /**
     * The BoundFlags object is created once here and its fields are overwritten by each bounds
     * check below.
     */
    constructor(callback: ViewBoundsCheck.Callback) {
        primary = callback
        secondary = ViewBoundsCheck.BoundFlags().also { it.b = 0 }
    }

    /**
     * Equal positions are allowed; a start after the end throws without a message.
     */
    constructor(start: RangeBound, end: RangeBound) {
        if (!(start.position <= end.position)) {
            throw IllegalArgumentException()
        }
        primary = start
        secondary = end
    }

    /**
     * Runs on the worker thread after a trigger registration succeeds. With retry of failed
     * triggers enabled, it saves the trigger's timestamp under its source id into the stored map,
     * resets the backoff to 1 second and moves to the next trigger; otherwise it only clears the
     * registering flag and moves on.
     */
    override fun onSuccess(o: Any?) {
        val trigger = primary as TriggerUri
        val uri = trigger.uri
        val manager = secondary as TriggerManager
        manager.checkOnWorkerThread()
        if ((manager.host as MeasurementHost).config.isEnabled(null, Flags.RETRY_FAILED_TRIGGERS)) {
            val array = manager.settings().triggerTimestamps()
            array.put(trigger.sourceId, trigger.timestamp)

            manager.settings().saveTriggerTimestamps(array)
            manager.registering = false
            manager.retryDelay = 1
            manager.logger().verbose.log("Successfully registered trigger URI", uri)
            manager.processNext()
            return
        }
        manager.registering = false
        manager.processNext()
        manager.logger().verbose.log("registerTriggerAsync ran. uri", uri)
    }

    /**
     * Copies length bytes into the primary buffer at the offset kept in the one-element array,
     * then advances that offset so the next call appends: offset 0 and length 10 fill bytes 0 to 9
     * and leave 10. The source is closed even when read throws, and the offset then stays
     * unchanged.
     */
    @Throws(IOException::class)
    override fun handle(source: InputSource, length: Int) {
        val offset = secondary as IntArray
        try {
            source.read(primary as ByteArray, offset[0], length)
            offset[0] += length
        } finally {
            source.close()
        }
    }

    /**
     * Puts n into the primary scope under the secondary string key and returns that same scope
     * object.
     */
    override fun b(n: n_2): MeasurementScope {
        val scope = primary as MeasurementScope
        scope.put(secondary as String, n)
        return scope
    }

    /**
     * The header takes 9 bytes, two 4-byte ints and one byte, so shorter data is ignored; a header
     * that does not match is still consumed from data.
     */
    fun consumeCaptions(timeUs: Long, data: ByteReader) {
        if (data.bytesLeft() < 9) {
            return
        }
        val provider = data.readInt()
        val identifier = data.readInt()
        val type = data.readUnsignedByte()
        // Only the expected user-data header is forwarded to the caption outputs.
        if (provider == 434 && identifier == 1195456820 && type == 3) {
            CaptionData.consume(timeUs, data, secondary as Array<TrackWriter?>)
        }
    }

    /**
     * Runs on the worker thread when registration fails. With retry of failed triggers disabled,
     * it moves to the next trigger and logs the error without requeuing this one; otherwise it
     * classifies the error and then requeues, backs off or drops the trigger.
     */
    override fun onFailure(error: Throwable) {
        val trigger = primary as TriggerUri
        val manager = secondary as TriggerManager
        manager.checkOnWorkerThread()
        manager.registering = false
        val host = manager.host as MeasurementHost
        if (!host.config.isEnabled(null, Flags.RETRY_FAILED_TRIGGERS)) {
            manager.processNext()
            manager.logger().error.log("registerTriggerAsync failed with throwable", error)
            return
        }
        // 1: retriable, 2: retry with growing delay, 3: drop the URI
        val kind = if (host.config.isEnabled(null, Flags.CLASSIFY_TRIGGER_ERRORS)) {
            val message = error.message
            manager.backgroundRestricted = false
            if (message != null) {
                if (error is IllegalStateException || message.contains("garbage collected") || error.javaClass.simpleName == "ServiceUnavailableException") {
                    if (message.contains("Background")) {
                        manager.backgroundRestricted = true
                    }
                    1
                } else if (error is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    3
                } else {
                    2
                }
            } else {
                2
            }
        } else {
            2
        }
        when (kind) {
            // Requeues the trigger and resets the backoff, but neither schedules a retry nor calls
            // processNext here.
            1 -> {
                manager.logger().warn.log(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    MeasurementLog.redact(host.identity().appId()),
                    MeasurementLog.redact(error.toString())
                )
                manager.retryDelay = 1
                manager.pendingTriggers().add(trigger)
            }

            // The trigger is requeued and retried after retryDelay seconds, which doubles after
            // each scheduling: 1, 2, 4, 8, 16 and 32, leaving 64. The next failure finds 64 > 32,
            // resets it to 1 and returns without scheduling, so the trigger stays queued.
            2 -> {
                manager.pendingTriggers().add(trigger)
                if (manager.retryDelay > 32) {
                    manager.retryDelay = 1
                    manager.logger().warn.log(
                        "registerTriggerAsync failed. May try later. App ID, throwable",
                        MeasurementLog.redact(
                            host.identity().appId()
                        ),
                        MeasurementLog.redact(error.toString())
                    )
                    return
                }
                manager.logger().warn.log(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    MeasurementLog.redact(
                        host.identity().appId()
                    ),
                    MeasurementLog.redact(
                        manager.retryDelay.toString()
                    ),
                    MeasurementLog.redact(error.toString())
                )
                val delaySeconds = manager.retryDelay
                // The retry task is created once and reused for every later delay.
                if (manager.retryTask == null) {
                    manager.retryTask = ScheduledTask(manager, host, 0)
                }
                manager.retryTask.schedule((delaySeconds * 1000).toLong())
                manager.retryDelay = manager.retryDelay shl 1
            }

            // Saves the timestamp the same way onSuccess does, resets the backoff and continues
            // with the next trigger.
            3 -> {
                manager.logger().error.log(
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    MeasurementLog.redact(
                        host.identity().appId()
                    ), error
                )
                val array = manager.settings().triggerTimestamps()
                array.put(trigger.sourceId, trigger.timestamp)
                manager.settings().saveTriggerTimestamps(array)
                manager.retryDelay = 1
                manager.processNext()
            }
        }
    }

    /**
     * Fills every writer slot in order. For slot i it advances ids, asks output for a track with
     * the new track id, and gives that track a new format that copies format i's selection flags,
     * language, accessibility channel and init data, with its id from ids and a normalized MIME
     * type. A MIME type other than the two CEA caption types fails the check before the format is
     * set.
     */
    fun createTracks(output: TrackHost, ids: TrackIds) {
        val outputs = secondary as Array<TrackWriter?>
        for (i in outputs.indices) {
            ids.next()
            ids.checkInitialized()
            val track = output.track(ids.trackId, 3)
            val format = (primary as List<*>)[i] as TrackFormat
            val mimeType = format.mimeType
            val valid = "application/cea-608" == mimeType || "application/cea-708" == mimeType
            Checks.check("Invalid closed caption MIME type provided: $mimeType", valid)
            val builder = TrackFormatBuilder()
            ids.checkInitialized()
            builder.id = ids.formatId
            builder.mimeType = MimeTypeUtil.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initData = format.initData
            track.setFormat(TrackFormat(builder))
            outputs[i] = track
        }
    }

    override fun createSource(): StreamSource {
        return HttpStreamSource(secondary as CallFactory, primary as RequestProperties)
    }

    /**
     * Walks children from fromIndex toward toIndex, which is excluded, one step at a time in
     * either direction, so equal indices return null at once. The first child that passes with the
     * preferred flags is returned immediately; otherwise the result is the last visited child that
     * passed with the acceptable flags, or null. A flag value of 0 skips that test. For fromIndex
     * 5 and toIndex 0 the children checked are 5, 4, 3, 2 and 1.
     */
    fun findViewWithinBounds(fromIndex: Int, toIndex: Int, preferredBoundFlags: Int, acceptableBoundFlags: Int): View? {
        val boundFlags = secondary as ViewBoundsCheck.BoundFlags
        val callback = primary as ViewBoundsCheck.Callback
        val parentStart = callback.d()
        val parentEnd = callback.a()
        val offsetChild = if (toIndex > fromIndex) 1 else -1
        var acceptableSplit: View? = null
        var j = fromIndex
        while (j != toIndex) {
            val child = callback.c(j)
            val childStart = callback.b(child)
            val childEnd = callback.e(child)
            // All four positions are rewritten for each child, so no value from the previous child
            // remains in this check.
            boundFlags.c = parentStart
            boundFlags.d = parentEnd
            boundFlags.e = childStart
            boundFlags.f = childEnd
            if (preferredBoundFlags != 0) {
                boundFlags.b = preferredBoundFlags
                if (boundFlags.a()) {
                    return child
                }
            }
            if (acceptableBoundFlags != 0) {
                boundFlags.b = acceptableBoundFlags
                if (boundFlags.a()) {
                    acceptableSplit = child
                }
            }
            j += offsetChild
        }
        return acceptableSplit
    }

    /**
     * DISTINCT collapses repeated tags, and a work spec with no tags gives an empty list. The
     * cursor is closed and the pooled query released in the finally block, also when reading
     * fails.
     */
    fun tagsForWorkSpec(workSpecId: String): ArrayList<String?> {
        val query = PooledQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        query.bindString(1, workSpecId)
        val db: WorkDatabase = primary as WorkDatabase_Impl
        db.b()
        val cursor: Cursor = db.m(query)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Runs one check of view against the parent's start and end with a fixed flag set, reusing the
     * shared BoundFlags in the same way as findViewWithinBounds.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val boundFlags = secondary as ViewBoundsCheck.BoundFlags
        val callback = primary as ViewBoundsCheck.Callback
        val parentStart = callback.d()
        val parentEnd = callback.a()
        val childStart = callback.b(view)
        val childEnd = callback.e(view)
        boundFlags.c = parentStart
        boundFlags.d = parentEnd
        boundFlags.e = childStart
        boundFlags.f = childEnd
        boundFlags.b = 24579
        return boundFlags.a()
    }

    /**
     * Forwards to the listener in primary, passing the button held in secondary.
     */
    fun onShown() {
        (primary as VisibilityListener).onShown(secondary as FloatingActionButton)
    }

    fun onHidden() {
        (primary as VisibilityListener).onHidden()
    }

    /**
     * Cancels any pending action first, so of calls made at 0, 20 and 40 ms only the last action
     * runs, 50 ms after it was posted. The new runnable is kept in secondary so cancel can remove
     * it.
     */
    fun schedule(action: () -> Unit) {
        cancel()
        val runnable = DelayedRunnable(this, action)
        secondary = runnable
        (primary as Handler).postDelayed(runnable, 50L)
    }

    /**
     * With nothing pending it only clears secondary; otherwise it removes the runnable from the
     * Handler before clearing it.
     */
    fun cancel() {
        val runnable = secondary as DelayedRunnable?
        if (runnable != null) {
            (primary as Handler).removeCallbacks(runnable)
        }
        secondary = null
    }

}
