/*
 * The members and kinds of app.singletons.SharedInstanceFactory (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into SharedInstanceFactory when what it uses comes in.
 */
package app.singletons;

import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.ui.debug.PopupQueueDebug;
import app.auth.TrafficTagInterceptor;
import app.update.AppUpdateNotifier;
import java.lang.ref.Reference;
import java.util.concurrent.TimeUnit;
import app.feedback.MileBex;
import androidx.fragment.app.Fragment;
import app.tls.Builder;

final class SharedInstanceFactoryPending {

    // cases of: public final Object invoke()
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return PopupQueueDebug.defaultValue();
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
    }

}
