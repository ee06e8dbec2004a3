/*
 * Builds one of many unrelated values on demand, chosen by the selector fixed at construction.
 * Some cases return ready objects such as executors, handlers, an HTTP client and a Retrofit
 * service. Others run side effects and return bi.n_2.a, and case 24 returns a Boolean. Cases that
 * create threads, executors or file names make a new one on every call, so a holder that wants a
 * single instance must keep the first result.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.family.FamilyRepository;
import de.blinkt.openvpn.feature.darkweb.data.DarkWebApiService;
import de.blinkt.openvpn.feature.referral.ReferralRepository;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.ui.PopupGate;
import de.blinkt.openvpn.ui.SwipeNavFrameLayout;
import de.blinkt.openvpn.ui.debug.PopupQueueDebug;

import app.milebex.MileBex;
import network.UserAgentInterceptor;
import app.support.ProfileFactory;
import startup.CountingThreadFactory;
import whatsnew.WhatsNewGate;

import java.lang.ref.Reference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import libXray.LibXray;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Supplies lazily created values; the selector picks which one. */
public final class ServiceFactory implements pi.a_2 {
    public final int selector;

    public ServiceFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Only case 24 reads this flag; it starts true and is set to false when the sheet check
        // fails.
        boolean value = true;
        switch (selector) {
            case 0: {
                // Every call starts another daemon HandlerThread. getLooper waits until that
                // thread's looper exists, so the returned Handler can be used at once.
                HandlerThread handlerThread = new HandlerThread("font-fetch");
                handlerThread.setDaemon(true);
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                return new Handler(looper);
            }
            case 1: {
                // The thread is the daemon "font-pref-persist" from NamedThreadFactory case 0.
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
            }
            case 2: {
                return AttachmentTrayView.defaultRemoveVideo();
            }
            case 3: {
                return AttachmentTrayView.defaultCancelPreparing();
            }
            case 4: {
                lj.a0_2 httpClientBuilder = new lj.a0_2();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                httpClientBuilder.b(30L, timeUnit);
                httpClientBuilder.c(30L);
                httpClientBuilder.d(30L);
                httpClientBuilder.c(60L);
                UserAgentInterceptor interceptor = new UserAgentInterceptor(1431323732);
                httpClientBuilder.d.add(interceptor);
                return new lj.b0_2(httpClientBuilder);
            }
            case 5: {
                // These side effects run on every call: the what's-new showing flag is cleared and
                // the "whats_new" entry is closed on the popup gate.
                WhatsNewGate.showing = false;
                PopupGate.INSTANCE.closed("whats_new");
                return bi.n_2.a;
            }
            case 6: {
                return ICSOpenVPNApplication.lazyInit();
            }
            case 7: {
                return FamilyRepository.create();
            }
            case 8: {
                return ReferralRepository.create();
            }
            case 9: {
                return SupportJson.create();
            }
            case 10: {
                return PopupGate.devicePromoState();
            }
            case 11: {
                return PopupGate.promoState();
            }
            case 12: {
                return PopupGate.introScreenState();
            }
            case 13: {
                return SwipeNavFrameLayout.lazyInit();
            }
            case 14: {
                return ProfileFactory.create();
            }
            case 15: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
            }
            case 16: {
                UUID uuid = UUID.randomUUID();
                // Gives a new random name on every call, shaped "voice-<uuid>.m4a".
                return "voice-" + uuid + ".m4a";
            }
            case 17: {
                try {
                    // Drops the calling thread to background priority 10 while LibXray.xrayVersion
                    // runs. The finally block restores default priority 0 whether that call
                    // succeeds or throws.
                    android.os.Process.setThreadPriority(10);
                    String version = LibXray.xrayVersion();
                    Log.i("XrayWarmSvc", "[VMP][ConnectFlow] XrayWarmService.warm: libgojni ready (xray " + version + ")");
                } catch (Throwable error) {
                    Log.w("XrayWarmSvc", "[VMP][ConnectFlow] XrayWarmService.warm failed: " + error.getMessage());
                } finally {
                    try {
                        android.os.Process.setThreadPriority(0);
                    } catch (Throwable throwable) {
                        o4_2.f(throwable);
                    }
                }
                return bi.n_2.a;
            }
            case 18: {
                // Retrofit needs a base URL ending in "/" to resolve relative endpoint paths;
                // response bodies are converted with Gson.
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://ixrolix.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
                return (DarkWebApiService) retrofit.create(DarkWebApiService.class);
            }
            case 19: {
                // 7 matches no case in NamedThreadFactory, so the thread is the non-daemon
                // "auto-connect-starter".
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(7));
            }
            case 20: {
                return new Handler(Looper.getMainLooper());
            }
            case 21: {
                // Each executor built here gets its own new counter instance.
                AtomicInteger atomicInteger = new AtomicInteger(0);
                return Executors.newSingleThreadExecutor(new CountingThreadFactory("startup-slow", atomicInteger, 0));
            }
            case 22: {
                AtomicInteger atomicInteger = new AtomicInteger(0);
                // Both pool threads share the one counter.
                return Executors.newFixedThreadPool(2, new CountingThreadFactory("startup-pool", atomicInteger, 10));
            }
            case 23: {
                return bi.n_2.a;
            }
            case 24: {
                // True only while the feedback sheet is still referenced and shown
                Reference sheetRef = MileBex.feedbackSheetRef;
                androidx.fragment.app.w_2 shown;
                // False when no reference is stored, when the referent has been collected, or when
                // y() reports false.
                if (sheetRef == null || (shown = (androidx.fragment.app.w_2) sheetRef.get()) == null || !shown.y()) {
                    value = false;
                }
                return value;
            }
            case 25: {
                // Calls the same factory method as case 14.
                return ProfileFactory.create();
            }
            default: {
                // Also reached by any selector below 0 or above 25.
                return PopupQueueDebug.lazyInit();
            }
        }
    }
}
