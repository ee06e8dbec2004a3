package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore;
import de.blinkt.openvpn.fragments.antivirus.BlockCategory;
import session.SessionManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import start.MainStarted;

/** Job 27: the Shield tab's category chips and switches save what the shield blocks. */
@RunWith(RobolectricTestRunner.class)
public class ShieldJobsTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchingACategoryChipOnIsSavedAndShownAgain() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        activity.switchTab(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShieldFragment shield = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShieldFragment) shield = (ShieldFragment) f;
        }
        assertTrue(shield != null && shield.isVisible());
        ShieldFragment tab = shield;
        waitFor(() -> tab.getViewModel().getUiState().getValue().isLoaded());

        // Adult content is off until the user picks it; its chip shows the stored state.
        Chip adult = (Chip) tab.chipsByTool.get(BlockCategory.ADULT);
        Chip malware = (Chip) tab.chipsByTool.get(BlockCategory.MALWARE);
        assertFalse(adult.isChecked());
        assertTrue(malware.isChecked());
        adult.performClick();
        tab.binding.switchMaster.performClick();
        // The view model's application: lifecycle's factory keeps the first one of the test JVM.
        AntivirusStore store = new AntivirusStore(tab.getViewModel().getApplication());
        waitFor(() -> store.isCategoryEnabled(BlockCategory.ADULT)
                && store.shieldPrefs.getBoolean("switch_state", false)
                && Boolean.TRUE.equals(tab.getViewModel().getUiState().getValue().getCategories().get(BlockCategory.ADULT)));
        assertTrue(store.isCategoryEnabled(BlockCategory.ADULT));
        assertTrue(store.shieldPrefs.getBoolean("switch_state", false));
        assertTrue(tab.getViewModel().getUiState().getValue().getEnabled());
        assertTrue(adult.isChecked());

        controller.pause().stop().destroy();
        store.antivirusPrefs.edit().clear().commit();
        store.shieldPrefs.edit().clear().commit();
    }
}
