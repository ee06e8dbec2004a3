package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.handler.NetworkGuard;
import app.support5.SupportRepositoryLocator;
import app.update.UpdateActivityTracker;
import de.blinkt.openvpn.core.Preferences;
import killswitch.KillSwitchController;

import stub.backend.BackendServer;

/**
 * The program's start in its host: Robolectric creates the Application named by the manifest, whose
 * own start runs as on a device (MainStarted.applicationStarted, its log printed), then the launcher
 * activity as Android would; the screen it shows and what the start set up are printed. The backend
 * stand-in (stub.backend.BackendServer) starts first, so the app's https calls reach it.
 * Run it with {@code mvn -o -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The app's log, as logcat shows it on a device: the Application's start writes what it sets up.
        ShadowLog.stream = System.out;
        MainStarted.applicationStarted();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet. Its components so far:");
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            for (ComponentInfo[] group : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers}) {
                if (group != null) {
                    for (ComponentInfo c : group) {
                        System.out.println("  " + c.getClass().getSimpleName().replace("Info", "") + " " + c.name);
                    }
                }
            }
            return;
        }
        // The terms were accepted on an earlier run, as TermsClickListener records it; a fresh
        // install goes to the terms screen (TermsAndPolicyActivity) first.
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        ActivityInfo main = found.get(0).activityInfo;
        Class<? extends Activity> type = Class.forName(main.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, main.name)).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher activity: " + main.name);
        print(activity.getWindow().getDecorView(), "");
        // What the Application's own start set up, as its steps left it.
        System.out.println("Started: first start " + Preferences.getDefaultSharedPreferences(app).getLong("firstStart", 0)
                + ", free-connect grant " + app.getSharedPreferences("free_connect_grant_prefs", 0).getBoolean("minted", false)
                + ", kill switch " + KillSwitchController.initialized + ", network guard " + (NetworkGuard.appContext != null)
                + ", support repository " + (SupportRepositoryLocator.instance != null)
                + ", update check on " + (UpdateActivityTracker.currentActivity == null ? null : UpdateActivityTracker.currentActivity.get())
                + ", alarms " + shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    /** Prints each visible view with its id name and text. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
