/*
 * The members and kinds of app.dispatch3.DispatchRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into DispatchRunnable when what it uses comes in.
 */
package app.dispatch3;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import app.dispatch2.CallbackDispatcher;
import app.home.ConnectHintController;
import app.home.HomeActionRunnable2;
import app.home.ProtocolSwitchHandler;
import app.home.ShareBubbleController;
import app.push.PushTokens;
import app.render.DelayedAction;
import app.startup.AppInitializer;
import app.support.list.BatchFetcher;
import app.support5.TicketRow;
import app.vpn.EngineHost;
import app.widget.WidgetSwitchAction;
import app.wrapper.ObjectWrapper;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.perf.metrics.AppStartTrace;
import de.blinkt.openvpn.activities.ConversationEvent;
import de.blinkt.openvpn.feature.home.AllConnectionsFragment;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.home.SearchFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.feature.support.SupportStartup$registerLifecycle$1;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;
import app.tasks.m_2;
import j2.m0_2;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import oc.ApplicationProcessState;
import oc.a0_2;
import oc.x_2;
import p2.r_2;
import ri.w_2;
import t1.n1_2;
import w1.b0_2;
import ya.s_2;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.SeekMap;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

/**
 * Holds one run() body that picks its work from kind and reads its two inputs from first and
 * second, whose types differ per case.
 */
final class DispatchRunnablePending {

