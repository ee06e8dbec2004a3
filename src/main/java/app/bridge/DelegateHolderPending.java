/*
 * The members and kinds of app.bridge.DelegateHolder (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into DelegateHolder when what it uses comes in.
 */
package app.bridge;

/* the header as the first commit has it:
public final class DelegateHolder implements SettingsHandler, MenuItemHoverListener, VideoSinkListener, MapLoadListener, CallbackListener, CurveType, ContentBuilder, CurveBuilder, NavigationCallback, Continuation, SqlSource, IndexedLookup {
*/

import app.player.adapter.FragmentHolder;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import attachments.AttachmentKind;
import attachments.AttachmentWrapper;
import barcode.ChecksumError;
import callbacks.CallbackListener;
import checks.NullChecks;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import app.util.ActionDelegate;
import consent.ConsentKey;
import consent.ConsentSource;
import contentinfo.ContentBuilder;
import contentinfo.ContentPayload;
import continuation.ContinuationBase;
import coroutines.CoroutineRunner;
import coroutines.DispatcherSet;
import crash.ControllerRef;
import crashcore.CrashController;
import curves.CurveType;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.ui.splash.ContentInfoHelper;
import app.tasks.DispatchRunnable;
import flow.StateStream;
import galois.GaloisField;
import galois.ReedSolomonError;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import keys.KeyFactoryHelper;
import lookup.IndexedLookup;
import mapstate.MapLoadListener;
import mapstate.MapLoadingStateManager;
import media.ColorSpace;
import media.MediaFormat;
import media.MediaFormatBuilder;
import media.MimeTypeUtil;
import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuEntry;
import menu.MenuModel;
import menu.NavigationCallback;
import menu.PopupInfo;
import outbox.LoadDataCall;
import app.outbox.OutboxSender;
import outbox.OutboxState;
import outbox.StoreAndFlushCall;
import pager.PagerHolder;
import playback.ErrorEvents;
import playback.ImageSession;
import playback.PlayerCore;
import playback.PlayerHolder;
import playerutil.Checks;
import playerutil.HandlerWrapper;
import playerutil.MessageBuilder;
import playerutil.SdkInfo;
import reflect.KClassRef;
import reflect.TypeFactory;
import registry.ComponentRegistry;
import report.AppInfo;
import results.ResultSetter;
import selection.IdTracker;
import sessionfiles.NativeFiles;
import sessionfiles.StorageDirs;
import settings.AppSettings;
import settingsapi.SettingsHandler;
import shapes.CurveBuilder;
import sources.SourceResult;
import sqlite.SqlError;
import sqlite.SqlSource;
import sqlite.SqlStatement;
import taskresults.TaskResults;
import tasks.PendingTask;
import trigger.TriggerConstants;
import video.CategoryLookup;
import video.FirstFrameTask;
import video.VideoRenderer;
import video.VideoSinkListener;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
final class DelegateHolderPending {

    // cases of: public DelegateHolder(int type)
    public DelegateHolder(int type) {
        switch (kind) {
            case 3:
                this.delegate = new FragmentHolder(23, GaloisField.CODE_FIELD);
                return;
            case 10:
                this.delegate = new IdTracker(8);
                return;
            case 16:
                this.delegate = new EnumMap<>(ConsentKey.class);
                return;
            case 25:
                this.delegate = new ComponentRegistry();
                return;
        }
    }

