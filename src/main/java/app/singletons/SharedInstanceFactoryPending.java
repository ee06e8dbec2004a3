/*
 * The ids of app.singletons.SharedInstanceFactory (the shrinker's merged no-argument lambda) that
 * wait on classes still left out of the build, moved here unchanged with the imports that only
 * they use. Each goes back into SharedInstanceFactory.invoke's switch when what it uses comes in.
 */
package app.singletons;

import app.shared.NamedThreadFactory;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.ui.PopupGate;
import de.blinkt.openvpn.ui.SwipeNavFrameLayout;
import de.blinkt.openvpn.ui.debug.PopupQueueDebug;
import app.auth.TrafficTagInterceptor;
import app.tls.Builder;
import java.util.concurrent.Executors;
import app.update.AppUpdateNotifier;
import java.lang.ref.Reference;
import java.util.concurrent.TimeUnit;
import app.feedback.MileBex;
import androidx.fragment.app.Fragment;

final class SharedInstanceFactoryPending {
    final Object invoke(int id) {
        boolean bl = true;
        switch (id) {
            case 0: {
                return PopupQueueDebug.defaultValue();
            }
            case 2: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
            }
            case 3: {
                return AttachmentTrayView.noopRemoveVideo();
            }
            case 4: {
                return AttachmentTrayView.noopCancelPreparing();
            }
            case 5: {
                return ICSOpenVPNApplication.provideInstance();
            }
            case 9: {
                return PopupGate.isStillShowing();
            }
            case 10: {
                return PopupGate.isClosed();
            }
            case 11: {
                return PopupGate.isBusy();
            }
            case 12: {
                return SwipeNavFrameLayout.defaultCanSwipe();
            }
            case 13: {
                // Builder settings must all be applied before the client is built from it.
                Builder builder = new Builder();
                builder.b(30L, TimeUnit.SECONDS);
                builder.c(30L);
                builder.d(30L);
                builder.c(60L);
                TrafficTagInterceptor trafficTagInterceptor = new TrafficTagInterceptor(1431323732);
                builder.d.add(trafficTagInterceptor);
                return new okhttp3.OkHttpClient(builder);
            }
            case 14: {
                // Clears the update dialog's showing flag and releases its "whats_new" slot in the
                // popup gate.
                AppUpdateNotifier.isShowing = false;
                PopupGate.INSTANCE.closed("whats_new");
                return kotlin.Unit.INSTANCE;
            }
            case 16: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
            }
            case 20: {
                return Executors.newSingleThreadExecutor(new NamedThreadFactory(7));
            }
            case 25: {
                Reference hostRef = MileBex.hostRef;
                Fragment host;
                // False when no host reference is set, its referent has been cleared, or the
                // host's own check fails.
                if (hostRef == null || (host = (Fragment) hostRef.get()) == null || !host.y()) {
                    bl = false;
                }
                return bl;
            }
        }
        return null;
    }
}
