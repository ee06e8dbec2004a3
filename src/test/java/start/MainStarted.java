package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.blinkt.openvpn.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity as the launcher starts it past the first launch, once it has set up its tabs. */
public final class MainStarted {

    private MainStarted() {
    }

    public static ActivityController<MainActivity> launch() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        for (int i = 0; i < 400 && !main.get().initialized; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.get().initialized);
        return main;
    }
}
