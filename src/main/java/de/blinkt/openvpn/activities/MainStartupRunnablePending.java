// The shader-warmup branch of MainStartupRunnable.run (its default case), which waits on
// ui.splash.ShaderWarmup (left out). It goes back in place of the `{` that opens the default case's
// block when the splash classes come in. This file is on left-out.txt.
                if (mainActivity.warmupEnabled && Intrinsics.areEqual(mainActivity.warmupPending, Boolean.TRUE)) {
                    mainActivity.warmupPending = Boolean.FALSE;
                    ShaderWarmup.INSTANCE.run(mainActivity, new ActivityCallback(mainActivity, 4));
                } else {
// imports:
import callbacks.ActivityCallback;
import de.blinkt.openvpn.ui.splash.ShaderWarmup;
