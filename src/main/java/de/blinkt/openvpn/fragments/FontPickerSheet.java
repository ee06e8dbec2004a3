/*
 * Builds the whole font settings bottom sheet in code: a gradient preview card, a row of size
 * presets, a two-column grid of font families, an apply button and a reset link. onCreateDialog
 * seeds selectedFamily and selectedSize from FontPreferences and records each choice cell in
 * sizeViews or familyViews, keyed by id. It then calls refreshPreview, which restyles every cell
 * and the preview text from those two fields. applySelection checks the chosen ids against the
 * known lists, stores them through FontPreferences, requests the font, dismisses the sheet and
 * posts an ActivityRecreateTask to the activity's decor view. dp, resolveThemeColor,
 * createSectionLabel and createChoiceBackground are helpers shared by the build and refresh steps.
 */
package de.blinkt.openvpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.shared.FontFamily;
import app.shared.FontPreferences;
import app.shared.FontProvider;
import app.shared.FontScale;
import app.shared.PreferenceWriter;
import app.shared.ThemeChangeListener;
import io.securevpn.android.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FontPickerSheet extends BottomSheetDialogFragment {
    /**
     * These stay null until onCreateDialog assigns them, and refreshPreview skips any that are
     * still null.
     */
    public TextView previewBodyView;
    public TextView previewTitleView;
    public TextView resetView;
    /**
     * The pending choices shown in the sheet. They start as "system" and "default", the same ids
     * applySelection falls back to, and are overwritten from FontPreferences when the dialog is
     * built.
     */
    public String selectedFamily = "system";
    public String selectedSize = "default";
    /**
     * Map ids to their clickable cells in insertion order; refreshPreview walks them to mark the
     * cell whose key equals selectedFamily or selectedSize.
     */
    public final LinkedHashMap familyViews = new LinkedHashMap();
    public final LinkedHashMap sizeViews = new LinkedHashMap();
    /**
     * Short captions per scale id; a scale whose id is missing here shows its own name instead.
     */
    public final Object sizeLabels = MapsKt.mapOf(new Pair("small", "S"), new Pair("default", "M"), new Pair("large", "L"), new Pair("xlarge", "XL"));

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        android.content.Context requireContext = requireContext();
        List families = FontPreferences.fontFamilies;
        this.selectedFamily = FontPreferences.getFamilyId(requireContext);
        this.selectedSize = FontPreferences.getScaleId(requireContext);
        // onCreateDialog can run again on the same fragment instance, so cells and views from an
        // earlier dialog are dropped before new ones are registered.
        this.familyViews.clear();
        this.sizeViews.clear();
        this.previewTitleView = null;
        this.previewBodyView = null;
        this.resetView = null;
        LinearLayout linearLayout = new LinearLayout(requireContext);
        // Orientation 1 is vertical. Padding goes through dp, so dp(16) is 32 px at density 2.0.
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(16), dp(12), dp(16), dp(16));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Eight radii, one x/y pair per corner, starting top-left and going clockwise, so only the
        // two top corners are rounded by 20dp.
        gradientDrawable.setCornerRadii(new float[]{dp(20), dp(20), dp(20), dp(20), 0.0f, 0.0f, 0.0f, 0.0f});
        gradientDrawable.setColor(resolveThemeColor(R.attr.themeCardBackground, R.color.surface_color));
        linearLayout.setBackground(gradientDrawable);
        // Drag handle of 34 by 4 dp, centred horizontally (gravity 1), with a 2dp radius and alpha
        // 90 of 255.
        View view = new View(requireContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(34), dp(4));
        layoutParams.gravity = 1;
        layoutParams.bottomMargin = dp(12);
        view.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(dp(2));
        gradientDrawable2.setColor(view.getContext().getColor(R.color.textSecondary));
        gradientDrawable2.setAlpha(90);
        view.setBackground(gradientDrawable2);
        linearLayout.addView(view);
        android.content.Context requireContext2 = requireContext();
        LinearLayout linearLayout2 = new LinearLayout(requireContext2);
        linearLayout2.setOrientation(1);
        linearLayout2.setPadding(dp(14), dp(13), dp(14), dp(14));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.bottomMargin = dp(16);
        linearLayout2.setLayoutParams(layoutParams2);
        // The preview card gradient runs from top-left to bottom-right between two theme colours,
        // each with a colour-resource fallback.
        GradientDrawable gradientDrawable3 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{resolveThemeColor(R.attr.themeGradientStart, R.color.brand_indigo), resolveThemeColor(R.attr.themeGradientEnd, R.color.brand_royal_blue)});
        gradientDrawable3.setCornerRadius(dp(14));
        linearLayout2.setBackground(gradientDrawable3);
        TextView textView = new TextView(requireContext2);
        textView.setText(getString(R.string.font_picker_preview_label));
        // White at alpha 140; text size unit 2 is sp throughout this class.
        textView.setTextColor(Color.argb(140, 255, 255, 255));
        textView.setTextSize(2, 9.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLetterSpacing(0.11f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.bottomMargin = dp(6);
        textView.setLayoutParams(layoutParams3);
        linearLayout2.addView(textView);
        TextView textView2 = new TextView(requireContext2);
        textView2.setText(getString(R.string.font_picker_preview_title));
        // -1 is opaque white. Title and body are kept in fields so refreshPreview can change their
        // typeface and size later.
        textView2.setTextColor(-1);
        this.previewTitleView = textView2;
        TextView textView3 = new TextView(requireContext2);
        textView3.setText(getString(R.string.font_picker_preview_body));
        textView3.setTextColor(Color.argb(190, 255, 255, 255));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = dp(3);
        textView3.setLayoutParams(layoutParams4);
        this.previewBodyView = textView3;
        linearLayout2.addView(this.previewTitleView);
        linearLayout2.addView(this.previewBodyView);
        linearLayout.addView(linearLayout2);
        String string = getString(R.string.font_picker_size_label);
        linearLayout.addView(createSectionLabel(string));
        android.content.Context requireContext3 = requireContext();
        LinearLayout linearLayout3 = new LinearLayout(requireContext3);
        linearLayout3.setOrientation(0);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        int i = 0;
        // One equal-weight cell per FontScale. i tracks the position so every cell except the last
        // gets a 6dp end gap; with four scales, cells 0 to 2 get it.
        for (Object obj : FontPreferences.fontScales) {
            int i2 = i + 1;
            FontScale fontScale = (FontScale) obj;
            LinearLayout linearLayout4 = new LinearLayout(requireContext3);
            linearLayout4.setOrientation(1);
            linearLayout4.setGravity(17);
            linearLayout4.setPadding(dp(4), dp(9), dp(4), dp(7));
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, -2, 1.0f);
            if (i < FontPreferences.fontScales.size() - 1) {
                layoutParams5.setMarginEnd(dp(6));
            }
            linearLayout4.setLayoutParams(layoutParams5);
            linearLayout4.setClickable(true);
            linearLayout4.setFocusable(true);
            String str = fontScale.name;
            // The scale id is the key into both sizeLabels and sizeViews.
            final String str2 = fontScale.id;
            linearLayout4.setContentDescription(str);
            TextView textView4 = new TextView(requireContext3);
            textView4.setText("Aa");
            textView4.setTextColor(requireContext3.getColor(R.color.textPrimary));
            // The sample "Aa" is drawn at the scale's own labelSp, so each cell previews its size.
            textView4.setTextSize(2, fontScale.labelSp);
            textView4.setTypeface(Typeface.DEFAULT_BOLD);
            textView4.setGravity(17);
            linearLayout4.addView(textView4);
            TextView textView5 = new TextView(requireContext3);
            String str3 = (String) ((Map) this.sizeLabels).get(str2);
            if (str3 == null) {
                str3 = fontScale.name;
            }
            textView5.setText(str3);
            textView5.setTextColor(requireContext3.getColor(R.color.textSecondary));
            textView5.setTextSize(2, 9.5f);
            textView5.setGravity(17);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams6.topMargin = dp(3);
            textView5.setLayoutParams(layoutParams6);
            linearLayout4.addView(textView5);
            // The listener is built with this sheet, the int 2 and the scale; the family cells
            // below pass 3 and the family instead.
            linearLayout4.setOnClickListener(new PresetClickListener(this, 2, fontScale));
            // If two scales share an id, the later cell replaces the earlier one here, and
            // refreshPreview never restyles the earlier cell.
            this.sizeViews.put(str2, linearLayout4);
            linearLayout3.addView(linearLayout4);
            i = i2;
        }
        linearLayout.addView(linearLayout3);
        String string2 = getString(R.string.font_picker_size_note);
        TextView textView6 = new TextView(requireContext());
        textView6.setText(string2);
        textView6.setTextColor(textView6.getContext().getColor(R.color.textSecondary));
        textView6.setTextSize(2, 10.5f);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams7.topMargin = dp(7);
        layoutParams7.bottomMargin = dp(16);
        textView6.setLayoutParams(layoutParams7);
        linearLayout.addView(textView6);
        String string3 = getString(R.string.font_picker_family_label);
        linearLayout.addView(createSectionLabel(string3));
        android.content.Context requireContext4 = requireContext();
        LinearLayout linearLayout5 = new LinearLayout(requireContext4);
        linearLayout5.setOrientation(1);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams8.bottomMargin = dp(14);
        linearLayout5.setLayoutParams(layoutParams8);
        // Font families are laid out two per row
        for (List<FontFamily> list : (List<List<FontFamily>>) CollectionsKt.chunked((Iterable) FontPreferences.fontFamilies, 2)) {
            LinearLayout linearLayout6 = new LinearLayout(requireContext4);
            linearLayout6.setOrientation(0);
            LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams9.bottomMargin = dp(7);
            linearLayout6.setLayoutParams(layoutParams9);
            int i3 = 0;
            for (Object obj2 : list) {
                int i4 = i3 + 1;
                FontFamily fontFamily = (FontFamily) obj2;
                // Only the first cell in a row gets the 7dp end gap that separates it from its
                // neighbour.
                int i5 = i3 == 0 ? 1 : 0;
                android.content.Context requireContext5 = requireContext();
                LinearLayout linearLayout7 = new LinearLayout(requireContext5);
                linearLayout7.setOrientation(1);
                linearLayout7.setGravity(17);
                linearLayout7.setPadding(dp(10), dp(11), dp(10), dp(10));
                LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                if (i5 != 0) {
                    layoutParams10.setMarginEnd(dp(7));
                }
                linearLayout7.setLayoutParams(layoutParams10);
                linearLayout7.setClickable(true);
                linearLayout7.setFocusable(true);
                linearLayout7.setContentDescription(fontFamily.name);
                TextView textView7 = new TextView(requireContext5);
                textView7.setText(fontFamily.name);
                textView7.setTextColor(requireContext5.getColor(R.color.textPrimary));
                textView7.setTextSize(2, 14.5f);
                // Style 0 is normal. The name is drawn in the family's own previewFamily typeface.
                textView7.setTypeface(Typeface.create(fontFamily.previewFamily, 0));
                textView7.setGravity(17);
                textView7.setMaxLines(1);
                textView7.setEllipsize(TextUtils.TruncateAt.END);
                linearLayout7.addView(textView7);
                // Families with a googleQuery get an extra caption line under the name.
                if (fontFamily.googleQuery != null) {
                    TextView textView8 = new TextView(requireContext5);
                    textView8.setText(getString(R.string.font_picker_downloadable));
                    textView8.setTextColor(requireContext5.getColor(R.color.textSecondary));
                    textView8.setTextSize(2, 8.5f);
                    textView8.setGravity(17);
                    textView8.setMaxLines(1);
                    LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams11.topMargin = dp(2);
                    textView8.setLayoutParams(layoutParams11);
                    linearLayout7.addView(textView8);
                }
                linearLayout7.setOnClickListener(new PresetClickListener(this, 3, fontFamily));
                // Keyed by family id for refreshPreview; if an id repeats, only the last cell is
                // kept.
                this.familyViews.put(fontFamily.id, linearLayout7);
                linearLayout6.addView(linearLayout7);
                i3 = i4;
            }
            // A lone family in the last row is paired with an empty weight-1 view, so it stays
            // half width instead of stretching across the row.
            if (list.size() == 1) {
                View view2 = new View(requireContext4);
                view2.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1.0f));
                linearLayout6.addView(view2);
            }
            linearLayout5.addView(linearLayout6);
        }
        linearLayout.addView(linearLayout5);
        android.content.Context requireContext6 = requireContext();
        TextView textView9 = new TextView(requireContext6);
        textView9.setText(getString(R.string.font_picker_apply));
        textView9.setGravity(17);
        textView9.setTextColor(-1);
        textView9.setTextSize(2, 15.0f);
        textView9.setTypeface(Typeface.DEFAULT_BOLD);
        textView9.setPadding(0, dp(13), 0, dp(13));
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setCornerRadius(dp(12));
        // Button colour comes from the themeSecondaryBrand attribute, with accent_blue as the
        // fallback.
        gradientDrawable4.setColor(resolveThemeColor(R.attr.themeSecondaryBrand, R.color.accent_blue));
        textView9.setBackground(gradientDrawable4);
        textView9.setClickable(true);
        textView9.setFocusable(true);
        // Apply and reset use the same ActionClickListener class and are told apart by the int 0
        // or 1.
        textView9.setOnClickListener(new ActionClickListener(this, 0));
        linearLayout.addView(textView9);
        android.content.Context requireContext7 = requireContext();
        TextView textView10 = new TextView(requireContext7);
        textView10.setText(getString(R.string.font_picker_reset));
        textView10.setGravity(17);
        textView10.setTextColor(requireContext7.getColor(R.color.textSecondary));
        textView10.setTextSize(2, 13.0f);
        textView10.setPadding(0, dp(13), 0, dp(2));
        textView10.setClickable(true);
        textView10.setFocusable(true);
        textView10.setOnClickListener(new ActionClickListener(this, 1));
        // Kept in a field so refreshPreview can hide the reset link when the choice is already
        // system font at default size.
        this.resetView = textView10;
        linearLayout.addView(textView10);
        // Called after both maps and the preview views are filled, so the initial selection is
        // highlighted before the dialog is shown.
        refreshPreview();
        ScrollView scrollView = new ScrollView(requireContext);
        // The card is wrapped in a ScrollView so content taller than the sheet can scroll.
        scrollView.setFillViewport(false);
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext, getTheme());
        bottomSheetDialog.setContentView(scrollView);
        View findViewById = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (findViewById != null) {
            // Colour 0 is fully transparent. Clearing the standard sheet container lets the card's
            // top-rounded background show through.
            findViewById.setBackgroundColor(0);
        }
        return bottomSheetDialog;
    }

    /**
     * A selected choice gets the accent colour at alpha 34 of 255 plus an accent stroke 1.6dp
     * wide, which is 3 px at density 2.0 after truncation. An unselected choice gets the plain
     * muted fill and no stroke.
     */
    public final GradientDrawable createChoiceBackground(int accentColor, int mutedColor, boolean selected) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dp(11));
        if (selected) {
            gradientDrawable.setColor(Color.argb(34, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)));
            gradientDrawable.setStroke((int) (1.6f * getResources().getDisplayMetrics().density), accentColor);
            return gradientDrawable;
        }
        gradientDrawable.setColor(mutedColor);
        return gradientDrawable;
    }

    /**
     * If both ids equal the stored ones, the sheet just closes and nothing is written. Otherwise
     * each id is checked against its list and replaced by "system" or "default" if absent. For
     * each, loadPreferences runs, the static field is set, and a PreferenceWriter is queued on the
     * executor from FontPreferences.mutex, with 0 for the family and 1 for the scale. The font is
     * then requested, the sheet is dismissed and an ActivityRecreateTask is posted.
     */
    public final void applySelection(String familyId, String scaleId) {
        android.content.Context requireContext = requireContext();
        List families = FontPreferences.fontFamilies;
        if (Intrinsics.areEqual(familyId, FontPreferences.getFamilyId(requireContext)) && Intrinsics.areEqual(scaleId, FontPreferences.getScaleId(requireContext))) {
            dismiss();
            return;
        }
        // Unknown family ids fall back to the system font
        String resolvedFamily = "system";
        // Linear scan by id; an id such as "xyz" that matches no family leaves resolvedFamily at
        // "system".
        for (Object family : FontPreferences.fontFamilies) {
            if (Intrinsics.areEqual(((FontFamily) family).id, familyId)) {
                resolvedFamily = familyId;
                break;
            }
        }
        FontPreferences.loadPreferences(requireContext);
        FontPreferences.familyId = resolvedFamily;
        android.content.Context applicationContext = requireContext.getApplicationContext();
        ((ExecutorService) FontPreferences.mutex.getValue()).execute(new PreferenceWriter(applicationContext, resolvedFamily, 0));
        List familiesAfterSave = FontPreferences.fontFamilies;
        // Unknown scale ids fall back to the default size
        String resolvedScale = "default";
        // Same check for the scale; an id matching no entry in fontScales leaves "default".
        for (Object scale : FontPreferences.fontScales) {
            if (((FontScale) scale).id.equals(scaleId)) {
                resolvedScale = scaleId;
                break;
            }
        }
        FontPreferences.loadPreferences(requireContext);
        FontPreferences.scaleId = resolvedScale;
        android.content.Context applicationContext1 = requireContext.getApplicationContext();
        ((ExecutorService) FontPreferences.mutex.getValue()).execute(new PreferenceWriter(applicationContext1, resolvedScale, 1));
        Typeface currentTypeface = FontProvider.cachedTypeface;
        android.content.Context applicationContext2 = requireContext.getApplicationContext();
        // The callback only returns Unit and does nothing more.
        FontProvider.requestFont(applicationContext2, familyId, () -> kotlin.Unit.INSTANCE);
        FragmentActivity activity = getActivity();
        // Null when there is no activity or it does not implement ThemeChangeListener; either way
        // the value is handed to the posted task.
        ThemeChangeListener themeChangeListener = activity instanceof ThemeChangeListener ? (ThemeChangeListener) activity : null;
        // The dismiss happens first, and the posted task runs on a later pass of the main looper,
        // after this method has returned.
        dismiss();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.post(new ActivityRecreateTask(themeChangeListener, activity, 0));
                }
            }
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating toward zero:
     * dp(34) at density 1.5 is 51 px, and dp(13) at 1.5 is 19 px (19.5 truncated).
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final void refreshPreview() {
        // Returns early when the fragment is not attached, because the colour lookups below need a
        // context.
        if (getContext() == null) {
            return;
        }
        int resolveThemeColor = resolveThemeColor(R.attr.themeSecondaryBrand, R.color.accent_blue);
        int resolveThemeColor2 = resolveThemeColor(R.attr.themeCardElevated, R.color.surface_variant);
        // Every registered cell is restyled, so only cells whose key equals the current id show as
        // selected; an id with no cell highlights nothing.
        for (Map.Entry entry : (Set<Map.Entry>) this.familyViews.entrySet()) {
            String str = (String) entry.getKey();
            View view = (View) entry.getValue();
            view.setBackground(createChoiceBackground(resolveThemeColor, resolveThemeColor2, Intrinsics.areEqual(str, this.selectedFamily)));
            view.setSelected(Intrinsics.areEqual(str, this.selectedFamily));
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) this.sizeViews.entrySet()) {
            String str2 = (String) entry2.getKey();
            View view2 = (View) entry2.getValue();
            view2.setBackground(createChoiceBackground(resolveThemeColor, resolveThemeColor2, Intrinsics.areEqual(str2, this.selectedSize)));
            view2.setSelected(Intrinsics.areEqual(str2, this.selectedSize));
        }
        List families = FontPreferences.fontFamilies;
        // findFamily maps the selected id to its FontFamily, whose previewFamily sets the preview
        // typeface.
        String previewFamily = FontPreferences.findFamily(this.selectedFamily).previewFamily;
        Typeface create = Typeface.create(previewFamily, 0);
        float f = 1.0f;
        String str3 = this.selectedSize;
        // A hash pre-check followed by equals picks the multiplier: small gives 0.88, large 1.12,
        // xlarge 1.24, and any other id keeps 1.0.
        int hashCode = str3.hashCode();
        if (hashCode != -756726333) {
            if (hashCode != 102742843) {
                if (hashCode == 109548807 && str3.equals("small")) {
                    f = 0.88f;
                }
            } else if (str3.equals("large")) {
                f = 1.12f;
            }
        } else if (str3.equals("xlarge")) {
            f = 1.24f;
        }
        TextView textView2 = this.previewTitleView;
        if (textView2 != null) {
            textView2.setTypeface(Typeface.create(create, 1));
            // The title is bold (style 1) at 15sp times the multiplier, so large gives 16.8sp. The
            // body below uses 12.5sp, so large gives 14.0sp.
            textView2.setTextSize(2, 15.0f * f);
        }
        TextView textView3 = this.previewBodyView;
        if (textView3 != null) {
            textView3.setTypeface(create);
            textView3.setTextSize(2, f * 12.5f);
        }
        // Reset is hidden (8 is GONE) only when the pending choice is system font at default size;
        // otherwise it is shown (0 is VISIBLE).
        boolean z = Intrinsics.areEqual(this.selectedFamily, "system") && Intrinsics.areEqual(this.selectedSize, "default");
        TextView textView4 = this.resetView;
        if (textView4 != null) {
            textView4.setVisibility(z ? 8 : 0);
        }
    }

    /**
     * Section heading: 10sp bold secondary-colour text with widened letter spacing and an 8dp gap
     * below.
     */
    public final TextView createSectionLabel(String text) {
        TextView textView = new TextView(requireContext());
        textView.setText(text);
        textView.setTextColor(textView.getContext().getColor(R.color.textSecondary));
        textView.setTextSize(2, 10.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLetterSpacing(0.11f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = dp(8);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * resolveAttribute with resolveRefs set to true follows references, and the resolved data is
     * returned as the colour. When the current theme lacks the attribute, the colour resource is
     * used instead.
     */
    public final int resolveThemeColor(int attrId, int fallbackColorRes) {
        TypedValue typedValue = new TypedValue();
        android.content.Context requireContext = requireContext();
        if (requireContext.getTheme().resolveAttribute(attrId, typedValue, true)) {
            return typedValue.data;
        }
        return requireContext.getColor(fallbackColorRes);
    }
}
