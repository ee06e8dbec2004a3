/*
 * Members of app.media2.TypedDelegate (a class the shrinker merged from many callbacks: media3
 * renderers and exporters, content-info builders, consent storage, the server list, and the support
 * outbox handle) that wait on classes still left out of the build, moved here unchanged with their
 * imports. This file stays out of the build (left-out.txt); each member goes back into
 * TypedDelegate.java when what it uses comes in.
 */
package app.media2;

import app.dispatch.DispatchRunnable;

import app.dispatch2.PagerHolder;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import b8.Task;
import b8.TaskItem;
import b8.TaskProvider;


import ca.KeyFormatFactory;


import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.crypto.tink.shaded.protobuf.g0_2;

import dd.MessageIds;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.ui.splash.AndroidApiHelper;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import app.outbox.ClearTicketsCoroutine;
import app.outbox.OutboxStore;
import app.outbox.OutboxSyncManager;
import app.outbox.PullLoop;

import app.tasks.Session;


import gb.SettingsHolder;



import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.wrapper.ActionCallback;
import app.wrapper.ItemMenu;
import app.wrapper.ObjectWrapper;

import n2.FirstFrameRunnable;
import n2.PlaybackCallbacks;
import n2.SinkError;
import n2.VideoRenderer;

import app.core.ChipGroupListener;

import o6.ConsentHolder;
import o6.ConsentStore;


import app.serverrepo.ServerListCallback;
import app.serverrepo.ServerRepository;

import app.home.StartRecorder2;


import t1.AudioAttributesApi29;
import t1.AudioAttributesApi32;
import t1.AudioConfig;
import t1.ColorInfos;
import t1.Format;
import t1.FormatBuilder;
import t1.MimeTypes;

import t9.ProbeOutcome;

import app.galois.GaloisField929;

import u8.Listener;

import v0.Content;
import v0.ContentBuilder;

import w0.BlockReason;

import w1.Assertions;
import w1.ConstantsHolder;
import w1.MessageHandler;
import w1.PendingMessage;

import x7.ConsentPurpose;
import x7.ConsentStatus;

import y3.Output;
import y3.OutputException;
import y3.ServiceCallbacks;

import y8.MenuHolder;

import ya.CrashContext;
import ya.CrashController;

import z3.Controller;
import z3.Controller2;
import z3.ExportError;
import z3.ImageAssetLoader;
import z3.ItemStore;

import z4.WorkData;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.tasks.Tasks;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KClass;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One object serves many callback interfaces at once. kind records which role an instance plays,
 * and target holds the object that each method casts and forwards to. A method therefore works
 * only when target has the type that method casts it to; any other pairing fails with
 * ClassCastException.
 */
final class TypedDelegatePending implements PlaybackCallbacks, ChipGroupListener, Listener, ContentBuilder, BlockReason, ActionCallback, TaskProvider, ServerListCallback, ServiceCallbacks, ProbeOutcome {
    /**
     * Every constructor sets kind exactly once. toString reads it, and kind 14 is the
     * consent-status map form.
     */
    public final int kind;
    /**
     * Not final, because setConsentHolder replaces it after construction. The (int, boolean)
     * constructor leaves it null.
     */
    public Object target;

    /**
     * Hands the message to errorMessage through g, then hands FALSE to loading and refreshing the
     * same way. Both flags therefore end false whatever the error was.
     */
    @Override
    public final void onError(String str) {
        ServerListViewModel model = (ServerListViewModel) this.target;
        model.errorMessage.g(str);
        model.loading.g(Boolean.FALSE);
        model.refreshing.g(Boolean.FALSE);
    }

    /**
     * Builds the platform ContentInfo from the builder held in target and wraps it first in
     * ObjectWrapper, then in Content. The target must be the builder made by the (ClipData, int)
     * constructor, so this only works for kind 11.
     */
    @Override
    public final Content build() {
        return new Content(new ObjectWrapper(((ContentInfo.Builder) target).build()));
    }

    /**
     * The exception is stored in pending instead of being thrown here. It is built from the sink
     * error and its format, with false and code 7001, and it overwrites any earlier pending value.
     */
    @Override
    public final void onSourceSelected(SinkError error) {
        VideoRenderer holder = (VideoRenderer) this.target;
        holder.pending = holder.createException(error, error.format, false, 7001);
    }

    /**
     * Reports a loader failure to the listener as an ExportError with code 2000. onSuccess uses
     * 1000 instead, for runtime errors raised while handing the bitmap on.
     */
    @Override
    public final void onFailure(Throwable th) {
        ((ImageAssetLoader) target).listener.onError(ExportError.of(2000, th));
    }

