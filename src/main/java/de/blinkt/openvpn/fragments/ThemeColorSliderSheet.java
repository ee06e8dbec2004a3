/*
 * Builds a bottom sheet that shows one circular gradient swatch per theme preset in a horizontal
 * scroll row, followed by a reset button, and lets the user switch presets. onCreateView reads the
 * stored preset id from ThemeManager once and uses it to mark the matching swatch with a ring, a
 * check mark and a bold label. Each swatch and the reset button get click listeners built with
 * this sheet, and onStart forces the sheet fully open. applyTheme saves a new preset id, dismisses
 * the sheet and posts a task to the activity's decor view, while choosing the current id only
 * dismisses.
 */
package de.blinkt.openvpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.attach.ClickActionListener;
import theme.ThemeColors;
import app.shared.ThemeChangeListener;
import app.shared.ThemeManager;
import app.shared.ThemePreset;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;
import androidx.appcompat.app.AppCompatDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// ─────────────────────────────────────────────────────────────────────────────
// SLIDER SHEET
//   Single bottom-sheet — preset circle row (horizontally scrollable) + reset button.
// ─────────────────────────────────────────────────────────────────────────────
public final class ThemeColorSliderSheet extends BottomSheetDialogFragment {

    /**
     * Set to the horizontal scroller at the end of swatch building in onCreateView, so it is null
     * until the view is first created and is replaced each time the view is rebuilt.
     */
    public HorizontalScrollView presetScrollView;
    public int scrollPosition;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Context context = requireContext();
        // The id is read once, so the highlighted swatch reflects the stored value at creation
        // time; a later save does not restyle this view.
        String currentPresetId = ThemeManager.getPresetId(context);

        LinearLayout linearLayout = new LinearLayout(context);
        // Vertical root column whose children, in addView order, are drag handle, title, subtitle,
        // swatch scroller and reset button.
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundResource(io.securevpn.android.R.drawable.bg_sheet_top);
        linearLayout.setPadding(0, dpToPx(10), 0, dpToPx(20));

