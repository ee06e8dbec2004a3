/*
 * Builds one object per call to invoke(), choosing what to build from the id fixed at
 * construction. The objects include Handlers on a background or the main looper, single-thread and
 * two-thread executors, repositories, a Gson instance, a Retrofit service, a random file name, and
 * current flags read from UI helpers. Nothing is cached here, so whether a result is shared
 * depends on how often the caller invokes it. Any id without its own case, such as 0, 3–5, 9, 13,
 * 14 or anything above 24, falls to the default branch. That branch returns the same as id 15.
 */
package app.singletons;
import de.blinkt.openvpn.ui.PopupGate;
import de.blinkt.openvpn.ui.SwipeNavFrameLayout;


import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import app.shared.NamedThreadFactory;


import de.blinkt.openvpn.family.FamilyRepository;
import de.blinkt.openvpn.feature.darkweb.data.DarkWebApiService;
import de.blinkt.openvpn.feature.referral.ReferralRepository;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;



import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import libXray.LibXray;



import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


import app.startup2.StartupThreadFactory;

import app.support5.SupportRepositoryLocator;


public final class SharedInstanceFactory implements kotlin.jvm.functions.Function0 {
    /**
     * Read once at the start of invoke(), so one instance always takes the same branch.
     */
    public final int id;

    public SharedInstanceFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        boolean bl = true;
        switch (id) {
            case 1: {
                // getLooper() waits until the started thread has prepared its looper, so start()
                // must run first or the Handler would get no looper.
                HandlerThread thread = new HandlerThread("font-fetch");
                thread.setDaemon(true);
                thread.start();
                Looper looper = thread.getLooper();
                return new Handler(looper);
            }
            case 2: {
                // Ids 2, 16 and 20 differ only in the argument given to NamedThreadFactory, and
                // each call makes a new executor.
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
            }
            case 6: {
                return new FamilyRepository();
            }
            case 7: {
                return new ReferralRepository();
            }
            case 8: {
                return SupportJson.buildGson();
            }
            case 15: {
                return SupportRepositoryLocator.getRepository();
            }
            case 16: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
            }
            case 17: {
                // A new UUID on every call, so repeated calls give different names such as
                // voice-<uuid>.m4a.
                return "voice-" + UUID.randomUUID() + ".m4a";
            }
            case 18: {
                try {
                    // Priority 10 is Android's background level. It is lowered while the native
                    // library reports its version, and any failure is only logged, so this branch
                    // returns Unit either way.
                    android.os.Process.setThreadPriority(10);
                    Log.i("XrayWarmSvc",
                            "[VMP][ConnectFlow] XrayWarmService.warm: libgojni ready (xray " + LibXray.xrayVersion()
                            + ")");
                } catch (Throwable e) {
                    Log.w("XrayWarmSvc", "[VMP][ConnectFlow] XrayWarmService.warm failed: " + e.getMessage());
                } finally {
                    // restore the default priority whatever happened
                    try {
                        android.os.Process.setThreadPriority(0);
                    } catch (Throwable e) {
                        kotlin.ResultKt.createFailure(e);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 19: {
                // Retrofit resolves endpoint paths relative to the base URL, which must end with a
                // slash. A new client and service are built on every call.
                return (DarkWebApiService) new Retrofit.Builder().baseUrl("https://ixrolix.api.example/api/")
                        .addConverterFactory(GsonConverterFactory.create()).build().create(DarkWebApiService.class);
            }
            case 20: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(7));
            }
            case 21: {
                return new Handler(Looper.getMainLooper());
            }
            case 22: {
                // The counter starts at zero for each executor built, so thread numbering restarts
                // per call.
                AtomicInteger counter = new AtomicInteger(0);
                return Executors.newSingleThreadExecutor(new StartupThreadFactory("startup-slow", counter, 0));
            }
            case 23: {
                AtomicInteger counter = new AtomicInteger(0);
                // At most two threads run at once, and further tasks wait in the pool's queue.
                return Executors.newFixedThreadPool(2, new StartupThreadFactory("startup-pool", counter, 10));
            }
            case 24: {
                return kotlin.Unit.INSTANCE;
            }
            // Ids 0, 3, 4, 5, 9, 13, 14 and any id above 24 or below 1 reach this branch.
            default: {
                return SupportRepositoryLocator.getRepository();
            }
            case 12: {
                // Ids 10, 11 and 12 read state at call time instead of building an object, so
                // repeated invokes can give different answers.
                return SwipeNavFrameLayout.defaultCanSwipe();
            }
            case 10: {
                return PopupGate.isClosed();
            }
            case 11: {
                return PopupGate.isBusy();
            }
        }
    }

}
