package start;

import app.handler.NetworkGuard;

import killswitch.KillSwitchController;
import killswitch.KillSwitchState;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test runs as a new process: what an earlier test's Application start (MainStarted.applicationStarted)
 * left running in the test JVM stops before the next test's Application is made (its start-up manager, the kill switch's and
 * the network guard's threads). Robolectric finds it
 * through META-INF/services.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (!MainStarted.applicationStarted) {
            return;
        }
        MainStarted.applicationStarted = false;
        MainStarted.startupManagerStopped();
        // The kill switch's thread: its observer's posts go nowhere once its looper has quit.
        synchronized (KillSwitchController.stateLock) {
            if (KillSwitchController.initialized && KillSwitchController.handler != null) {
                KillSwitchController.handler.getLooper().quit();
            }
            KillSwitchController.initialized = false;
            KillSwitchController.handler = null;
            KillSwitchController.appContext = null;
            KillSwitchController.state = KillSwitchState.IDLE;
        }
        if (NetworkGuard.handler != null) {
            NetworkGuard.handler.getLooper().quit();
        }
        NetworkGuard.appContext = null;
        NetworkGuard.handler = null;
    }
}