        // The drag handle is a 36 by 4 dp bar centered horizontally with 14 dp below it.
        View view = new View(context);
        view.setBackgroundResource(io.securevpn.android.R.drawable.bg_streak_handle);
        int dpToPx = dpToPx(36);
        int dpToPx2 = dpToPx(4);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dpToPx, dpToPx2);
        layoutParams3.gravity = 1;
        layoutParams3.bottomMargin = dpToPx(14);
        view.setLayoutParams(layoutParams3);
        // Value 2 marks the handle as not important for accessibility, so screen readers skip the
        // purely decorative bar.
        view.setImportantForAccessibility(2);
        linearLayout.addView(view);

        TextView textView = new TextView(context);
        textView.setText(getString(io.securevpn.android.R.string.app_theme_color_title));
        textView.setTextColor(context.getColor(io.securevpn.android.R.color.textPrimary));
        // Unit 2 is scaled pixels, so the title follows the user's font scale setting.
        textView.setTextSize(2, 18.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        linearLayout.addView(textView);

        TextView textView2 = new TextView(context);
        textView2.setText(getString(io.securevpn.android.R.string.app_theme_color_subtitle));
        textView2.setTextColor(context.getColor(io.securevpn.android.R.color.textSecondary));
        textView2.setTextSize(2, 13.0f);
        textView2.setPadding(dpToPx(20), dpToPx(2), dpToPx(20), dpToPx(16));
        linearLayout.addView(textView2);

        // Horizontal row that gets one cell per preset in ThemeManager.presets order; it is
        // wrapped in a scroller after the loop so it can be wider than the screen.
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(0);
        linearLayout2.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        for (ThemePreset themePreset : (List<ThemePreset>) ThemeManager.presets) {
            // Exact, case-sensitive id match; if no preset matches the stored id, no swatch is
            // marked.
            boolean equals = themePreset.id.equals(currentPresetId);
            Context context2 = requireContext();
            LinearLayout linearLayout3 = new LinearLayout(context2);
            linearLayout3.setOrientation(1);
            linearLayout3.setGravity(1);
            int dpToPx3 = dpToPx(72);
            // A fixed 72 dp width plus 4 dp margins on each side makes each cell take 80 dp, so
            // six presets need 480 dp plus the 24 dp of row padding before the row scrolls.
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(dpToPx3, -2);
            layoutParams4.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            linearLayout3.setLayoutParams(layoutParams4);
            linearLayout3.setPadding(0, dpToPx(6), 0, dpToPx(6));
            linearLayout3.setClickable(true);
            linearLayout3.setFocusable(true);
            // The platform list selector gives press and focus feedback on the clickable cell.
            linearLayout3.setBackground(context2.getDrawable(android.R.drawable.list_selector_background));
            FrameLayout frameLayout = new FrameLayout(context2);
            int dpToPx4 = dpToPx(60);
            int dpToPx5 = dpToPx(60);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx4, dpToPx5));
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
            String startHex = themePreset.gradStart;
            int startColor;
            try {
                // parseColor throws on a null or malformed string; catching Throwable falls back
                // to a fixed color so one bad preset cannot stop the sheet from building.
                startColor = Color.parseColor(startHex);
            } catch (Throwable unused) {
                startColor = -7829368;
            }
            String endHex = themePreset.gradEnd;
            int endColor;
            try {
                endColor = Color.parseColor(endHex);
            } catch (Throwable unused2) {
                endColor = -7829368;
            }
            // Two-stop gradient from top-left to bottom-right; shape 1 is an oval, which the
            // square 60 by 60 dp frame turns into a circle.
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
            gradientDrawable.setShape(1);
            // The selected swatch gets a 3 dp ring in the theme's secondary brand color, or
            // accent_blue when the theme does not define that attribute.
            if (equals) {
                int strokeWidth = dpToPx(3);
                TypedValue typedValue = new TypedValue();
                int strokeColor;
                // Theme attribute may hold a color resource or a raw color value
                if (context2.getTheme().resolveAttribute(io.securevpn.android.R.attr.themeSecondaryBrand, typedValue, true)) {
                    int resourceId = typedValue.resourceId;
                    strokeColor = resourceId != 0 ? context2.getColor(resourceId) : typedValue.data;
                } else {
                    strokeColor = context2.getColor(io.securevpn.android.R.color.accent_blue);
                }
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
            frameLayout.setBackground(gradientDrawable);
            if (equals) {
                TextView textView3 = new TextView(context2);
                textView3.setText("✓");
                textView3.setTextColor(-1);
                textView3.setTextSize(2, 22.0f);
                textView3.setTypeface(Typeface.DEFAULT_BOLD);
                // Gravity 17 centers the white check mark over the selected circle.
                textView3.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                frameLayout.addView(textView3);
            }
            linearLayout3.addView(frameLayout);
            TextView textView4 = new TextView(context2);
            textView4.setText(themePreset.name);
            // The selected label uses primary text color and bold, the rest secondary color; every
            // label is limited to one line.
            textView4.setTextColor(context2.getColor(equals ? io.securevpn.android.R.color.textPrimary : io.securevpn.android.R.color.textSecondary));
            textView4.setTextSize(2, 11.0f);
            textView4.setGravity(17);
            textView4.setPadding(0, dpToPx(6), 0, 0);
            textView4.setMaxLines(1);
            if (equals) {
                textView4.setTypeface(Typeface.DEFAULT_BOLD);
            }
            linearLayout3.addView(textView4);
            // The listener is built with this sheet and this cell's own preset, binding the tap to
            // that preset.
            linearLayout3.setOnClickListener(new PresetClickListener(this, 5, themePreset));
            linearLayout2.addView(linearLayout3);
        }
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        // The scroll bar is hidden, overscroll mode 2 turns off the edge glow, and clipToPadding
        // false lets cells draw into the padding while scrolling.
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setClipToPadding(false);
        horizontalScrollView.setOverScrollMode(2);
        horizontalScrollView.addView(linearLayout2);
        this.presetScrollView = horizontalScrollView;
        linearLayout.addView(horizontalScrollView, new LinearLayout.LayoutParams(-1, -2));
        Context context3 = requireContext();
        TextView textView5 = new TextView(context3);
        textView5.setText(getString(io.securevpn.android.R.string.app_theme_color_reset));
        textView5.setGravity(17);
        // The reset text and its 1 dp outline both use ThemeColors.accentColor, giving an outlined
        // pill with a 22 dp corner radius.
        textView5.setTextColor(ThemeColors.accentColor(context3));
        textView5.setTextSize(2, 14.0f);
        textView5.setTypeface(Typeface.DEFAULT_BOLD);
        int dpToPx6 = dpToPx(24);
        textView5.setPadding(dpToPx6, dpToPx(11), dpToPx6, dpToPx(11));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dpToPx(22));
        gradientDrawable2.setStroke(dpToPx(1), ThemeColors.accentColor(context3));
        textView5.setBackground(gradientDrawable2);
        textView5.setClickable(true);
        textView5.setFocusable(true);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams5.gravity = 1;
        layoutParams5.topMargin = dpToPx(18);
        textView5.setLayoutParams(layoutParams5);
        // The reset listener receives this sheet; what the tap does is defined in that listener.
        textView5.setOnClickListener(new ClickActionListener(15, this));
        linearLayout.addView(textView5);
        return linearLayout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs after the dialog exists, so the design_bottom_sheet container can be looked up; a
        // non-BottomSheetDialog leaves the sheet untouched.
        Dialog dialog = getDialog();
        AppCompatDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            View findViewById = bottomSheetDialog.findViewById(io.securevpn.android.R.id.design_bottom_sheet);
            if (findViewById != null) {
                // Clearing the container background leaves only the root layout's own drawable
                // visible.
                findViewById.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById);
                // Skipping the collapsed state and setting expanded opens the sheet fully at once,
                // and a drag down dismisses it without stopping half-way.
                bottomSheetBehavior.setSkipCollapsed(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    public final int dpToPx(int i) {
        // Unit 1 is dp, scaled by the display density and truncated toward zero: at density 2.625,
        // dpToPx(10) computes 26.25 and returns 26. Needs the fragment attached for getResources.
        return (int) android.util.TypedValue.applyDimension(1, i, getResources().getDisplayMetrics());
    }

    public final void applyTheme(String presetId) {
        Context context = requireContext();
        // Picking the preset that is already stored only closes the sheet; nothing is saved or
        // posted.
        if (presetId.equals(ThemeManager.getPresetId(context))) {
            dismiss();
            return;
        }
        // Saving before dismissing means the new id is stored even if the posted task never runs.
        ThemeManager.savePresetId(context, presetId);
        FragmentActivity activity = getActivity();
        // Null when the activity does not implement ThemeChangeListener; the task receives it as
        // is.
        ThemeChangeListener themeChangeListener = activity instanceof ThemeChangeListener ? (ThemeChangeListener) activity : null;
        // Dismiss first, then hand the theme change to the activity on its next frame
        dismiss();
        // The task is posted only when activity, window and decor view all exist; otherwise the id
        // stays saved with nothing scheduled.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.post(new ActivityRecreateTask(themeChangeListener, activity, 1));
                }
            }
        }
    }
}