    @Override
    public final void onSelected() {
        ((VideoRenderer) target).updateDroppedBufferCounters(0, 1);
    }

    /**
     * Like setFlags and setExtras, this forwards to AndroidApiHelper on the ContentInfo.Builder in
     * target. These setters share one builder with build, so a value is only part of the built
     * content if it is set before build runs.
     */
    @Override
    public final void setUri(Uri uri) {
        AndroidApiHelper.setLinkUri((ContentInfo.Builder) target, uri);
    }

    @Override
    public final com.google.common.collect.ImmutableList getItem(int i) {
        return ((ItemStore) target).getItem(i);
    }

    /**
     * Reads the current page from the view passed in, but moves the pager stored in the
     * PagerHolder target. The move happens only when that pager's Q is set, yet the method returns
     * true either way. Example: a view on page 2 gives next = 3, and d(3, true) runs only if Q is
     * set.
     */
    @Override
    public final boolean advancePage(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerHolder holder = (PagerHolder) target;
        int next = viewPager2.getCurrentItem() + 1;
        ViewPager2 pager = (ViewPager2) holder.pagerView;
        if (pager.Q) {
            pager.d(next, true);
        }
        return true;
    }

    @Override
    public final boolean onMenuItemSelected(ItemMenu menu, MenuItem menuItem) {
        // getClass throws NullPointerException when target is null. Otherwise nothing is done with
        // the item and false is returned.
        MenuHolder holder = (MenuHolder) target;
        holder.getClass();
        return false;
    }

    /**
     * collapsedSize and collapsedSizeValue return the same value, as do collapsedPadding and
     * getPadding. Each method of a pair serves a different interface over the same
     * ExtendedFloatingActionButton target.
     */
    @Override
    public final int collapsedSize() {
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();
    }

    @Override
    public final int collapsedPadding() {
        return ((ExtendedFloatingActionButton) target).getCollapsedPadding();
    }

    @Override
    public final void onChipsChanged(ChipGroup chipGroup, ArrayList checkedIds) {
        ChipGroup group = (ChipGroup) target;
        if (group.G.d) {
            group.getCheckedChipId();
            throw null;
        }
    }

    /**
     * When the repository's cached list is not null, it replaces the servers just received, so the
     * LiveData gets the cached copy. The argument only gets through when the cache returns null.
     * Both flags are cleared after the list is handed to g, and sorting by distance runs last,
     * after the list has already been published.
     */
    @Override
    public final void onSuccess2(ArrayList servers) {
        ServerListViewModel model = (ServerListViewModel) target;
        final MutableLiveData attach = model.serversLiveData;
        final ServerRepository repository = model.repository;
        ArrayList list = repository.getCachedServerList2();
        if (list != null) {
            servers = list;
        }
        attach.g(servers);
        model.loading.g(Boolean.FALSE);
        model.refreshing.g(Boolean.FALSE);
        repository.sortServersByDistance();
    }

    @Override
    public final int getPadding() {
        return ((ExtendedFloatingActionButton) target).getCollapsedPadding();
    }

    @Override
    public final void onCallbackAttached(ItemMenu menu) {
    }

    /**
     * Turns a decoded Bitmap into a track. It sets progress to 50, builds a raw image Format from
     * the bitmap's height and width with default color info, announces the track to the listener,
     * then queues the bitmap on the loader's executor.
     */
    @Override
    public final void onSuccess(Object obj) {
        final Bitmap bitmap = (Bitmap) obj;
        ((ImageAssetLoader) target).progress = 50;
        final FormatBuilder builder = new FormatBuilder();
        builder.height = bitmap.getHeight();
        builder.width = bitmap.getWidth();
        builder.mimeType = MimeTypes.fromString("image/raw");
        builder.colorInfo = ColorInfos.DEFAULT;
        final Format format = new Format(builder);
        // format2 starts as the same object as format and is replaced only on the gainmap path.
        // The track is therefore always announced with the raw type, while the queued task may get
        // the gainmap type. Example: on SDK 34 with retainHdr set and a bitmap that has a gainmap,
        // onTrackAdded sees image/raw and the DispatchRunnable gets image/jpeg_r.
        Format format2 = format;
        // Bitmaps with a gainmap are reported with their own MIME type
        if (((ImageAssetLoader) target).retainHdr && ConstantsHolder.sdkInt >= 34 && bitmap.hasGainmap()) {
            final FormatBuilder gainmapBuilder = format.toBuilder();
            gainmapBuilder.mimeType = MimeTypes.fromString("image/jpeg_r");
            format2 = new Format(gainmapBuilder);
        }
        // A RuntimeException from onTrackAdded or from submit becomes an ExportError with code
        // 1000 and goes to the listener instead of leaving this callback. If onTrackAdded throws,
        // the bitmap is never submitted.
        try {
            ((ImageAssetLoader) target).listener.onTrackAdded(2, format);
            ((ImageAssetLoader) target).executor.submit(new DispatchRunnable(this, bitmap, format2, 24));
        } catch (RuntimeException e) {
            final ExportError fail = ExportError.of(1000, e);
            ((ImageAssetLoader) target).listener.onError(fail);
        }
    }