    // cases of: public final void run()
    public final void run() {
        // Each case casts first and second to the types it expects, so a kind paired with other
        // objects fails with ClassCastException. Any kind with no case of its own, such as 4, 5,
        // 6, 8 or a negative value, runs the default branch.
        switch (kind) {
            case 0:
                AppStartTrace appStartTrace = (AppStartTrace) this.first;
                x_2 builder = (x_2) this.second;
                // Builds the value with builder.g() and hands it to appStartTrace.A.c, tagged with
                // the FOREGROUND_BACKGROUND process state.
                appStartTrace.A.c((a0_2) builder.g(), ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            case 1:
                SupportListFragment supportListFragment = (SupportListFragment) this.first;
                TicketRow ticketRow = (TicketRow) this.second;
                SupportListViewModel supportViewModel = supportListFragment.getViewModel();
                // The row is checked for null before its id and title are read, so a null row
                // fails here and never reaches the coroutine.
                Intrinsics.checkNotNullParameter(ticketRow, "row");
                String ticketId = ticketRow.id;
                String ticketTitle = ticketRow.title;
                // The fetch runs in the view model's scope, so it is cancelled when that view
                // model is cleared; the fragment only starts it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(supportViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BatchFetcher(ticketId, ticketTitle, supportViewModel, null));
                return;
            case 2:
                m0_2 mediaPeriod = (m0_2) this.first;
                SeekMap seekMap = (SeekMap) this.second;
                // Y receives the seek map itself only while Q is null; otherwise it receives a new
                // r_2 built from the sentinel constant that the next lines also compare against.
                mediaPeriod.Y = mediaPeriod.Q == null ? seekMap : new r_2(-9223372036854775807L);
                mediaPeriod.Z = seekMap.m();
                // The flag is true only when f0 is false and the seek map reports that same
                // sentinel; a concrete value such as 5000 leaves it false.
                boolean unknownDuration = !mediaPeriod.f0 && seekMap.m() == -9223372036854775807L;
                mediaPeriod.a0 = unknownDuration;
                // b0 becomes 7 when the flag is set and 1 otherwise.
                mediaPeriod.b0 = unknownDuration ? 7 : 1;
                // When U is set, the seek map's details go to F.t; otherwise x() is called
                // instead. No case does both.
                if (mediaPeriod.U) {
                    mediaPeriod.F.t(seekMap.f(), mediaPeriod.a0, mediaPeriod.Z);
                    return;
                } else {
                    mediaPeriod.x();
                    return;
                }
            case 3:
                ((w_2) this.first).s((Typeface) this.second);
                return;
            case 7:
                // Keeps at most one delayed action queued on the host's handler. A new request
                // replaces any earlier one instead of stacking it.
                EngineHost engineHost = (EngineHost) this.first;
                Handler handler = engineHost.handler;
                DelayedAction nextAction = (DelayedAction) this.second;
                DelayedAction previousAction = engineHost.pendingAction;
                // Removing the old action before posting the new one means a second call within
                // the delay cancels the first.
                if (previousAction != null) {
                    handler.removeCallbacks(previousAction);
                    engineHost.pendingAction = null;
                }
                engineHost.pendingAction = nextAction;
                // The new action runs 60000 ms (60 seconds) after this call unless another call
                // replaces it first.
                handler.postDelayed(nextAction, 60000L);
                return;
            case 9:
                m_2 eventDispatcher = (m_2) this.first;
                n1_2 videoSize = (n1_2) this.second;
                ExoPlayerImpl.ComponentListener componentListener = eventDispatcher.b;
                int sdkInt = b0_2.a_3;
                ExoPlayerImpl player = componentListener.z;
                // The size is stored on the player first, so listeners notified by the queued
                // event 25 read the new value from h0.
                player.h0 = videoSize;
                player.m.e(25, new c2.b0_2(videoSize));
                return;
            case 10:
                m_2 eventDispatcher2 = (m_2) this.first;
                DecoderCounters counters = (DecoderCounters) this.second;
                // Acquire and release the lock so earlier writes to it are visible here.
                synchronized (counters) {
                }
                ExoPlayerImpl.ComponentListener componentListener2 = eventDispatcher2.b;
                int sdkInt2 = b0_2.a_3;
                DefaultAnalyticsCollector analyticsCollector = componentListener2.z.s;
                // The event time is built for the media period held in C.D, and event 1020 is
                // queued with a CallbackDispatcher of kind 15 that carries the counters.
                AnalyticsListener.EventTime eventTime = analyticsCollector.d((MediaSource.MediaPeriodId) analyticsCollector.C.D);
                analyticsCollector.K(eventTime, 1020, new CallbackDispatcher(eventTime, counters, 15));
                return;
            case 12:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                // The old texture and surface are kept in locals so they can be released after the
                // new ones are installed.
                SurfaceTexture surfaceTexture2 = sphericalGLSurfaceView.F;
                Surface surface = sphericalGLSurfaceView.G;
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.F = surfaceTexture;
                sphericalGLSurfaceView.G = surface2;
                // Every listener is moved to the new surface before the old objects are released.
                // Releasing first would leave a player drawing to a released surface.
                for (ExoPlayerImpl.ComponentListener surfaceListener : (CopyOnWriteArrayList<ExoPlayerImpl.ComponentListener>) sphericalGLSurfaceView.z) {
                    surfaceListener.z.Y(surface2);
                }
                // Either old value may be null on the first call, and each null is skipped on its
                // own.
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 14:
                FrameLayout frameLayout = (FrameLayout) this.first;
                HomeFragment homeFragment = (HomeFragment) this.second;
                ArrayList serverCache = HomeFragment.serverCache;
                // The frame's current size is read when this runs, so it must run after layout; a
                // frame that is not laid out yet gives zero and a zero offset.
                float width = frameLayout.getWidth();
                float height = frameLayout.getHeight();
                homeFragment.mapWidth = width;
                homeFragment.mapHeight = height;
                Matrix matrix = homeFragment.mapMatrix;
                float scale = homeFragment.mapScale;
                matrix.setScale(scale, scale);
                // Scales first, then shifts left by 20% of the width and up by 70% of the height.
                // For a 1000×500 frame the shift is (-200, -350).
                matrix.postTranslate(width * -0.2f, height * -0.7f);
                ImageView imageView = homeFragment.imageView;
                // The image view and both overlays share the same matrix. Each is checked in turn,
                // and the first one not yet set throws before any later view is updated.
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    throw null;
                }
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
                    // The markers overlay also receives the bare scale factor.
                    mapServerMarkersOverlay2.applyScale(homeFragment.mapScale);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                    throw null;
                }
            case 16:
                ConnectHintController connectHintController = (ConnectHintController) this.first;
                HomeFragment homeFragment2 = (HomeFragment) this.second;
                boolean hintEnabled = connectHintController.enabled;
                View view = connectHintController.view;
                // Nothing happens unless the hint is enabled and y() on the fragment returns true.
                if (hintEnabled && homeFragment2.y()) {
                    // The pivot sits at the right edge and at half the height, so the scale grows
                    // out from the right side.
                    view.setPivotX(view.getWidth());
                    view.setPivotY(view.getHeight() / 2.0f);
                    // When shouldAnimate() is false, the view jumps straight to its final state.
                    if (!connectHintController.shouldAnimate()) {
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.setAlpha(1.0f);
                        view.setTranslationX(0.0f);
                        return;
                    } else if (view.getAlpha() >= 1.0f) {
                        return;
                    } else {
                        // Any running animation is cancelled and the view is reset to its start
                        // state, so each entrance begins from the same values. The overshoot
                        // tension of 2.0 makes the view pass its final size briefly before
                        // settling.
                        view.animate().cancel();
                        view.setScaleX(connectHintController.startScale);
                        view.setScaleY(connectHintController.startScale);
                        view.setAlpha(0.0f);
                        view.setTranslationX(connectHintController.startOffsetX);
                        view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).translationX(0.0f).setDuration(connectHintController.durationMs).setInterpolator(new OvershootInterpolator(2.0f)).withStartAction(new HomeActionRunnable2(connectHintController, 4)).start();
                        return;
                    }
                } else {
                    return;
                }
            case 17:
                ((View) this.first).animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                ((HomeVariantAFragment) this.second).showFragment(new AllConnectionsFragment(), true, "AllConnections");
                return;
            case 18:
                ShareBubbleController shareBubbleController = (ShareBubbleController) this.first;
                HomeVariantAFragment homeVariantAFragment = (HomeVariantAFragment) this.second;
                boolean bubbleEnabled = shareBubbleController.enabled;
                View view2 = shareBubbleController.view;
                if (bubbleEnabled && homeVariantAFragment.y()) {
                    // The pivot is set inset from the right edge and clamped at zero. A 40 px wide
                    // view with a 60 px inset gives -20, which is stored as 0.
                    float pivotX = view2.getWidth() - shareBubbleController.pivotInset;
                    if (pivotX < 0.0f) {
                        pivotX = 0.0f;
                    }
                    view2.setPivotX(pivotX);
                    // A pivot Y of 0 scales the bubble from its top edge while it slides down into
                    // place.
                    view2.setPivotY(0.0f);
                    Context context3 = shareBubbleController.fragment.Y();
                    // Skip the animation when system animations are turned off.
                    boolean animationsEnabled = true;
                    // A scale of 0 means system animations are off. If the read throws, animations
                    // stay enabled.
                    try {
                        animationsEnabled = Settings.Global.getFloat(context3.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f;
                    } catch (Exception ignored) {
                    }
                    if (animationsEnabled) {
                        view2.animate().cancel();
                        view2.setAlpha(0.0f);
                        view2.setScaleX(shareBubbleController.startScale);
                        view2.setScaleY(shareBubbleController.startScale);
                        view2.setTranslationY(-shareBubbleController.slideOffset);
                        view2.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(shareBubbleController.durationMs).setInterpolator(new OvershootInterpolator(2.0f)).start();
                        return;
                    }
                    // With animations off, the bubble is shown at once in its final state.
                    view2.setAlpha(1.0f);
                    view2.setScaleX(1.0f);
                    view2.setScaleY(1.0f);
                    view2.setTranslationY(0.0f);
                    return;
                }
                return;
            case 19:
                SearchFragment searchFragment = (SearchFragment) this.first;
                ImageButton imageButton = (ImageButton) this.second;
                ServerListViewModel serverListViewModel = searchFragment.viewModel;
                if (serverListViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else if (Intrinsics.areEqual(serverListViewModel.refreshingView.d(), Boolean.TRUE)) {
                    imageButton.animate().rotationBy(360.0f).setDuration(700L).start();
                    return;
                } else {
                    return;
                }
            case 20:
                WidgetSwitchAction widgetSwitchAction = (WidgetSwitchAction) this.first;
                String protocol = (String) this.second;
                Object switchOutcome;
                // Any Throwable from the switch handler is caught and wrapped as a failure result,
                // so a failed switch never escapes this runnable.
                try {
                    ((ProtocolSwitchHandler) widgetSwitchAction.onProtocolSwitch).invoke(protocol);
                    switchOutcome = Unit.INSTANCE;
                } catch (Throwable switchError) {
                    switchOutcome = ResultKt.createFailure(switchError);
                }
                // ci.i_2.a returns the wrapped Throwable for a failure and null for success. Only
                // a failure is logged, with its message.
                Throwable switchFailure = ci.i_2.a(switchOutcome);
                if (switchFailure != null) {
                    AppLog.w("Widget proto switch apply failed: ", switchFailure.getMessage(), "HomeVariantAFragment");
                    return;
                }
                return;
            case 21:
                SplashScreenViewProvider splashScreenViewProvider = (SplashScreenViewProvider) this.first;
                ConversationEvent finalListener = (ConversationEvent) this.second;
                Intrinsics.checkNotNullParameter(splashScreenViewProvider, "$splashScreenViewProvider");
                Intrinsics.checkNotNullParameter(finalListener, "$finalListener");
                // The splash view is brought to the front before the listener is told the splash
                // is exiting.
                splashScreenViewProvider.a.B().bringToFront();
                finalListener.onSplashExit(splashScreenViewProvider);
                return;
            case 22:
                Callable callable = (Callable) this.first;
                ObjectWrapper resultHolder = (ObjectWrapper) this.second;
                // Only Exception is caught and stored in the holder. An Error thrown by the
                // callable leaves the holder unset and propagates out of run().
                try {
                    resultHolder.set(callable.call());
                    return;
                } catch (Exception callError) {
                    resultHolder.setException(callError);
                    return;
                }
            case 24:
                SupportStartup supportStartup = (SupportStartup) this.first;
                Application application = (Application) this.second;
                CoroutineScope startupScope = SupportStartup.scope;
                Object registerOutcome;
                try {
                    // Getting the sync manager and adding the lifecycle observer share one try, so
                    // a failure in either is caught and logged by its class's simple name.
                    OutboxSyncManager syncManager = OutboxSyncManager.Companion.getInstance(application);
                    ProcessLifecycleOwner.G.E.a(new SupportStartup$registerLifecycle$1(supportStartup, application, syncManager));
                    registerOutcome = Unit.INSTANCE;
                } catch (Throwable registerError) {
                    registerOutcome = ResultKt.createFailure(registerError);
                }
                Throwable registerFailure = ci.i_2.a(registerOutcome);
                if (registerFailure != null) {
                    AppLog.d("lifecycle observer failed (", registerFailure.getClass().getSimpleName(), ")", "msg");
                    return;
                }
                return;
            case 25:
                Application application2 = (Application) this.first;
                OutboxSyncManager outboxSyncManager = (OutboxSyncManager) this.second;
                CoroutineScope startupScope2 = SupportStartup.scope;
                // ready is set under the manager's lock before process() is called, so the
                // processing run sees the manager as ready.
                synchronized (outboxSyncManager.lock) {
                    outboxSyncManager.ready = true;
                }
                outboxSyncManager.process();
                PushTokens pushTokens = PushTokens.INSTANCE;
                // Only the first caller that flips the flag from false to true registers with
                // reason "launch"; every later call uses "foreground". The flag's result is also
                // passed to launchRegistration.
                boolean compareAndSet = PushTokens.initialized.compareAndSet(false, true);
                PushTokens.launchRegistration(application2, compareAndSet ? "launch" : "foreground", compareAndSet, null);
                // The app initializer runs as a separate coroutine in the shared startup scope, so
                // this runnable returns without waiting for it.
                BuildersKt.launch(SupportStartup.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppInitializer(application2, null));
                return;
            case 26:
                NetworkTypeObserver mediaSource = (NetworkTypeObserver) this.first;
                ((m2.g_2) this.second).a(mediaSource.g());
                return;
            case 27:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int schedulerFlag = JobInfoSchedulerService.z;
                // The job is reported finished with wantsReschedule false, so the scheduler does
                // not retry it.
                jobService.jobFinished(jobParameters, false);
                return;
            case 28:
                CrashlyticsCore crashlyticsCore = (CrashlyticsCore) this.first;
                Throwable throwable = (Throwable) this.second;
                CrashlyticsController controller = crashlyticsCore.h;
                Thread currentThread = Thread.currentThread();
                long currentTimeMillis = System.currentTimeMillis();
                s_2 uncaughtHandler = controller.n;
                // The error is written only when n is null or its e flag is false; otherwise the
                // call does nothing.
                if (uncaughtHandler == null || !uncaughtHandler.e.get()) {
                    // Milliseconds are cut to whole seconds, so 12345 ms becomes 12.
                    long timestampSeconds = currentTimeMillis / 1000;
                    String sessionId = controller.f();
                    // With no open session, the error is dropped after a warning instead of being
                    // written.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    }
                    eb.f_2 sessionWriter = controller.m;
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    sessionWriter.n(throwable, currentThread, sessionId, "error", timestampSeconds, false);
                    return;
                }
                return;
            default:
                CrashlyticsCore crashlyticsCore2 = (CrashlyticsCore) this.first;
                String value = (String) this.second;
                eb.f_2 metadata = crashlyticsCore2.h.d;
                // The value is passed through ab.d_2.a with a limit of 1024 before it is stored or
                // compared.
                String sanitized = ab.d_2.a(1024, value);
                synchronized (((AtomicMarkableReference<String>) metadata.G)) {
                    String current = (String) ((AtomicMarkableReference<String>) metadata.G).getReference();
                    // The comparison treats two nulls as equal. An unchanged value returns early,
                    // so no task is queued.
                    if (sanitized == null ? current == null : sanitized.equals(current)) {
                        return;
                    }
                    ((AtomicMarkableReference<String>) metadata.G).set(sanitized, true);
                }
                ((za.c_2) metadata.C).b.a(new ab.r_2(0, metadata));
                return;
        }
    }

}
