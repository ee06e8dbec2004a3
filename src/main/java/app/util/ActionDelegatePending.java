/*
 * The members and kinds of app.util.ActionDelegate (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ActionDelegate when what it uses comes in.
 */
package app.util;

/* the header as the first commit has it:
public final class ActionDelegate implements widget.ButtonSize,
        viewcompat.ContentInfoDelegate,
        QueueItem,
        servers.ServerListCallback,
        accessibility.ViewCommand,
        menu.MenuCallback,
        tasks.SuccessStep,
        http.ResponseCallback,
        muxer.SampleMuxer,
        playback.ComponentFactory,
        GraphFactory,
        ViewUtils.OnApplyWindowInsetsListener,
        scanner.ScanCallback {
*/

import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaCodec;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;
import app.home.DockedStackPaddingUpdater;
import effect.OutputPresentation;
import effect.VideoEffect;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigationrail.NavigationRailView;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import media.FrameProcessorFactory;
import media.MetadataEntry;
import concurrent.AbstractResult;
import viewcompat.ViewSupport;
import viewcompat.WindowInsetsWrapper;
import measurement.TrackerComponent;
import measurement.LevelSwitch;
import measurement.Tracker;
import measurement.TrackerLog;
import measurement.QueueItem;
import measurement.UploadHandler;
import playback.PreviewFrameGraph;
import playback.GraphFactory;
import playback.FrameGraph;
import androidx.core.graphics.Insets;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import com.google.android.material.internal.ViewUtils;
final class ActionDelegatePending {

    // cases of: public ActionDelegate(int i)
    public ActionDelegate(int i) {
        switch (kind) {
            case 10:
                this.payload = defaults.Defaults.initial;
                return;
        }
    }

