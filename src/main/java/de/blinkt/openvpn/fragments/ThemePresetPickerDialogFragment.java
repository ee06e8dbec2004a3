/*
 * Builds a scrollable bottom sheet that lays out every theme preset as a rounded gradient card in
 * a three-column grid, with a Done button below. onCreateView reads the stored preset id once,
 * marks the matching card with a ring and check mark, and gives each card a click listener built
 * with this fragment and its preset. Rows are created on the fly while iterating
 * ThemeManager.presets, and the last row is padded so cards keep equal widths. onStart opens the
 * sheet fully expanded.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.attach.ClickActionListener;
import app.shared.ThemeManager;
import app.shared.ThemePreset;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.appcompat.app.AppCompatDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// ─────────────────────────────────────────────────────────────────────────────
// PRESET PICKER DIALOG
//   3-column grid in a bottom sheet.
//   Plain card + FrameLayout gradient swatch.
// ─────────────────────────────────────────────────────────────────────────────
public final class ThemePresetPickerDialogFragment extends BottomSheetDialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Context context = requireContext();
        String currentPresetId = ThemeManager.getPresetId(context);

        ScrollView scrollView = new ScrollView(context);
        android.util.TypedValue typedValue = new android.util.TypedValue();
        // Background is the theme's android:colorBackground, read from a color resource when the
        // attribute points to one and from its raw value otherwise; it is 0, fully transparent,
        // when the theme lacks the attribute.
        scrollView.setBackgroundColor(requireContext().getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true)
                ? typedValue.resourceId != 0 ? requireContext().getColor(typedValue.resourceId) : typedValue.data : 0);
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        // Inner column for title, subtitle, grid rows and Done button; the ScrollView lets it grow
        // taller than the sheet.
        linearLayout.setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(24));
        scrollView.addView(linearLayout);

        TextView textView = new TextView(context);
        textView.setText(getString(io.securevpn.android.R.string.app_theme_color_title));
        textView.setTextColor(context.getColor(io.securevpn.android.R.color.textPrimary));
        textView.setTextSize(2, 18.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout.addView(textView);

        TextView textView2 = new TextView(context);
        textView2.setText(getString(io.securevpn.android.R.string.app_theme_color_subtitle));
        textView2.setTextColor(context.getColor(io.securevpn.android.R.color.textSecondary));
        textView2.setTextSize(2, 13.0f);
        textView2.setPadding(0, dpToPx(2), 0, dpToPx(16));
        linearLayout.addView(textView2);

        // Row currently being filled; stays null only when there are no presets.
        LinearLayout linearLayout2 = null;
        int i = 0;
        for (Object obj : ThemeManager.presets) {
            // i is the zero-based position used by the row test, advanced to nextIndex at the end
            // of the body.
            int nextIndex = i + 1;
            ThemePreset themePreset = (ThemePreset) obj;
            // Start a new row every three presets
            if (i % 3 == 0) {
                // With seven presets, rows start at positions 0, 3 and 6, giving rows of 3, 3 and
                // 1 cards.
                linearLayout2 = new LinearLayout(context);
                linearLayout2.setOrientation(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = dpToPx(6);
                linearLayout2.setLayoutParams(layoutParams);
                linearLayout.addView(linearLayout2);
            }
            boolean equals = themePreset.id.equals(currentPresetId);
            Context context2 = requireContext();
            LinearLayout linearLayout3 = new LinearLayout(context2);
            linearLayout3.setOrientation(1);
            linearLayout3.setGravity(1);
            // Width 0 with weight 1 splits each row into equal thirds, less the 5 dp margins
            // around each card.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams2.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            linearLayout3.setLayoutParams(layoutParams2);
            linearLayout3.setPadding(dpToPx(4), dpToPx(6), dpToPx(4), dpToPx(6));
            linearLayout3.setClickable(true);
            linearLayout3.setFocusable(true);
            linearLayout3.setBackground(context2.getDrawable(android.R.drawable.list_selector_background));
            FrameLayout frameLayout = new FrameLayout(context2);
            // The swatch fills the card width at a fixed 56 dp height, so it is a rounded
            // rectangle rather than a circle.
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(56)));
            // Keeps a fixed fallback color when parseColor throws on a null or malformed string.
            int startColor = -7829368;
            try {
                startColor = Color.parseColor(themePreset.gradStart);
            } catch (Throwable unused) {
            }
            int endColor = -7829368;
            try {
                endColor = Color.parseColor(themePreset.gradEnd);
            } catch (Throwable unused2) {
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
            gradientDrawable.setCornerRadius(dpToPx(12));
            // The selected card gets a 3 dp ring in the secondary brand color, falling back to
            // accent_blue when the theme lacks the attribute.
            if (equals) {
                int strokeWidth = dpToPx(3);
                TypedValue strokeValue = new TypedValue();
                int strokeColor;
                // Theme attribute may hold a color resource or a raw color value
                if (context2.getTheme().resolveAttribute(io.securevpn.android.R.attr.themeSecondaryBrand, strokeValue, true)) {
                    int resourceId = strokeValue.resourceId;
                    strokeColor = resourceId != 0 ? context2.getColor(resourceId) : strokeValue.data;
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
                textView3.setTextSize(2, 20.0f);
                textView3.setTypeface(Typeface.DEFAULT_BOLD);
                textView3.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                frameLayout.addView(textView3);
            }
            linearLayout3.addView(frameLayout);
            TextView textView4 = new TextView(context2);
            textView4.setText(themePreset.name);
            // Labels use primary color and normal weight whether selected or not; only the ring
            // and check mark show the selection.
            textView4.setTextColor(context2.getColor(io.securevpn.android.R.color.textPrimary));
            textView4.setTextSize(2, 12.0f);
            textView4.setGravity(17);
            textView4.setPadding(0, dpToPx(6), 0, 0);
            textView4.setMaxLines(1);
            linearLayout3.addView(textView4);
            // Listener built with this fragment and this card's preset, binding the tap to that
            // preset.
            linearLayout3.setOnClickListener(new PresetClickListener(this, 6, themePreset));
            linearLayout2.addView(linearLayout3);
            i = nextIndex;
        }
        // Pad the last row with empty cells so its cards keep the column width
        int size = ThemeManager.presets.size() % 3;
        if (size != 0) {
            // For seven presets the remainder is 1, so two empty weighted views are added; a
            // remainder of 0 adds none.
            int fillerCount = 3 - size;
            for (int j = 0; j < fillerCount; j++) {
                // A nonzero remainder implies at least one preset, so the row is already set
                // whenever fillers are needed.
                if (linearLayout2 != null) {
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    linearLayout2.addView(view);
                }
            }
        }
        Context context3 = requireContext();
        TextView textView5 = new TextView(context3);
        // Full-width white bold label on a rounded fill with 14 dp corners and 15 dp vertical
        // padding.
        textView5.setText("Done");
        textView5.setGravity(17);
        textView5.setTextColor(-1);
        textView5.setTextSize(2, 16.0f);
        textView5.setTypeface(Typeface.DEFAULT_BOLD);
        int dpToPx = dpToPx(15);
        textView5.setPadding(0, dpToPx, 0, dpToPx);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dpToPx(14));
        TypedValue brandValue = new TypedValue();
        int brandColor;
        // Fill comes from themePrimaryBrand, resolved like the ring color, with
        // brand_midnight_blue when the theme lacks the attribute.
        if (context3.getTheme().resolveAttribute(io.securevpn.android.R.attr.themePrimaryBrand, brandValue, true)) {
            int resourceId = brandValue.resourceId;
            brandColor = resourceId != 0 ? context3.getColor(resourceId) : brandValue.data;
        } else {
            brandColor = context3.getColor(io.securevpn.android.R.color.brand_midnight_blue);
        }
        gradientDrawable2.setColor(brandColor);
        textView5.setBackground(gradientDrawable2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = dpToPx(20);
        textView5.setLayoutParams(layoutParams3);
        textView5.setClickable(true);
        textView5.setFocusable(true);
        // The Done listener receives this fragment; what the tap does is defined in that listener.
        textView5.setOnClickListener(new ClickActionListener(16, this));
        linearLayout.addView(textView5);
        return scrollView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        AppCompatDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            View findViewById = bottomSheetDialog.findViewById(io.securevpn.android.R.id.design_bottom_sheet);
            if (findViewById != null) {
                // Unlike the slider sheet, the container background is left as is; only the
                // behavior is set to skip collapsed and open expanded.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById);
                bottomSheetBehavior.setSkipCollapsed(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    public final int dpToPx(int i) {
        // Density-scaled dp to pixels, truncated toward zero; for example 12 dp at density 2.625
        // is 31.5 and returns 31.
        return (int) android.util.TypedValue.applyDimension(1, i, getResources().getDisplayMetrics());
    }
}