    @Override
    public final void setFlags(final int flags) {
        AndroidApiHelper.setFlags((ContentInfo.Builder) target, flags);
    }


    /**
     * Each call wraps the current ConsentHolder target in a new ConsentStore, so a holder swapped
     * in by setConsentHolder is picked up by the next call.
     */
    public final ConsentStore createSession() {
        return new ConsentStore((ConsentHolder) target);
    }

    @Override
    public final void setExtras(final Bundle bundle) {
        AndroidApiHelper.setExtras((ContentInfo.Builder) target, bundle);
    }

    @Override
    public final int collapsedSizeValue() {
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();
    }

    /**
     * Receives the app settings. On null it logs a warning and returns a task already completed
     * with null, so nothing is sent. Otherwise the returned task completes once both the
     * CrashController.create task and the report-sending task finish. Reports are sent on the
     * worker's executor with a null first argument.
     */
    @Override
    public final Task prepareTask(final Object o) {
        final SettingsHolder settings2 = (SettingsHolder) o;
        final CrashController settings = ((CrashContext) target).controller;
        if (settings2 == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }
        return Tasks.whenAll((List) Arrays.asList(new TaskItem[] {
            CrashController.create(settings),
            settings.reportSender.sendReports(null, settings.worker.executor)
        }));
    }

    @Override
    public final Output getOutput(final String name) throws OutputException {
        // The ItemStore's output is wrapped in an ObjectWrapper built with 26. An OutputException
        // from getOutput passes straight to the caller.
        return new ObjectWrapper(26, ((ItemStore) target).getOutput(name));
    }

    public final void submitFileSize(long durationUs, final long fileSize) {
        ((Controller) target).listener.getClass();
        // The duration must be 0 or more, or exactly -9223372036854775807. The size must be above
        // 0 or exactly -1. Example: a size of 0 fails checkState with "Invalid file size = 0".
        Assertions.checkArgument(durationUs >= 0 || durationUs == -9223372036854775807L);
        final boolean valid = fileSize > 0 || fileSize == -1;
        Assertions.checkState("Invalid file size = " + fileSize, valid);
        // getClass on the listener and on the worker throws NullPointerException when either is
        // null, and this happens before any message is sent.
        Controller2 worker = ((Controller) target).worker;
        worker.getClass();
        worker.prepare();
        MessageHandler handler = worker.messageHandler;
        handler.getClass();
        // The message is obtained from the worker's own handler with what 4 and zero arguments,
        // then sent through the pending wrapper from MessageHandler.obtainPending.
        PendingMessage pending = MessageHandler.obtainPending();
        pending.message = handler.handler.obtainMessage(4, 0, 0, null);
        pending.send();
    }

    @Override
    public final ViewGroup.LayoutParams layoutParams() {
        // Width and height both use the collapsed size, giving square params. Example: a collapsed
        // size of 56 gives 56 by 56.
        return new ViewGroup.LayoutParams(((ExtendedFloatingActionButton) target).getCollapsedSize(), ((ExtendedFloatingActionButton) target).getCollapsedSize());
    }

    public final void notifyPreviewFailed() {
        // The flag check and the send happen under the lock on h, so any code synchronizing on the
        // same object sees them as one step. The failure message goes to handler d only while a is
        // set; otherwise nothing is sent.
        synchronized (((d4_2) this.target).h) {
            d4_2 preview = (d4_2) this.target;
            if (preview.a) {
                ((Handler) preview.d).obtainMessage(MessageIds.zxing_preview_failed).sendToTarget();
            }
        }
    }