    @Override
    public tasks.TaskImpl then(Object result) {
        settings.AppSettings appSettings = (settings.AppSettings) result;
        crash.CrashController crashlyticsController = ((crash.ReportSender) payload).controller;
        // Runs after settings load; a null settings object logs a warning and yields an already
        // completed task with a null result, so no reports are sent.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return common.AccountAuth.completed(null);
        }
        // Both the report submission and an upload on the controller's worker executor start here,
        // and the returned task completes only when both of them do.
        tasks.PendingTask[] tasksToAwait = {
                crash.CrashController.submitReports(crashlyticsController),
                crashlyticsController.uploader.upload(null, crashlyticsController.worker.executor)};
        return common.AccountAuth.whenAll((List) Arrays.asList(tasksToAwait));
    }

    public void logEvent(
            int type,
            String eventName,
            List data,
            boolean isPremiumUser,
            boolean hasSubscription) {
        analytics.LoggerOwner analyticsManager = (TrackerComponent) payload;
        logging.LogChannel eventLogger;
        // type is turned into an ordinal and mapped through LevelSwitch.ordinals; case 1 goes to
        // trace, case 4 to notice and any other mapped value to info.
        switch (LevelSwitch.ordinals[enums.IntEnums.ordinal(type)]) {
            case 1:
                eventLogger = analyticsManager.getLog().trace;
                break;
            case 2:
                // For cases 2 and 3 the flags pick the channel: isPremiumUser is checked first and
                // picks the flagged variant, then a false hasSubscription picks the unmarked one,
                // else the plain one; e.g. case 3 with false and false gives warnUnmarked.
                if (isPremiumUser) {
                    eventLogger = analyticsManager.getLog().errorFlagged;
                } else if (!hasSubscription) {
                    eventLogger = analyticsManager.getLog().errorUnmarked;
                } else {
                    eventLogger = analyticsManager.getLog().error;
                }
                break;
            case 3:
                if (isPremiumUser) {
                    eventLogger = analyticsManager.getLog().warnFlagged;
                } else if (!hasSubscription) {
                    eventLogger = analyticsManager.getLog().warnUnmarked;
                } else {
                    eventLogger = analyticsManager.getLog().warn;
                }
                break;
            case 4:
                eventLogger = analyticsManager.getLog().notice;
                break;
            default:
                eventLogger = analyticsManager.getLog().info;
                break;
        }
        // Only one to three data items are passed to the channel; an empty list, or one with four
        // or more items, logs just the event name and drops the data.
        switch (data.size()) {
            case 1:
                eventLogger.logArg(eventName, data.get(0));
                break;
            case 2:
                eventLogger.logTwoArgs(eventName, data.get(0), data.get(1));
                break;
            case 3:
                eventLogger.logThreeArgs(eventName, data.get(0), data.get(1), data.get(2));
                break;
            default:
                eventLogger.log(eventName);
                break;
        }
    }

    public boolean checkPlayStoreVersion() {
        Tracker installRefService = (Tracker) payload;
        int version = 0;
        // Returns true only when the version code read for the named package reaches the
        // threshold; a missing package manager or any exception during the lookup logs a notice
        // and returns false.
        try {
            androidx.emoji2.text.n_2 packageManager = common.PackageManagerProvider.of(installRefService.context);
            if (packageManager != null) {
                version = packageManager.e(128, "com.android.vending").versionCode;
            } else {
                TrackerLog logger = installRefService.log;
                // checkInitialized runs before each use of the log, here and in the catch branch
                // below.
                Tracker.checkInitialized(logger);
                logger.notice.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
        } catch (Exception e) {
            TrackerLog logger = installRefService.log;
            Tracker.checkInitialized(logger);
            logger.notice.logArg("Failed to retrieve Play Store version for Install Referrer", e);
            return false;
        }
        return version >= 80837300;
    }

    public TrackerLog createLogger() {
        Service collectionService = (Service) payload;
        // Gets the Tracker for the service with null extra arguments and checks that its log is
        // initialized before handing it out.
        Tracker collectionRepo = Tracker.getInstance(collectionService, null, null);
        TrackerLog logger = collectionRepo.log;
        Tracker.checkInitialized(logger);
        return logger;
    }

    @Override
    public void barcodeResult(scanner.ScanResult result) {
        ((scanner.CaptureController) payload).scanView.camera.pause();
        scanutil.ScanTimer timer = ((scanner.CaptureController) payload).timer;
        synchronized (timer) {
            if (timer.running) {
                timer.stop();
            }
        }
        ((scanner.CaptureController) payload).handler.post(new crash.IndexedRunnable(this, 5, result));
    }

    @Override
    public void possibleResultPoints(List list) {
    }

    @Override
    public void onMenuModeChange(menu.MenuModel menuModel) {
    }

    @Override
    public void close() {
        ((muxer.SampleMuxer) payload).close();
    }

    @Override
    public void onUploadResult(String source, int status, Throwable error, byte[] body, Map headers) {
        ((UploadHandler) payload).handleResponse(source, status, error, body, headers);
    }

    @Override
    public void onFailure(http.HttpCall call, IOException e) {
        ((concurrent.SettableResult) payload).setException(e);
    }

    @Override
    public void onResponse(http.HttpCall call, http.HttpResponse response) {
        concurrent.SettableResult future = (concurrent.SettableResult) payload;
        // getClass acts as a null check, throwing before anything is stored if payload is null.
        future.getClass();
        // A null response is replaced by AbstractResult.NULL_VALUE so that a result completed with
        // null is not mistaken for the unset null state.
        Object obj = response == null ? AbstractResult.NULL_VALUE : response;
        // Sets the value only if none is set yet, so an already completed result stays as it is,
        // and completion runs only when this call won.
        if (AbstractResult.helper.compareAndSetValue(future, null, obj)) {
            AbstractResult.complete(future);
        }
    }

    @Override
    public boolean onMenuItemSelected(menu.MenuModel menuModel, MenuItem menuItem) {
        navigation.NavigationMenuOwner owner = (navigation.NavigationMenuOwner) payload;
        owner.getClass();
        owner.getClass();
        return false;
    }

    @Override
    public void writeSampleData(track.CurveOptions trackToken, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) throws muxer.MuxerException {
        ((muxer.SampleMuxer) payload).writeSampleData(trackToken, byteBuffer, bufferInfo);
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) payload).d0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public FrameGraph createGraph(Context context, media.ColorSpec format, media.DebugProvider renderersFactory, callback.GraphListener errorMessageProvider, effect.EffectSettings effectSettings, List list, long j) {
        // Scans the effect list and keeps the last OutputPresentation found, or null if there is
        // none.
        OutputPresentation audioSink1 = null;
        for (int i = 0; i < list.size(); i++) {
            VideoEffect audioSink2 = (VideoEffect) list.get(i);
            if (audioSink2 instanceof OutputPresentation) {
                audioSink1 = (OutputPresentation) audioSink2;
            }
        }
        FrameProcessorFactory loadControl = (FrameProcessorFactory) payload;
        // payload serves as the frame processor factory, and SameThreadExecutor.INSTANCE is passed
        // as the executor.
        return new PreviewFrameGraph(context, loadControl, format, errorMessageProvider, renderersFactory, concurrent.SameThreadExecutor.INSTANCE, effectSettings, true, audioSink1, j);
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) payload).getMeasuredHeight();
    }

    @Override
    public WindowInsetsWrapper j(View rootView, WindowInsetsWrapper insets, ViewUtils.RelativePadding paddings) {
        // Reads the inset set selected by mask 519, then for top, bottom and start uses the rail's
        // F, G or H override when non-null and falls back to getFitsSystemWindows otherwise.
        Insets pair = insets.impl.getInsets(519);
        NavigationRailView rail = (NavigationRailView) payload;
        boolean bl;
        if (rail.F != null) {
            bl = rail.F;
        } else {
            WeakHashMap viewMap = ViewSupport.viewMap;
            bl = rail.getFitsSystemWindows();
        }
        if (bl) paddings.b += pair.top;
        if (rail.G != null) {
            bl = rail.G;
        } else {
            WeakHashMap viewMap = ViewSupport.viewMap;
            bl = rail.getFitsSystemWindows();
        }
        if (bl) paddings.d += pair.bottom;
        if (rail.H != null) {
            bl = rail.H;
        } else {
            WeakHashMap viewMap = ViewSupport.viewMap;
            bl = rail.getFitsSystemWindows();
        }
        // The start inset is the right inset when the root view lays out right to left and the
        // left inset otherwise; e.g. RTL with right 24 and left 0 adds 24 to paddings.a.
        if (bl)
            paddings.a += (ui.DeviceIds.isLayoutRtl(rootView)) ? pair.right : pair.left;
        WeakHashMap viewMap = ViewSupport.viewMap;
        // paddings is changed in place and applied as start, top, end, bottom; the insets object
        // is returned unchanged.
        rootView.setPaddingRelative(paddings.a, paddings.b, paddings.c, paddings.d);
        return insets;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) payload).getFlags();
    }

    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        banner.PagerHolder bannerAdapter = (banner.PagerHolder) payload;
        // The next index comes from the view passed in, but the page change goes to the holder's
        // pager and happens only when its Q flag is set; the method returns true either way.
        int next = viewPager2.getCurrentItem() + 1;
        ViewPager2 pager = (ViewPager2) bannerAdapter.pager;
        if (pager.Q) {
            pager.d(next, true);
        }
        return true;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) payload).getClip();
    }

    @Override
    public void onLoaded(ArrayList arrayList) {
        ServerListViewModel viewModel = (ServerListViewModel) payload;
        MutableLiveData liveData = viewModel.servers;
        servers.ServerRepository mediator = viewModel.repository;
        // A cached list in the repository takes precedence over the loaded one; e.g. a non-null
        // cache means arrayList is ignored.
        ArrayList mediatorList = mediator.getCached();
        liveData.g(mediatorList != null ? mediatorList : arrayList);
        // Both loading flags are cleared before the repository is told the load has finished.
        viewModel.isLoading.g(false);
        viewModel.isRefreshing.g(false);
        mediator.finishLoad();
    }

    @Override
    public int getWidth() {
        ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) payload;
        // Width is the measured width minus the collapsed padding on both sides plus the start
        // (c0) and end (d0) padding; e.g. 200 − 2·16 + 20 + 24 = 212.
        return fab.getMeasuredWidth() - 2 * fab.getCollapsedPadding() + fab.c0 + fab.d0;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) payload).c0;
    }

    /**
     * Builds fixed audio attributes as payload under kind 8, adding version-specific settings on
     * SDK 29 and SDK 32 and above before build is called.
     */
    public ActionDelegate(media.AudioSettings audioAttributes) {
        this.kind = 8;
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(0)
                .setFlags(0)
                .setUsage(1);
        if (mediautil.Platform.sdkInt >= 29) {
            media.AudioApi29.apply(builder, 1);
        }
        if (mediautil.Platform.sdkInt >= 32) {
            media.AudioApi32.apply(builder, 0);
        }
        payload = builder.build();
    }

    public ActionDelegate(crash.ReportSender crashlyticsController, String str) {
        kind = 23;
        // Stores the crash report sender that then() casts payload to.
        payload = crashlyticsController;
    }

    public ActionDelegate(UploadHandler data) {
        this.kind = 15;
        // The handler's delegate, not the handler itself, becomes payload; onUploadResult casts it
        // to UploadHandler and forwards to it.
        this.payload = data.delegate;
    }

    public void launchCoroutine() {
        HomeVariantAFragment baseFragment = (HomeVariantAFragment) payload;
        // Does nothing while the fragment's d0 is null; otherwise launches
        // DockedStackPaddingUpdater, bound to this instance, in the scope obtained from the
        // fragment's u().
        if (baseFragment.d0 == null) {
            return;
        }
        coroutines.CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(baseFragment.u()), null, 0, new DockedStackPaddingUpdater(this, null), 3);
    }

    public values.IntHolder wrapInteger() {
        return new values.IntHolder((Integer) payload);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    @Override
    public void addMetadata(MetadataEntry entry) {
        ((muxer.SampleMuxer) payload).addMetadata(entry);
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) payload;
    }

    @Override
    public void onError(String s) {
        ServerListViewModel mVModl = (ServerListViewModel) payload;
        // Publishes the message and clears both loading flags.
        mVModl.errorMessage.g(s);
        mVModl.isLoading.g(false);
        mVModl.isRefreshing.g(false);
    }

    @Override
    public track.CurveOptions addTrack(media.TrackFormat format) throws muxer.MuxerException {
        muxer.SampleMuxer muxer = (muxer.SampleMuxer) payload;
        return muxer.addTrack(format);
    }

    @Override
    public playback.PlaybackComponent createComponent(playback.PlaybackHost host, Looper looper, playback.PlaybackListener listener, playback.PlaybackOptions options) {
        // payload is the clock handed to the new component together with the options' settings.
        mediautil.TimeSource clock = (mediautil.TimeSource) payload;
        return new playback.DefaultPlaybackComponent(host, listener, clock, options.settings);
    }

}
