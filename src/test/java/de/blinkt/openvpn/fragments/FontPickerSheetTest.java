/*
 * Checks that the font picker sheet saves a chosen family and size, and that a new activity then
 * gets both from FontPreferences.applyTheme. The test opens the sheet, taps two options and Apply,
 * waits for the save, and then reads the theme preferences and the themed attributes. findText is
 * the shared helper that finds a button by its label.
 */
package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.shared.FontPreferences;
import io.securevpn.android.R;

import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontPickerSheetTest {

    @Test
    public void pickedFontIsSavedAndItsOverlaysSetFamilyAndSize() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FontPickerSheet sheet = new FontPickerSheet();
        sheet.show(activity.getSupportFragmentManager(), "FontPickerSheet");
        // Idling the main looper runs the show transaction, so the sheet's views and its
        // familyViews and sizeViews maps exist before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ((View) sheet.familyViews.get("serif")).performClick();
        ((View) sheet.sizeViews.get("large")).performClick();
        // The Apply button is looked up by its localized label in the dialog's whole decor view.
        findText(sheet.getDialog().getWindow().getDecorView(), activity.getString(R.string.font_picker_apply)).performClick();
        ((ExecutorService) FontPreferences.mutex.getValue()).submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("theme_preferences", 0);
        assertEquals("serif", prefs.getString("font_family_id", null));
        assertEquals("large", prefs.getString("font_scale_id", null));

        // The second activity is only created and not started; applyTheme then layers the saved
        // overlays onto its theme.
        FragmentActivity next = Robolectric.buildActivity(FragmentActivity.class).create().get();
        FontPreferences.applyTheme(next);
        TypedValue value = new TypedValue();
        next.getTheme().resolveAttribute(android.R.attr.fontFamily, value, true);
        assertEquals("serif", value.string.toString());
        next.getTheme().resolveAttribute(android.R.attr.textSize, value, true);
        // The "large" overlay gives textSize a value of 17. complexToFloat drops the unit, and the
        // 0.01 delta allows for the rounding of the packed float.
        assertEquals(17f, TypedValue.complexToFloat(value.data), 0.01f);
    }

    @Test
    public void aSavedFamilyThatTheListNoLongerHoldsFallsBackToTheSystemFont() {
        // An id that is not in the family list resolves to the entry whose id is "system", not to
        // null.
        assertEquals("system", FontPreferences.findFamily("roboto").id);
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the target. It returns
     * null when nothing matches, and its callers do not check for that. contentEquals compares
     * characters, so a styled CharSequence still matches plain text.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