    public com.google.crypto.tink.shaded.protobuf.a_2 parseAndCreateKey(com.google.crypto.tink.shaded.protobuf.j_2 serialized)
            throws g0_2, GeneralSecurityException {
        // Parsing, validation and key creation run in that order, so only a format that passed
        // validateFormat reaches createKey. An exception from any step stops the sequence and
        // reaches the caller.
        KeyFormatFactory factory = (KeyFormatFactory) target;
        com.google.crypto.tink.shaded.protobuf.a_2 format = factory.parseFormat(serialized);
        factory.validateFormat(format);
        return factory.createKey(format);
    }

    /**
     * Copies each entry into the LinkedHashMap target, keeping insertion order. Nulls and the
     * listed types go in as they are. The six primitive array types are first copied into boxed
     * arrays, and any other type throws IllegalArgumentException naming the key and type. Entries
     * put before the failing one stay in the map.
     */
    public void putAll(HashMap values) {
        // A null map fails here, and a null key fails at the per-entry check below, before that
        // entry is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(values, "values");
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
            Map data = (LinkedHashMap) target;
            // Null values skip every type check and are stored as null.
            if (value != null) {
                KClass type = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(value.getClass());
                // Values of these types are stored as they are
                boolean storable = type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(boolean.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(byte.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(int.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(long.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(float.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(double.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String.class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Boolean[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Byte[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Integer[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Long[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Float[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Double[].class))
                        || type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(String[].class));
                // Example: an int[] {1, 2} matches no listed type, reaches the int[] branch and is
                // stored as Integer[] {1, 2}. A List value matches no branch and throws.
                if (!storable) {
                    // Primitive arrays are stored as boxed arrays
                    Object[] boxed;
                    if (type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(boolean[].class))) {
                        boolean[] array = (boolean[]) value;
                        String tag = WorkData.TAG;
                        Boolean[] result = new Boolean[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    } else if (type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(byte[].class))) {
                        byte[] array = (byte[]) value;
                        String tag = WorkData.TAG;
                        Byte[] result = new Byte[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    } else if (type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(int[].class))) {
                        int[] array = (int[]) value;
                        String tag = WorkData.TAG;
                        Integer[] result = new Integer[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    } else if (type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(long[].class))) {
                        long[] array = (long[]) value;
                        String tag = WorkData.TAG;
                        Long[] result = new Long[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    } else if (type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(float[].class))) {
                        float[] array = (float[]) value;
                        String tag = WorkData.TAG;
                        Float[] result = new Float[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    } else {
                        if (!type.equals(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(double[].class))) {
                            throw new IllegalArgumentException("Key " + key + " has invalid type " + type);
                        }
                        double[] array = (double[]) value;
                        String tag = WorkData.TAG;
                        Double[] result = new Double[array.length];
                        for (int i = 0; i < array.length; i++) {
                            result[i] = array[i];
                        }
                        boxed = result;
                    }
                    value = boxed;
                }
            }
            // A key already in the target has its value replaced, so the latest call wins.
            data.put(key, value);
        }
    }

    /**
     * Replaces target, so createSession and any other method that casts target to a ConsentHolder
     * use the new holder from then on. kind is left unchanged.
     */
    public void setConsentHolder(ConsentHolder holder) {
        target = holder;
    }

    // Maps a numeric source code to its consent status
    public void setFromCode(ConsentPurpose purpose, int code) {
        ConsentStatus status;
        // Both -20 and 0 map to API. Any code not listed, such as 10, becomes UNSET. The result
        // replaces any earlier status for the purpose in the EnumMap target.
        switch (code) {
            case -30:
                status = ConsentStatus.TCF;
                break;
            case -20:
                status = ConsentStatus.API;
                break;
            case -10:
                status = ConsentStatus.MANIFEST;
                break;
            case 0:
                status = ConsentStatus.API;
                break;
            case 30:
                status = ConsentStatus.INITIALIZATION;
                break;
            default:
                status = ConsentStatus.UNSET;
                break;
        }
        ((EnumMap) target).put(purpose, status);
    }

    public void setStatus(ConsentPurpose purpose, ConsentStatus status) {
        ((EnumMap) target).put(purpose, status);
    }

    @Override
    public String toString() {
        // Only kind 14 builds a custom string, and it reads target as the EnumMap. Purposes are
        // visited in ConsentPurpose.values() order, so the string's layout follows that
        // declaration order. A purpose missing from the map adds UNSET's code instead of being
        // skipped. Every other kind falls back to Object.toString.
        switch (this.kind) {
            case 14:
                // One status code per purpose, prefixed by "1"
                StringBuilder sb = new StringBuilder("1");
                for (ConsentPurpose consentPurpose : ConsentPurpose.values()) {
                    ConsentStatus status = (ConsentStatus) ((EnumMap) target).get(consentPurpose);
                    if (status == null) {
                        status = ConsentStatus.UNSET;
                    }
                    sb.append(status.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override // n2.PlaybackCallbacks
    public void onFirstFrameRendered() {
        VideoRenderer owner = (VideoRenderer) this.target;
        // checkNotNull fails before anything is posted if no surface is set. The render time is
        // taken now, on this thread, and passed into a FirstFrameRunnable posted to the session's
        // handler. With no handler nothing is posted, but rendered is still set to true.
        Assertions.checkNotNull(owner.surface);
        Session session = owner.session;
        Surface surface = owner.surface;
        Handler handler = session.handler;
        if (handler != null) {
            handler.post(new FirstFrameRunnable(session, surface, SystemClock.elapsedRealtime()));
        }
        owner.rendered = true;
    }

    public void launchCollection() {
        // Returns at once when the fragment's d0 is null. Otherwise it starts StartRecorder2 in
        // the lifecycle scope of fragment.v(), so the coroutine is cancelled when that lifecycle
        // is destroyed.
        HomeVariantAFragment fragment = (HomeVariantAFragment) this.target;
        if (fragment.d0 == null) {
            return;
        }
        final StartRecorder2 block = new StartRecorder2(this, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.v()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public Object queryRecordOnce(String serverTicketId, kotlin.coroutines.Continuation continuation) {
        // getClass throws NullPointerException on a null target before any work starts. PullLoop
        // then runs on Dispatchers.IO, and withContext's return value goes back to the caller:
        // either the result or the suspension marker for the continuation.
        OutboxSyncManager outbox = (OutboxSyncManager) target;
        outbox.getClass();
        PullLoop loadState = new PullLoop(outbox, serverTicketId, null);
        return BuildersKt.withContext(Dispatchers.IO, loadState, continuation);
    }

    /**
     * The caller must pass a target whose type matches the methods used for this kind.
     */
    public TypedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Creates a default target for the kind. Kind 9 shares GaloisField929.instance, 14 gets a
     * fresh EnumMap for consent statuses, 23 an ItemStore, and 26 the LinkedHashMap that putAll
     * fills. Any other kind, such as 0, gets a CopyOnWriteArrayList.
     */
    public TypedDelegate(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 9: {
                target = GaloisField929.instance;
                break;
            }
            case 14: {
                target = new EnumMap(ConsentPurpose.class);
                break;
            }
            case 23: {
                target = new ItemStore();
                break;
            }
            case 26: {
                target = new LinkedHashMap();
                break;
            }
            default: {
                target = new CopyOnWriteArrayList();
                break;
            }
        }
    }

    /**
     * Copies the given map into a new EnumMap, so later setStatus and setFromCode calls do not
     * change the caller's map. A null map throws NullPointerException from putAll after target is
     * already set.
     */
    public TypedDelegate(EnumMap map) {
        this.kind = 14;
        EnumMap map2 = new EnumMap(ConsentPurpose.class);
        this.target = map2;
        map2.putAll(map);
    }

    /**
     * target stays null until setConsentHolder assigns it. Any delegating method called before
     * then fails with NullPointerException.
     */
    public TypedDelegate(final int kind, final boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 7 holds built AudioAttributes with content type 0, flags 0 and usage 1. Capture policy
     * 1 is added only from SDK 29, and spatialization behavior 0 only from SDK 32, the levels
     * where those builder options exist.
     */
    public TypedDelegate(final AudioConfig audioConfig) {
        this.kind = 7;
        final AudioAttributes.Builder usage = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        if (ConstantsHolder.sdkInt >= 29) {
            AudioAttributesApi29.setCapturePolicy(usage, 1);
        }
        if (ConstantsHolder.sdkInt >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(usage, 0);
        }
        this.target = usage.build();
    }

    public TypedDelegate(final Context context, final GestureDetector.OnGestureListener gestureListener) {
        super();
        this.kind = 12;
        // The detector is created with a null Handler argument.
        target = new GestureDetector(context, gestureListener, null);
    }


    public TypedDelegate(CrashContext crashContext, String unused) {
        // Kind 21 wraps the CrashContext whose controller prepareTask uses.
        this.kind = 21;
        this.target = crashContext;
    }

    public TypedDelegate(ClipData data, int source) {
        // Kind 11 holds a ContentInfo.Builder made from the clip and source. The setters fill it,
        // and build turns it into Content.
        this.kind = 11;
        this.target = AndroidApiHelper.createContentInfoBuilder(data, source);
    }
}
