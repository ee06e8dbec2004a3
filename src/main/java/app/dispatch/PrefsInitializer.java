package app.dispatch;


import android.app.Activity;

import app.startup2.StartupManager;
import app.startup2.StartupTask;
import app.support.SupportKeyStore;
import de.blinkt.openvpn.tv.TvHomeFragment;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The shrinker's merged no-argument lambda: the kind picks the body, the captured object is the
 * one its caller hands in. Kinds: 8 gives the dialog to show, 11 closes the Always-On activity
 * when its dialog is dismissed, 21 gives the install's support key, 20 hands a start-up task to StartupManager's dispatch,
 * 23 ends the TV home's busy state when its connect did not start (as its timeout does).
 */
public final class PrefsInitializer implements Function0 {
    public final int kind;
    public final Object captured;

    public PrefsInitializer(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 8:
                return this.captured;
            case 11:
                ((Activity) this.captured).finish();
                return Unit.INSTANCE;
            case 21:
                // The install's support key, made on first use.
                return ((SupportKeyStore) this.captured).getOrCreateKey();
            case 20:
                StartupManager.dispatchTask((StartupTask) this.captured);
                return Unit.INSTANCE;
            case 23:
                ((TvHomeFragment) this.captured).timeoutTask.run();
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("PrefsInitializer kind " + this.kind);
        }
    }

}
