/*
 * Holds a numeric kind plus two untyped references and, when run, casts them to the types that
 * kind expects and performs one small deferred action. The actions include saving preferences,
 * swapping a player's surface, animating home screen hints, bringing up a WireGuard tunnel,
 * routing support intents and recording non-fatal crashes. Branches share no state with each
 * other; all inputs come through target and arg. A kind paired with objects of the wrong types
 * fails with a ClassCastException only when run() executes, and any kind without its own branch
 * falls through to the crash-reporting default.
 */
package app.support.dispatch;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.SplashExitListener;
import de.blinkt.openvpn.feature.home.AllConnectionsFragment;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.home.SearchFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.feature.support.SupportStartup;
import de.blinkt.openvpn.feature.support.SupportStartup$registerLifecycle$1;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService;
import de.blinkt.openvpn.vpnservice.model.IpGeolocation;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsCollector;
import analytics.EventStamp;
import app.bridge.DelegateHolder;
import callbacks.EventDispatch;
import checks.Intrinsics;
import common.Platform;
import common.ValueSupplier;
import coroutines.Launcher;
import crash.CrashController;
import crash.CrashReporter;
import crash.UncaughtHandler;
import crashreport.SessionWriter;
import device.DeviceIds;
import events.ServiceEvent;
import extractor.SeekIndex;
import extractor.UnseekableIndex;
import feedback.ChurnWatcher;
import functions.StateAction;
import home.HintStartAction;
import app.home.HomeHintAnimator;
import home.QueueItem;
import app.home.ShareBubbleController;
import lang.LazyRef;
import lang.Outcome;
import lang.Unit;
import media.PeriodId;
import media.PeriodListener;
import media.ProgressivePeriod;
import notifications.NotificationViewHolder;
import app.outbox.OutboxSender;
import paywall.PriceSnapshot;
import paywall.PriceSnapshotStore;
import perf.MetricBuilder;
import perf.MetricMessage;
import perf.ProcessState;
import player.CounterSnapshot;
import player.PlayerEventBridge;
import player.PlayerImpl;
import player.VideoSizeEvent;
import app.push.PushTokens;
import renderer.ValueConsumer;
import scopes.AppScope;
import services.ServiceFactory;
import splash.SplashViewProvider;
import support.SupportIntentRouter;
import support.SupportStartupJob;
import supportapi.SupportRow;
import timer.TimeoutTask;
import util.MathUtils;
import video.VideoDimensions;
import viewmodel.ViewModelScopes;
import vpn.MessageKind2;
import vpn.VpnServiceConnection;
import widget.WidgetController;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own branch, and every other value,
     * including negatives, runs the crash-reporting default.
     */
    public final int kind;
    /**
     * The object acted on. Its expected type depends on kind, and a mismatch is only detected when
     * run() casts it.
     */
    public final Object target;
    /**
     * Second input, whose type also depends on kind; every branch reads it.
     */
    public final Object arg;

    public TaskRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Fixes kind 26, the post-startup flush and push registration branch; the SupportStartup
     * argument is not stored.
     */
    public TaskRunnable(SupportStartup supportStartup, Application application, OutboxSender outboxSender) {
        this.kind = 26;
        this.target = application;
        this.arg = outboxSender;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only the notification branch (kind 11) sets this; it stays false for every other kind.
        boolean ellipsized = false;
        switch (this.kind) {
            case 0: {
                SupportListFragment supportListFragment = (SupportListFragment) this.target;
                SupportRow row = (SupportRow) this.arg;
                SupportListViewModel supportViewModel = supportListFragment.getViewModel();
                Intrinsics.checkParameterNotNull("row", row);
                String rowId = row.id;
                String rowTitle = row.title;
                // The row's id and title are read out and given to a SupportRowJob started in the
                // view model's scope, so the job gets plain values rather than the row object.
                Launcher.launch(ViewModelScopes.scopeOf(supportViewModel), null, 0, new SupportRowJob(rowId, rowTitle, supportViewModel, null), 3);
                break;
            }
            case 1:
                ((AppStartTrace) this.target).A.c((MetricMessage) ((MetricBuilder) this.arg).g(), ProcessState.FOREGROUND_BACKGROUND);
                break;
            case 2:
                ProgressivePeriod period = (ProgressivePeriod) this.target;
                SeekIndex seekIndex = (SeekIndex) this.arg;
                // When headers exist, an UnseekableIndex is used in place of the received index.
                // The duration below still comes from the received index either way.
                period.activeSeekIndex = period.headers == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                period.durationUs = seekIndex.durationUs();
                // Live only when the period's length is not known and the index reports exactly
                // the same constant duration used for the unseekable index. A known length always
                // means not live.
                boolean live = !period.lengthKnown && seekIndex.durationUs() == -9223372036854775807L;
                period.live = live;
                period.dataType = live ? 7 : 1;
                // A prepared period only reports the timeline change to its listener. An
                // unprepared one calls finishPrepare instead, and the listener is not notified
                // here.
                if (period.prepared) {
                    PeriodListener listener = period.listener;
                    long durationUs = period.durationUs;
                    listener.onTimelineChanged(seekIndex.isSeekable(), period.live, durationUs);
                    break;
                } else {
                    period.finishPrepare();
                    break;
                }
            case 3:
                try {
                    ((Context) this.target).unbindService((VpnServiceConnection) this.arg);
                    break;
                } catch (Throwable th) {
                    o4_2.f(th);
                    break;
                }
            case 4:
                WireGuardTunnelService service = (WireGuardTunnelService) this.target;
                String str = (String) this.arg;
                int serviceId = WireGuardTunnelService.SERVICE_ID;
                try {
                    // The config text is parsed through a BufferedReader. A malformed config
                    // throws here and reaches the catch before the backend is touched.
                    Config parse = Config.parse(new BufferedReader(new StringReader(str)));
                    Log.i("WireGuardTunnelSvc", "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=establishing peers=" + parse.getPeers().size());
                    ((Backend) service.backend.getValue()).setState(service.tunnel, Tunnel.State.UP, parse);
                    Log.i("WireGuardTunnelSvc", "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=up — wg-go up");
                    service.reportState(null, "up", true);
                    return;
                } catch (Throwable th) {
                    Log.e("WireGuardTunnelSvc", "[VMP][ConnectFlow] WgService.bringUp FAILED: " + th.getMessage(), th);
                    String message = th.getMessage();
                    service.reportState(message == null ? "exception" : message, "failed", false);
                    String message2 = th.getMessage();
                    service.reportFailure(message2 != null ? message2 : "bringUp failed");
                    return;
                }
            case 5:
                MessageKind2 messageKind2 = (MessageKind2) this.target;
                Handler handler = messageKind2.handler;
                TimeoutTask timeoutTask = (TimeoutTask) this.arg;
                // Only one timeout may be pending: the previous one is removed from the handler
                // before the new one is posted. Two calls 10 seconds apart therefore leave just
                // the second, which fires 60 seconds after that call.
                TimeoutTask pendingTask = messageKind2.pendingTask;
                if (pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                    messageKind2.pendingTask = null;
                }
                messageKind2.pendingTask = timeoutTask;
                handler.postDelayed(timeoutTask, 60000L);
                break;
            case 6:
                ((DeviceIds) this.target).applyTypeface((Typeface) this.arg);
                break;
            case 7:
                ((ServiceFactory) this.target).invoke((ServiceEvent) this.arg);
                break;
            case 8: {
                Context context = (Context) this.target;
                PriceSnapshot snapshot = (PriceSnapshot) this.arg;
                PriceSnapshot lastSnapshot = PriceSnapshotStore.lastSnapshot;
                Object saveResult;
                try {
                    // checkNotNull throws inside the try, so a null context is logged as a save
                    // failure rather than escaping run().
                    Intrinsics.checkNotNull(context);
                    // The snapshot is serialized by PriceSnapshotStore and stored under the key
                    // "snapshot_v1". commit() writes synchronously on the thread running this
                    // task.
                    saveResult = context.getApplicationContext().getSharedPreferences("paywall_price_snapshot_prefs", 0).edit().putString("snapshot_v1", PriceSnapshotStore.serialize(snapshot)).commit();
                } catch (Throwable th) {
                    saveResult = o4_2.f(th);
                }
                // A caught failure is logged under the VMPPaywallPrices tag and otherwise ignored;
                // nothing is retried.
                Throwable saveError = Outcome.exceptionOrNull(saveResult);
                if (saveError != null) {
                    MathUtils.logFailure("[VMP][Paywall] save failed: ", saveError.getMessage(), "VMPPaywallPrices");
                }
                break;
            }
            case 9: {
                m4_2 listenerHolder = (m4_2) this.target;
                VideoDimensions videoSize = (VideoDimensions) this.arg;
                PlayerEventBridge eventBridge = (PlayerEventBridge) listenerHolder.B;
                int sdkLevel = Platform.SDK_LEVEL;
                PlayerImpl playerImpl = eventBridge.player;
                // The new size is stored on the player before listeners are told, so a listener
                // that reads the player's videoSize sees the same value as the event.
                playerImpl.videoSize = videoSize;
                playerImpl.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
                break;
            }
            case 10: {
                m4_2 listenerHolder = (m4_2) this.target;
                CounterSnapshot counters = (CounterSnapshot) this.arg;
                // Acquires the counters' monitor so earlier writes to them are visible before reporting.
                synchronized (counters) {
                }
                PlayerEventBridge eventBridge = (PlayerEventBridge) listenerHolder.B;
                int sdkLevel = Platform.SDK_LEVEL;
                AnalyticsCollector collector = eventBridge.player.analytics;
                // The event is stamped with the period currently being read, taken from the
                // collector's period queue.
                EventStamp eventStamp = collector.eventStampFor((PeriodId) collector.periodQueue.readingPeriodId);
                collector.sendEvent(eventStamp, 1020, new EventDispatch(eventStamp, counters, 15));
                break;
            }
            case 11:
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) this.target;
                NotificationItem notificationItem = (NotificationItem) this.arg;
                // A recycled holder may now show a different item, so the check only proceeds
                // while the holder's itemId still matches the posted item.
                if (Intrinsics.areEqual(notificationViewHolder.itemId, notificationItem.getId())) {
                    Layout layout = notificationViewHolder.messageView.getLayout();
                    if (layout != null) {
                        if ((layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) == true) {
                            ellipsized = true;
                        }
                        notificationViewHolder.expandToggle.setVisibility(ellipsized ? 0 : 8);
                        break;
                    }
                }
                break;
            case 12:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.arg;
                SurfaceTexture surfaceTexture2 = sphericalGLSurfaceView.F;
                Surface surface = sphericalGLSurfaceView.G;
                // A new Surface is wrapped around the incoming texture and stored on the view,
                // replacing the pair saved in the two locals above.
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.F = surfaceTexture;
                sphericalGLSurfaceView.G = surface2;
                // Every registered player gets the new surface first, and the old texture and
                // surface are released only afterwards, so no player is left pointing at a
                // released surface. Iterating the copy-on-write list is unaffected by concurrent
                // changes to it.
                Iterator<PlayerEventBridge> it = ((CopyOnWriteArrayList<PlayerEventBridge>) sphericalGLSurfaceView.z).iterator();
                while (it.hasNext()) {
                    it.next().player.setSurface(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    break;
                }
                break;
            case 13:
                ((StateAction) this.target).invoke((IpGeolocation) this.arg);
                break;
            case 14:
                FrameLayout frameLayout = (FrameLayout) this.target;
                HomeFragment homeFragment = (HomeFragment) this.arg;
                ArrayList cachedServers = HomeFragment.cachedServers;
                // The frame's size is recorded on the fragment and used to position the map. The
                // matrix scales by mapScale, then shifts left by 20% of the width and up by 70% of
                // the height, so a 1000 x 2000 frame gives a translation of (-200, -1400).
                float width = frameLayout.getWidth();
                float height = frameLayout.getHeight();
                homeFragment.mapWidth = width;
                homeFragment.mapHeight = height;
                Matrix matrix = homeFragment.mapMatrix;
                float scale = homeFragment.mapScale;
                matrix.setScale(scale, scale);
                matrix.postTranslate((-0.2f) * width, (-0.7f) * height);
                ImageView imageView = homeFragment.imageView;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    throw null;
                }
                // The same matrix goes to the image and to both overlays, so labels and markers
                // stay aligned with the map. If any of the three views is still unset, an
                // uninitialized-property exception is thrown.
                imageView.setImageMatrix(matrix);
                MapLabelsOverlay mapLabelsOverlay = homeFragment.labelsOverlay;
                if (mapLabelsOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labelsOverlay");
                    throw null;
                }
                mapLabelsOverlay.setImageMatrix(matrix);
                MapServerMarkersOverlay mapServerMarkersOverlay = homeFragment.serverMarkersOverlay;
                if (mapServerMarkersOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
                mapServerMarkersOverlay.setImageMatrix(matrix);
                MapServerMarkersOverlay mapServerMarkersOverlay2 = homeFragment.serverMarkersOverlay;
                if (mapServerMarkersOverlay2 != null) {
                    // The marker overlay also receives the scale value on its own, separately from
                    // the matrix.
                    mapServerMarkersOverlay2.setMapScale(homeFragment.mapScale);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
            case 15:
                HomeFragment homeFragment2 = (HomeFragment) this.target;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.arg;
                View view = homeFragment2.fixedTopBar;
                if (view != null) {
                    // The top bar's measured height is passed to I, and then M is called with 6. A
                    // missing top bar throws instead.
                    bottomSheetBehavior.I(view.getHeight());
                    bottomSheetBehavior.M(6);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fixedTopBar");
                    throw null;
                }
            case 16:
                ArrayList arrayList = (ArrayList) this.target;
                try {
                    // The list is serialized with Gson and saved with apply(), which writes
                    // asynchronously. Any Exception, including one from Gson, is logged under the
                    // HomeFragment tag and not rethrown.
                    String json = new Gson().toJson(arrayList);
                    ((Context) this.arg).getSharedPreferences("vpn_connection_state", 0).edit().putString("recent_servers", json).apply();
                    break;
                } catch (Exception e) {
                    MathUtils.logError("Error saving recent servers: ", e.getMessage(), "HomeFragment");
                    break;
                }
            case 17:
                HomeHintAnimator homeHintAnimator = (HomeHintAnimator) this.target;
                androidx.fragment.app.w_2 hostFragment = (HomeFragment) this.arg;
                boolean shouldShow = homeHintAnimator.shouldShow;
                float startScale = homeHintAnimator.startScale;
                View view2 = homeHintAnimator.view;
                // Nothing happens if the hint is not meant to show or the host fragment's x()
                // check fails.
                if (!shouldShow || !hostFragment.x()) {
                    return;
                }
                // The pivot sits at the right edge and the vertical middle, so the hint grows out
                // from its right side.
                view2.setPivotX(view2.getWidth());
                view2.setPivotY(view2.getHeight() / 2.0f);
                // With animations disabled, the hint is snapped straight to its final, fully
                // visible state.
                if (!homeHintAnimator.animationsEnabled()) {
                    view2.setScaleX(1.0f);
                    view2.setScaleY(1.0f);
                    view2.setAlpha(1.0f);
                    view2.setTranslationX(0.0f);
                    return;
                }
                // A hint that is already fully visible is left alone, so a repeated post does not
                // restart the animation.
                if (view2.getAlpha() >= 1.0f) {
                    return;
                }
                // Any running animation is cancelled and the start state applied before animating
                // to scale 1, alpha 1 and no offset, with an overshoot of 2. HintStartAction with
                // 4 runs when the animation starts.
                view2.animate().cancel();
                view2.setScaleX(startScale);
                view2.setScaleY(startScale);
                view2.setAlpha(0.0f);
                view2.setTranslationX(homeHintAnimator.startOffsetX);
                view2.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).translationX(0.0f).setDuration(homeHintAnimator.durationMs).setInterpolator(new OvershootInterpolator(2.0f)).withStartAction(new HintStartAction(homeHintAnimator, 4)).start();
                return;
            case 18:
                ((View) this.target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                ((HomeVariantAFragment) this.arg).addOverlayFragment(new AllConnectionsFragment(), true, "AllConnections");
                return;
            case 19:
                ShareBubbleController shareBubbleController = (ShareBubbleController) this.target;
                androidx.fragment.app.w_2 hostFragment2 = (HomeVariantAFragment) this.arg;
                boolean shouldShow2 = shareBubbleController.shouldShow;
                float startScale2 = shareBubbleController.startScale;
                View view3 = shareBubbleController.view;
                if (!shouldShow2 || !hostFragment2.x()) {
                    return;
                }
                // The pivot sits pivotInset in from the right edge and is clamped at 0. For
                // example, a 40 px wide bubble with a 56 px inset gets a pivot of 0 instead of
                // -16.
                float pivotX = view3.getWidth() - shareBubbleController.pivotInset;
                if (pivotX < 0.0f) {
                    pivotX = 0.0f;
                }
                view3.setPivotX(pivotX);
                view3.setPivotY(0.0f);
                Context contextRequireContext = shareBubbleController.fragment.X();
                // Animations count as enabled unless the system animator scale reads as zero.
                boolean animationsEnabled = true;
                try {
                    // Reads the global animator duration scale, defaulting to 1 when the setting
                    // is absent. An exception while reading leaves animations enabled.
                    animationsEnabled = Settings.Global.getFloat(contextRequireContext.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f;
                } catch (Exception unused) {
                }
                // Disabled animations snap the bubble to its final, fully visible state.
                if (!animationsEnabled) {
                    view3.setAlpha(1.0f);
                    view3.setScaleX(1.0f);
                    view3.setScaleY(1.0f);
                    view3.setTranslationY(0.0f);
                    return;
                }
                view3.animate().cancel();
                view3.setAlpha(0.0f);
                view3.setScaleX(startScale2);
                view3.setScaleY(startScale2);
                // The bubble starts startOffsetY above its rest position and drops into place
                // while fading and scaling in.
                view3.setTranslationY(-shareBubbleController.startOffsetY);
                view3.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(shareBubbleController.durationMs).setInterpolator(new OvershootInterpolator(2.0f)).start();
                return;
            case 20:
                SearchFragment searchFragment = (SearchFragment) this.target;
                ImageButton imageButton = (ImageButton) this.arg;
                ServerListViewModel serverListViewModel = searchFragment.viewModel;
                if (serverListViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Spins the button one full turn over 700 ms only while refreshing holds TRUE;
                // false or null leaves it still.
                if (Intrinsics.areEqual(serverListViewModel.refreshing.d(), Boolean.TRUE)) {
                    imageButton.animate().rotationBy(360.0f).setDuration(700L).start();
                    return;
                }
                return;
            case 21: {
                WidgetController widgetController = (WidgetController) this.target;
                String protocol = (String) this.arg;
                Object applyResult;
                try {
                    ((QueueItem) widgetController.protocolHandler).invoke(protocol);
                    applyResult = Unit.INSTANCE;
                } catch (Throwable th) {
                    applyResult = o4_2.f(th);
                }
                Throwable applyError = Outcome.exceptionOrNull(applyResult);
                if (applyError != null) {
                    MathUtils.logFailure("Widget proto switch apply failed: ", applyError.getMessage(), "HomeVariantAFragment");
                }
                return;
            }
            case 22:
                SplashViewProvider splashViewProvider = (SplashViewProvider) this.target;
                SplashExitListener exitListener = (SplashExitListener) this.arg;
                Intrinsics.checkParameterNotNull("$splashScreenViewProvider", splashViewProvider);
                Intrinsics.checkParameterNotNull("$finalListener", exitListener);
                // The splash view is raised above its siblings before the exit listener runs, so
                // it stays on top while that listener handles the exit.
                splashViewProvider.delegate.getSplashView().bringToFront();
                exitListener.onExit(splashViewProvider);
                return;
            case 23:
                Callable callable = (Callable) this.target;
                DelegateHolder delegateHolder = (DelegateHolder) this.arg;
                try {
                    // The callable's result, or its Exception, is handed to the holder. An Error
                    // or other Throwable that is not an Exception is not caught and propagates out
                    // of run().
                    delegateHolder.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    delegateHolder.setException(e);
                    return;
                }
            case 24:
                Object obj = this.target;
                Intent intent = (Intent) this.arg;
                // The activity is held weakly. A collected, finishing or destroyed activity ends
                // the branch without routing the intent.
                MainActivity mainActivity = (MainActivity) ((WeakReference) obj).get();
                if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                LazyRef lazyState = SupportIntentRouter.lazyState;
                // The router gets the first chance to handle the intent; the fallback screen opens
                // only when it returns false.
                if (SupportIntentRouter.handleIntent(mainActivity, intent, true)) {
                    return;
                }
                SupportIntentRouter.openFallback(mainActivity);
                return;
            case 25: {
                SupportStartup supportStartup = (SupportStartup) this.target;
                Application startupApplication = (Application) this.arg;
                AppScope startupScope = SupportStartup.scope;
                // Unit.INSTANCE serves both as the lifecycle step's success value and as the churn
                // step's result unless that step fails.
                Object churnResult = Unit.INSTANCE;
                Object lifecycleResult;
                // Lifecycle registration and the churn watcher sit in separate try blocks, so a
                // failure in the first still lets the watcher start. Each failure is logged with
                // only its exception's class name.
                try {
                    OutboxSender sender = OutboxSender.Companion.getInstance(startupApplication);
                    androidx.lifecycle.h0_2.G.E.a(new SupportStartup$registerLifecycle$1(supportStartup, startupApplication, sender));
                    lifecycleResult = churnResult;
                } catch (Throwable th) {
                    lifecycleResult = o4_2.f(th);
                }
                Throwable lifecycleError = Outcome.exceptionOrNull(lifecycleResult);
                if (lifecycleError != null) {
                    y3_2.o("lifecycle observer failed (", lifecycleError.getClass().getSimpleName(), ")", "msg");
                }
                try {
                    ChurnWatcher churnWatcher = ChurnWatcher.INSTANCE;
                    ChurnWatcher.start(startupApplication);
                } catch (Throwable th) {
                    churnResult = o4_2.f(th);
                }
                Throwable churnError = Outcome.exceptionOrNull(churnResult);
                if (churnError != null) {
                    y3_2.o("churn watcher failed (", churnError.getClass().getSimpleName(), ")", "msg");
                }
                return;
            }
            case 26: {
                Application application = (Application) this.target;
                OutboxSender outboxSender = (OutboxSender) this.arg;
                AppScope startupScope = SupportStartup.scope;
                // The flag is set under the sender's lock, and the flush job is restarted only
                // after the lock is released.
                synchronized (outboxSender.lock) {
                    outboxSender.flushScheduled = true;
                }
                outboxSender.restartFlushJob();
                PushTokens pushTokens = PushTokens.INSTANCE;
                // compareAndSet succeeds only once per process: the first run registers with
                // reason "launch" and true, and every later run uses "foreground" and false.
                boolean firstLaunch = PushTokens.initialized.compareAndSet(false, true);
                PushTokens.launchRegistration(application, firstLaunch ? "launch" : "foreground", firstLaunch, null);
                // The remaining startup work runs as a SupportStartupJob in SupportStartup's
                // shared scope.
                Launcher.launch(SupportStartup.scope, null, 0, new SupportStartupJob(application, null), 3);
                return;
            }
            case 27:
                ValueSupplier valueSupplier = (ValueSupplier) this.target;
                ((ValueConsumer) this.arg).accept(valueSupplier.current());
                return;
            case 28:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.arg;
                int jobId = JobInfoSchedulerService.z;
                // Reports the job as finished with wantsReschedule set to false, so the system
                // does not reschedule it.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            default:
                CrashReporter crashReporter = (CrashReporter) this.target;
                Throwable throwable = (Throwable) this.arg;
                CrashController controller = crashReporter.controller;
                Thread currentThread = Thread.currentThread();
                controller.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                UncaughtHandler uncaughtHandler = controller.uncaughtHandler;
                // Skips recording while the uncaught-exception handler reports that it is already
                // handling an exception.
                if ((uncaughtHandler != null && uncaughtHandler.handlingException.get()) == true) {
                    return;
                }
                // The time is read once, before the checks, and stored in whole seconds; for
                // example, 12345678 ms becomes 12345.
                long timestampSeconds = currentTimeMillis / 1000;
                String sessionId = controller.currentSessionId();
                // Without an open session, the throwable is only warned about and then dropped.
                if (sessionId == null) {
                    Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    return;
                } else {
                    SessionWriter sessionWriter = controller.sessionWriter;
                    sessionWriter.getClass();
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    // Written as a non-fatal "error" event tied to the current thread and session.
                    sessionWriter.writeNonFatal(throwable, currentThread, sessionId, "error", timestampSeconds, false);
                    return;
                }
        }
    }
}
