package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import app.shared.ThemeManager;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The appearance screen changes the theme colour and the light or dark mode. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void aPickedColourPresetAndTheDarkModeAreSavedAndApplied() {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity activity = controller.get();

        // The colour row opens the preset grid; a tap on "Emerald" saves it and recreates the screen.
        activity.findViewById(R.id.rowThemePreset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("theme_picker_" + R.id.rowThemePreset);
        ((View) FontPickerSheetTest.findText(picker.getView(), "Emerald").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("emerald", ThemeManager.getPresetId(activity));
        assertNotSame(activity, controller.get());

        // The next screen takes the preset's colours, as the Application applies them to each activity.
        Activity next = Robolectric.buildActivity(ThemeActivity.class).create().get();
        ThemeManager.applyTheme(next);
        TypedValue value = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.themePrimaryBrand, value, true);
        assertEquals(0xFF10B981, value.data);

        // The appearance row's chooser: Dark is stored as mode 1 and the night mode follows.
        ThemeActivity themed = controller.get();
        themed.findViewById(R.id.rowThemeMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) themed.getSupportFragmentManager().findFragmentByTag("theme_picker_" + R.id.rowThemeMode);
        // (The looper is not run after the tap: the night mode recreates every AppCompat activity
        // still alive in this JVM, those of earlier tests too.)
        chooser.getDialog().findViewById(R.id.rowDark).performClick();
        assertEquals(1, themed.getSharedPreferences("theme_preferences", 0).getInt("theme_mode", 2));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
