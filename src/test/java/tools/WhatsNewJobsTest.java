package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.awaitWithClock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.update.CheckPromptBlock;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.ui.PopupGate;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/** "What's new": after an upgrade the main screen shows the release notes once. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewJobsTest {

    /** The notes' sheet among the dialogs shown so far (another start popup may come after it). */
    private static Dialog whatsNew() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.whatsNewTitle) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anUpgradeShowsTheNotesOnceAndContinueClosesThem() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        // No popup of an earlier test holds the gate, and this process has not shown the notes yet.
        String busy = PopupGate.INSTANCE.busyWith();
        if (busy != null) {
            PopupGate.INSTANCE.closed(busy);
        }
        CheckPromptBlock.claimed = false;
        CheckPromptBlock.shown = false;
        // An earlier build ran here and saw no notes yet.
        context.getSharedPreferences("app_update_notifier_prefs", 0).edit()
                .putBoolean("whats_new_seeded", true).putInt("last_seen_whats_new_code", 0).commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        awaitWithClock(() -> whatsNew() != null);
        Dialog sheet = whatsNew();
        assertTrue(sheet.isShowing());
        assertEquals("What's new in Secure\u00a0VPN\u00a01.0.1", ((TextView) sheet.findViewById(R.id.whatsNewTitle)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) sheet.findViewById(R.id.whatsNewNotes)).getChildCount());
        assertEquals(3, context.getSharedPreferences("app_update_notifier_prefs", 0).getInt("last_seen_whats_new_code", 0));

        sheet.findViewById(R.id.whatsNewContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // Closed, so that its collectors do not act on what later tests do.
        controller.pause().stop().destroy();
    }
}