    // cases of: public String toString()
    public String toString() {
        switch (kind) {
            case 16:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentKey consentKey : ConsentKey.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.delegate).get(consentKey);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
        }
    }

    /**
     * Copies into a new EnumMap keyed by ConsentKey, so later changes to the caller's map are not
     * seen here, and changes made here do not reach the caller.
     */
    public DelegateHolder(EnumMap map) {
        this.type = 16;
        EnumMap copy = new EnumMap<>(ConsentKey.class);
        this.delegate = copy;
        copy.putAll(map);
    }

    /**
     * Takes the sender from its companion getInstance, so holders built from the same context can
     * end up sharing one sender.
     */
    public DelegateHolder(Context context) {
        this.type = 19;
        NullChecks.checkParameter("context", context);
        OutboxSender sender = OutboxSender.Companion.getInstance(context);
        this.delegate = sender;
    }

    /**
     * The builder comes from the helper, and setFlags, setExtras, setLinkUri and build later
     * operate on it in that order of use.
     */
    public DelegateHolder(ClipData clipData, int flags) {
        this.type = 13;
        this.delegate = ContentInfoHelper.newBuilder(clipData, flags);
    }

    /**
     * Runs once the settings task has finished; a null result logs a warning and still returns a
     * completed task, so the chain continues but no cached reports are sent.
     */
    @Override
    public PendingTask then(Object result) {
        AppSettings appSettings = (AppSettings) result;
        ControllerRef ref = (ControllerRef) this.delegate;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return TaskResults.completed(null);
        }
        // prepare runs before sendReports, and sendCompletion receives its result only after the
        // send call returns, so anything waiting on it sees the reports already passed along.
        CrashController controller = (CrashController) ref.controller;
        CrashController.prepare(controller);
        controller.reportSender.sendReports(null, controller.appData.appId);
        controller.sendCompletion.setResult(null);
        return TaskResults.completed(null);
    }

    @Override
    public File getMetadataFile() {
        return (File) ((StorageDirs) this.delegate).metadataFile;
    }

    @Override
    public SqlStatement compileStatement(String sql) throws SqlError {
        // Compiles through the registry and wraps the statement in an ActionDelegate with code 25,
        // so callers get a SqlStatement rather than the raw result.
        return new ActionDelegate(25, ((ComponentRegistry) this.delegate).compileStatement(sql));
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.delegate, flags);
    }

    /**
     * Only a true flag changes the tracker; a false flag makes no change to it and just runs the
     * getClass null check.
     */
    public void setSelected(int id, boolean selected) {
        IdTracker idTracker = (IdTracker) this.delegate;
        if (selected) {
            idTracker.select(id);
            return;
        }
        idTracker.getClass();
    }

    /**
     * Both IDs are null-checked before the store is touched, so a null argument throws without
     * linking anything.
     */
    public void linkTickets(String clientTicketId, String serverTicketId) {
        NullChecks.checkParameter("clientTicketId", clientTicketId);
        NullChecks.checkParameter("serverTicketId", serverTicketId);
        ((OutboxSender) this.delegate).store.linkTickets(clientTicketId, serverTicketId);
    }

    /**
     * Builds a new wrapper from the current kind each call; with no prior setKind on a holder
     * built without a delegate, the kind passed is null.
     */
    public AttachmentWrapper createWrapper() {
        return new AttachmentWrapper((AttachmentKind) this.delegate);
    }

    /**
     * The decode covers dataCount + ecCount codewords starting at start; for example mode 1 with 4
     * data and 6 check codewords gives total 10, divisor 2, reads indices 0, 2, 4, 6, 8 into five
     * slots and decodes with 3 check symbols.
     */
    public int correctErrors(byte[] codewords, int start, int dataCount, int ecCount, int mode) throws ChecksumError {
        int total = dataCount + ecCount;
        // mode 0 corrects every codeword, otherwise only the odd (1) or even (2) ones
        int divisor;
        if (mode == 0) {
            divisor = 1;
        } else {
            divisor = 2;
        }
        // Bytes are masked with 0xff so 0x80 through 0xff become 128 through 255 rather than
        // negative ints.
        int[] values = new int[total / divisor];
        for (int i = 0; i < total; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                values[i / divisor] = codewords[i + start] & 0xff;
            }
        }
        int corrected;
        try {
            // Any decoding failure is rethrown as ChecksumError.instance(), so callers handle only
            // one failure type; the returned count is passed straight back.
            corrected = ((FragmentHolder) this.delegate).decode(values, ecCount / divisor);
        } catch (ReedSolomonError e) {
            throw ChecksumError.instance();
        }
        // Only the data part is written back, so corrected check codewords never reach the
        // caller's array; in the example above, indices 0 and 2 receive values[0] and values[1].
        for (int i = 0; i < dataCount; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewords[i + start] = (byte) values[i / divisor];
            }
        }
        return corrected;
    }

    /**
     * Runs the store-and-flush call on the IO dispatcher under the caller's continuation and
     * reports only two outcomes: the suspension marker while it is still running, or the unit
     * value once it has finished, whatever the call itself returned.
     */
    public Object storeAndFlush(String id, ContinuationBase continuation) {
        OutboxSender outboxSender = (OutboxSender) this.delegate;
        outboxSender.getClass();
        Object result = CoroutineRunner.runWithContext(DispatcherSet.io, new StoreAndFlushCall(outboxSender, id, null), continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        if (result != suspended) {
            result = unit;
        }
        if (result == suspended) {
            return result;
        }
        return unit;
    }

    public StateStream getStatus() {
        // Reads status from the sender's current state value at call time; the returned stream
        // object comes from whatever state is held at that moment.
        return ((OutboxState) ((OutboxSender) this.delegate).stateHolder.value).status;
    }

    /**
     * Validates before touching the player: a position must be zero or more or the unset marker,
     * and a length must be positive or -1, so a length of 0 fails with the message including the
     * size.
     */
    public void notifyFileInfo(long position, long length) {
        PlayerHolder holder = (PlayerHolder) this.delegate;
        holder.lock.getClass();
        // -9223372036854775807 marks an unset position
        Checks.checkArgument(position >= 0L || position == -9223372036854775807L);
        boolean validLength = length > 0L || length == -1L;
        Checks.checkArgumentMessage("Invalid file size = " + length, validLength);
        PlayerCore playerCore = holder.core;
        // The core is started before its event queue is used, and a message with what 4 and no
        // arguments is then sent through that queue.
        playerCore.ensureStarted();
        androidx.media3.common.util.HandlerWrapper eventQueue = playerCore.eventQueue;
        MessageBuilder messageBuilder = HandlerWrapper.newMessage();
        messageBuilder.message = eventQueue.handler.obtainMessage(4, 0, 0, null);
        messageBuilder.send();
    }

    /**
     * Parses the serialized format, validates it, then creates the key; validation runs first, so
     * a format it rejects throws before any key is produced.
     */
    public com.google.crypto.tink.shaded.protobuf.a_2 createKey(com.google.crypto.tink.shaded.protobuf.j_2 serializedFormat) throws g0_2,
            GeneralSecurityException {
        KeyFactoryHelper helper = (KeyFactoryHelper) this.delegate;
        com.google.crypto.tink.shaded.protobuf.a_2 keyFormat = helper.parseKeyFormat(serializedFormat);
        helper.validateKeyFormat(keyFormat);
        return helper.createKey(keyFormat);
    }

    /**
     * Stores each entry into the LinkedHashMap delegate, where a repeated key replaces the older
     * value; an entry that fails its checks throws with earlier entries already stored.
     */
    public void putAll(HashMap map) {
        NullChecks.checkParameter("values", map);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            NullChecks.checkParameter("key", key);
            Map values = (LinkedHashMap) this.delegate;
            if (value != null) {
                KClassRef valueType = TypeFactory.classOf(value.getClass());
                // Values whose class matches one of the listed scalar, String or boxed-array types
                // are stored unchanged, and null values skip all type checks.
                if (!valueType.equals(TypeFactory.classOf(Boolean.TYPE)) && !valueType.equals(TypeFactory.classOf(Byte.TYPE)) && !valueType.equals(TypeFactory.classOf(Integer.TYPE)) && !valueType.equals(TypeFactory.classOf(Long.TYPE)) && !valueType.equals(TypeFactory.classOf(Float.TYPE)) && !valueType.equals(TypeFactory.classOf(Double.TYPE)) && !valueType.equals(TypeFactory.classOf(String.class)) && !valueType.equals(TypeFactory.classOf(Boolean[].class)) && !valueType.equals(TypeFactory.classOf(Byte[].class)) && !valueType.equals(TypeFactory.classOf(Integer[].class)) && !valueType.equals(TypeFactory.classOf(Long[].class)) && !valueType.equals(TypeFactory.classOf(Float[].class)) && !valueType.equals(TypeFactory.classOf(Double[].class)) && !valueType.equals(TypeFactory.classOf(String[].class))) {
                    // primitive arrays are stored boxed
                    if (valueType.equals(TypeFactory.classOf(boolean[].class))) {
                        // For example, a boolean array of true, false becomes a Boolean array of
                        // two boxed values, so the map holds only boxed array types.
                        boolean[] booleans = (boolean[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = booleans.length;
                        Boolean[] boxed = new Boolean[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = booleans[i];
                        }
                        value = boxed;
                    } else if (valueType.equals(TypeFactory.classOf(byte[].class))) {
                        byte[] bytes = (byte[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = bytes.length;
                        Byte[] boxed = new Byte[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = bytes[i];
                        }
                        value = boxed;
                    } else if (valueType.equals(TypeFactory.classOf(int[].class))) {
                        int[] ints = (int[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = ints.length;
                        Integer[] boxed = new Integer[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = ints[i];
                        }
                        value = boxed;
                    } else if (valueType.equals(TypeFactory.classOf(long[].class))) {
                        long[] longs = (long[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = longs.length;
                        Long[] boxed = new Long[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = longs[i];
                        }
                        value = boxed;
                    } else if (valueType.equals(TypeFactory.classOf(float[].class))) {
                        float[] floats = (float[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = floats.length;
                        Float[] boxed = new Float[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = floats[i];
                        }
                        value = boxed;
                    } else {
                        // Only double arrays remain valid here; any other type, such as a char
                        // array or a List, throws IllegalArgumentException naming the key and its
                        // type.
                        if (!valueType.equals(TypeFactory.classOf(double[].class))) {
                            throw new IllegalArgumentException("Key " + key + " has invalid type " + valueType);
                        }
                        double[] doubles = (double[]) value;
                        String tag = TriggerConstants.TAG;
                        int length = doubles.length;
                        Double[] boxed = new Double[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = doubles[i];
                        }
                        value = boxed;
                    }
                }
            }
            values.put(key, value);
        }
    }

    /**
     * Unlike storeAndFlush, hands back the runner's result as it is, either the suspension marker
     * or the loaded value.
     */
    public Object loadData(String id, ContinuationBase continuation) {
        OutboxSender outboxSender = (OutboxSender) this.delegate;
        outboxSender.getClass();
        return CoroutineRunner.runWithContext(DispatcherSet.io, new LoadDataCall(outboxSender, id, null), continuation);
    }

    public void setResult(Object result) {
        ((ResultSetter) this.delegate).setResult(result);
    }

    public void setException(Exception exc) {
        ((ResultSetter) this.delegate).setException(exc);
    }

    /**
     * Replaces the delegate outright, so this holder then works only as an attachment-kind role.
     */
    public void setKind(AttachmentKind kind) {
        this.delegate = kind;
    }

    /**
     * Maps a numeric code to a consent source: -30 gives TCF, -20 and 0 give API, -10 gives
     * MANIFEST, 30 gives INITIALIZATION and any other value gives UNSET; the result replaces any
     * earlier source for that key.
     */
    public void setSourceFromCode(ConsentKey key, int code) {
        ConsentSource source;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (code != 0) {
                    source = code != 30 ? ConsentSource.UNSET : ConsentSource.INITIALIZATION;
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.delegate).put(key, source);
    }

    public void setSource(ConsentKey key, ConsentSource source) {
        ((EnumMap) this.delegate).put(key, source);
    }

    @Override
    public File getAppFile() {
        return (File) ((StorageDirs) this.delegate).appFile;
    }

    @Override
    public File getOsFile() {
        return (File) ((StorageDirs) this.delegate).osFile;
    }

    /**
     * Builds the platform ContentInfo and wraps it in ActionDelegate and then ContentPayload, so
     * callers never handle the builder's output directly.
     */
    @Override
    public ContentPayload build() {
        return new ContentPayload(new ActionDelegate(((ContentInfo.Builder) this.delegate).build()));
    }

    @Override
    public void onFirstFrameRendered() {
        VideoRenderer videoRenderer = (VideoRenderer) this.delegate;
        // The surface is checked before anything is posted, so a missing surface fails here rather
        // than inside the posted task.
        Checks.checkNotNull(videoRenderer.outputSurface);
        m4_2 eventDispatcher = videoRenderer.eventDispatcher;
        Surface surface = videoRenderer.outputSurface;
        Handler handler = (Handler) eventDispatcher.A;
        if (handler != null) {
            // The timestamp is taken now, not when the task runs, so the reported time reflects
            // the render rather than the delivery delay.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new FirstFrameTask(eventDispatcher, surface, elapsedRealtime));
        }
        // Set whether or not a handler was present, so the renderer records the first frame even
        // when no event is dispatched.
        videoRenderer.renderedFirstFrame = true;
    }

    @Override
    public void d(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) this.delegate;
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList list = popup.showingMenus;
        int size = list.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((PopupInfo) list.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // The popup after the matched one is passed along, or null when the matched menu is last;
        // for example a match at index 1 of 2 gives null.
        PopupInfo next = index < list.size() ? (PopupInfo) list.get(index) : null;
        // Uses the menu as the token, so w can cancel just this menu's pending hover task within
        // the 200 ms delay.
        handler.postAtTime(new HoverRunnable(this, next, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onSinkError(CategoryLookup error) {
        VideoRenderer videoRenderer = (VideoRenderer) this.delegate;
        // The error is turned into an exception that is only stored as pending here, built with
        // the error's own format, flag false and code 7001.
        videoRenderer.pendingException = videoRenderer.createRendererException(error, error.format, false, 7001);
    }

    @Override
    public SourceResult get(int index) {
        return ((ComponentRegistry) this.delegate).get(index);
    }

    /**
     * The target page is one before the clicked pager's current item, but the move is made on the
     * holder's pager and only when its Q flag is set; true is returned either way.
     */
    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerHolder pagerHolder = (PagerHolder) this.delegate;
        int previousItem = viewPager2.getCurrentItem() - 1;
        ViewPager2 pager = (ViewPager2) pagerHolder.pager;
        if (pager.Q) {
            pager.d(previousItem, true);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        ((NavigationView) this.delegate).getClass();
        return false;
    }

    @Override
    public int getWidth() {
        // Width and height both return the collapsed size, so the collapsed button is measured as
        // a square.
        return ((ExtendedFloatingActionButton) this.delegate).getCollapsedSize();
    }

    @Override
    public void onMapLoadFailed(Exception exc) {
        // The manager must already be set; if not, the uninitialized-property error is thrown
        // before any view changes.
        MapLoadingStateManager manager = ((HomeFragment) this.delegate).mapLoadingStateManager;
        if (manager == null) {
            NullChecks.throwUninitialized("mapLoadingStateManager");
            throw null;
        }
        ImageView view = (ImageView) manager.view;
        // The failure state uses the gray placeholder at alpha 0.5, between the 0.3 used while
        // loading and the 1.0 restored on success.
        view.setImageResource(android.R.color.darker_gray);
        view.setAlpha(0.5F);
        Log.e("SvgMapLoader", "Map loading failed, showing error state");
        Log.e("HomeFragment", "Map loading failed via SvgMapLoader", exc);
    }

    @Override
    public int getPaddingStart() {
        // Start and end padding both use the collapsed padding, so the collapsed layout is
        // symmetric.
        return ((ExtendedFloatingActionButton) this.delegate).getCollapsedPadding();
    }

    @Override
    public void onFrameDropped() {
        ((VideoRenderer) this.delegate).updateDroppedCounters(0, 1);
    }

    @Override
    public void onFailure(Throwable error) {
        ((ImageSession) this.delegate).listener.onError(ErrorEvents.create(2000, error));
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.delegate).getCollapsedPadding();
    }

    @Override
    public void onCheckedChanged(ChipGroup group, ArrayList checkedIds) {
        ChipGroup chipGroup = (ChipGroup) this.delegate;
        // Only acts when the group's G.d flag is set; otherwise the change is ignored.
        if (chipGroup.G.d) {
            chipGroup.getCheckedChipId();
            throw null;
        }
    }

    @Override
    public void onSuccess(Object result) {
        Bitmap bitmap = (Bitmap) result;
        ((ImageSession) this.delegate).progress = 50;
        MediaFormatBuilder builder = new MediaFormatBuilder();
        builder.height = bitmap.getHeight();
        builder.width = bitmap.getWidth();
        // The decoded bitmap is described as raw image data in sRGB at the bitmap's own size, for
        // example 1920 by 1080.
        builder.mimeType = MimeTypeUtil.normalize("image/raw");
        builder.colorInfo = ColorSpace.SRGB;
        MediaFormat format = new MediaFormat(builder);
        MediaFormat outputFormat;
        // The SDK check comes first, so hasGainmap, which needs API 34, is only called on devices
        // that have it; all three conditions must hold to use the jpeg_r type.
        if (((ImageSession) this.delegate).hdrOutputEnabled && SdkInfo.SDK_INT >= 34 && bitmap.hasGainmap()) {
            MediaFormatBuilder gainmapBuilder = format.buildUpon();
            gainmapBuilder.mimeType = MimeTypeUtil.normalize("image/jpeg_r");
            outputFormat = new MediaFormat(gainmapBuilder);
        } else {
            outputFormat = format;
        }
        try {
            ((ImageSession) this.delegate).listener.onTrackFormat(2, format);
            ((ImageSession) this.delegate).executor.submit(new DispatchRunnable(this, bitmap, outputFormat, 24));
            return;
        } catch (RuntimeException e) {
            ((ImageSession) this.delegate).listener.onError(ErrorEvents.create(1000, e));
            return;
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {}

    @Override
    public void onMapLoaded(float width, float height) {
        // The matrix reference is taken before fitMapToView runs and the same object is given to
        // the image and both overlays, so all three draw with one transform.
        HomeFragment fragment = (HomeFragment) this.delegate;
        Matrix matrix = fragment.imageMatrix;
        // The new map size is recorded before fitting, so the fit uses this load's dimensions.
        fragment.mapWidth = width;
        fragment.mapHeight = height;
        fragment.fitMapToView();
        ImageView view = fragment.imageView;
        if (view == null) {
            NullChecks.throwUninitialized("imageView");
            throw null;
        }
        view.setImageMatrix(matrix);
        MapLabelsOverlay labelsOverlay = fragment.labelsOverlay;
        if (labelsOverlay == null) {
            NullChecks.throwUninitialized("labelsOverlay");
            throw null;
        }
        labelsOverlay.setImageMatrix(matrix);
        MapServerMarkersOverlay serverMarkersOverlay = fragment.serverMarkersOverlay;
        if (serverMarkersOverlay == null) {
            NullChecks.throwUninitialized("serverMarkersOverlay");
            throw null;
        }
        serverMarkersOverlay.setImageMatrix(matrix);
        MapLoadingStateManager manager = fragment.mapLoadingStateManager;
        if (manager == null) {
            NullChecks.throwUninitialized("mapLoadingStateManager");
            throw null;
        }
        ((ImageView) manager.view).setAlpha(1.0F);
        fragment.refreshMap();
    }

    @Override
    public File getDeviceFile() {
        return (File) ((StorageDirs) this.delegate).deviceFile;
    }

    @Override
    public AppInfo getExitInfo() {
        // Returns null when no native files are present, instead of throwing.
        NativeFiles nativeFiles = (NativeFiles) ((StorageDirs) this.delegate).nativeFiles;
        if (nativeFiles != null) {
            return (AppInfo) nativeFiles.exitInfo;
        }
        return null;
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.delegate, bundle);
    }

    @Override
    public void onMapLoading() {
        // Shows the gray placeholder at alpha 0.3 while loading; onMapLoaded or onMapLoadFailed
        // later sets the final alpha.
        MapLoadingStateManager manager = ((HomeFragment) this.delegate).mapLoadingStateManager;
        if (manager == null) {
            NullChecks.throwUninitialized("mapLoadingStateManager");
            throw null;
        }
        ImageView view = (ImageView) manager.view;
        view.setImageResource(android.R.color.darker_gray);
        view.setAlpha(0.3F);
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.delegate).getCollapsedSize();
    }

    @Override
    public File getMinidumpFile() {
        return (File) ((NativeFiles) ((StorageDirs) this.delegate).nativeFiles).minidumpFile;
    }

    @Override
    public void w(MenuModel menu, MenuItem item) {
        ((CascadingPopup) this.delegate).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public File getSessionFile() {
        return (File) ((StorageDirs) this.delegate).sessionFile;
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.delegate, uri);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.delegate;
        // Both dimensions use the collapsed size, matching getWidth and getHeight.
        return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
    }

}
