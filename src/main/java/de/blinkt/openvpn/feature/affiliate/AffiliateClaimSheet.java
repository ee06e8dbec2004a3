/*
 * Builds a Material bottom sheet entirely in code for claiming a referral code, offering a paste
 * button and a manual-entry panel that stays hidden until showManualEntry reveals it. onCreateView
 * assembles the views, keeps references to the input, error line, panel and manual button in
 * fields, and wires listener objects that are handed this fragment; onDestroyView nulls those
 * fields and showManualEntry null-checks each one. submitReferralCode extracts a code from raw
 * input, requiring the full link form only for the "paste_control" layer, and launches the capture
 * work on a shared coroutine scope, reporting to a SwitchCallback. onDismiss logs a dismissal
 * while isSubmitted is false.
 */
package de.blinkt.openvpn.feature.affiliate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.SwitchCallback;

import app.attach.ClickActionListener;
import app.attach.ClickDispatcher;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.activities.ServerClickListener;

import util.AppLog;

import app.auth.ui.FieldTextWatcher;



import io.securevpn.android.R;

import app.support3.AppHelpers;

import affiliate.AffiliateCapture;
import affiliate.CaptureCodeAction;
import affiliate.ClaimEditorActionListener;
import affiliate.ClaimFailure;
import affiliate.ReferralCodeMode;
import affiliate.ReferralLinksKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Bottom sheet for claiming a referral code, either by pasting a link or by
 * entering the code manually. The whole layout is built in code.
 */
public final class AffiliateClaimSheet extends BottomSheetDialogFragment {

    // View references are held only for the lifetime of the view and
    // cleared in onDestroyView().
    public EditText codeInput;
    public TextView errorView;
    public LinearLayout manualEntryPanel;
    public Button manualEntryButton;
    /**
     * Read in onDismiss: while false, closing the sheet logs a "dismissed" claim prompt.
     */
    public boolean isSubmitted = false;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws IllegalStateException if the fragment is not attached, so the view
        // is only built while attached.
        Context ctx = requireContext();
        // Brand color: the theme's themeSecondaryBrand attr, else accent blue.
        TypedValue tv = new TypedValue();
        int primary;
        // With reference resolving on, an attribute pointing at a color resource yields a
        // resourceId to look up; otherwise tv.data already holds the literal color value.
        if (ctx.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, tv, true)) {
            if (tv.resourceId != 0) {
                primary = ctx.getColor(tv.resourceId);
            } else {
                primary = tv.data;
            }
        } else {
            primary = ctx.getColor(R.color.accent_blue);
        }

        // Paddings are converted once through dp(); at density 2.0 these are 40, 20 and 44 px.
        int padH = dp(20);
        int padTop = dp(10);
        int padBot = dp(22);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.bg_sheet_top);
        root.setPadding(padH, padTop, padH, padBot);

        // Grabber handle at the top of the sheet.
        View peek = new View(ctx);
        peek.setBackgroundResource(R.drawable.bg_streak_handle);
        LinearLayout.LayoutParams peekLp = new LinearLayout.LayoutParams(
                dp(36), dp(4));
        peekLp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        peekLp.bottomMargin = dp(16);
        peek.setLayoutParams(peekLp);
        // The handle is decorative only, so accessibility services skip it.
        peek.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        root.addView(peek);

        // Title — 17sp bold.
        TextView title = new TextView(ctx);
        // getText rather than getString keeps any styling spans in the string resources.
        title.setText(getText(R.string.affiliate_claim_title));
        title.setTextColor(ctx.getColor(R.color.textPrimary));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        root.addView(title);

        // Subtitle — 13sp / textSecondary.
        TextView subtitle = new TextView(ctx);
        subtitle.setText(getText(R.string.affiliate_claim_subtitle_v2));
        subtitle.setTextColor(ctx.getColor(R.color.textSecondary));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subLp.topMargin = dp(4);
        subLp.bottomMargin = dp(18);
        subtitle.setLayoutParams(subLp);
        root.addView(subtitle);

        // Primary "Paste link" button with a brand fill and a clipboard icon.
        MaterialButton pasteBtn = new MaterialButton(ctx, null);
        pasteBtn.setText(getText(R.string.affiliate_claim_paste_link));
        pasteBtn.setAllCaps(false);
        pasteBtn.setBackgroundTintList(ColorStateList.valueOf(primary));
        // Clearing the state list animator removes the default press elevation animation, so the
        // flat brand fill stays shadowless.
        pasteBtn.setStateListAnimator(null);
        pasteBtn.setCornerRadius(dp(12));
        // Zero insets make the drawn background fill the whole 50dp minimum height instead of
        // leaving default vertical margins.
        pasteBtn.setInsetTop(0);
        pasteBtn.setInsetBottom(0);
        pasteBtn.setTextColor(ctx.getColor(android.R.color.white));
        pasteBtn.setTypeface(pasteBtn.getTypeface(), Typeface.BOLD);
        pasteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        pasteBtn.setMinHeight(dp(50));
        pasteBtn.setIcon(ctx.getDrawable(R.drawable.ic_baseline_file_copy_24));
        pasteBtn.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        pasteBtn.setIconPadding(dp(10));
        pasteBtn.setIconSize(dp(19));
        // 0xFFFFFFFF is opaque white, so the icon matches the white label.
        pasteBtn.setIconTint(ColorStateList.valueOf(0xFFFFFFFF));
        LinearLayout.LayoutParams pasteBtnLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(pasteBtn, pasteBtnLp);

        // Secondary text-only "Enter the code manually" button.
        Button manualEntryBtn = new Button(ctx);
        manualEntryBtn.setText(getText(R.string.affiliate_claim_manual));
        manualEntryBtn.setAllCaps(false);
        manualEntryBtn.setTextColor(primary);
        // Color 0 is fully transparent, leaving only the brand-colored text visible.
        manualEntryBtn.setBackgroundColor(0);
        manualEntryBtn.setTypeface(manualEntryBtn.getTypeface(), Typeface.BOLD);
        manualEntryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        manualEntryBtn.setMinHeight(dp(44));
        LinearLayout.LayoutParams manualEntryBtnLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        manualEntryBtnLp.topMargin = dp(14);
        root.addView(manualEntryBtn, manualEntryBtnLp);
        // Stored so showManualEntry can hide this button once the panel is shown.
        manualEntryButton = manualEntryBtn;

        // Code input for the manual-entry form.
        EditText input = new EditText(ctx);
        input.setHint(getText(R.string.affiliate_claim_hint));
        input.setTextColor(ctx.getColor(R.color.textPrimary));
        input.setHintTextColor(ctx.getColor(R.color.textSecondary));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // The length filter caps the code at 200 characters, pasted text included.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Done on a single-line field raises an editor action, which the ClaimEditorActionListener
        // set below receives.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setSingleLine(true);
        input.setMinHeight(dp(48));

        // Apply button; disabled until the input has text.
        Button inputApplyBtn = new Button(ctx);
        inputApplyBtn.setText(getText(R.string.affiliate_claim_apply));
        inputApplyBtn.setAllCaps(false);
        inputApplyBtn.setBackgroundResource(R.drawable.bg_terms_accept);
        inputApplyBtn.setBackgroundTintList(ColorStateList.valueOf(primary));
        inputApplyBtn.setStateListAnimator(null);
        inputApplyBtn.setTextColor(ctx.getColor(android.R.color.white));
        inputApplyBtn.setTypeface(inputApplyBtn.getTypeface(), Typeface.BOLD);
        inputApplyBtn.setMinHeight(dp(48));
        inputApplyBtn.setMinWidth(dp(84));
        // The button starts disabled and at 40% opacity, so an empty input cannot be submitted
        // before the text watcher reacts.
        inputApplyBtn.setEnabled(false);
        inputApplyBtn.setAlpha(0.4f);

        // Manual-entry panel: divider, input + apply row and help text.
        LinearLayout manualPanel = new LinearLayout(ctx);
        manualPanel.setOrientation(LinearLayout.VERTICAL);
        manualPanel.setVisibility(View.GONE);  // hidden until revealed
        LinearLayout.LayoutParams manualPanelLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        manualPanel.setLayoutParams(manualPanelLp);

        // Thin brand-colored divider at 14% alpha.
        View divider = new View(ctx);
        divider.setBackgroundColor(primary);
        divider.setAlpha(0.14f);
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        divLp.topMargin = dp(16);
        divLp.bottomMargin = dp(14);
        divider.setLayoutParams(divLp);
        manualPanel.addView(divider);

        // Row: code input (weight 1) + apply button.
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 gives the input all row width left after the apply button and
        // its 10dp margin.
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(input, inputLp);
        LinearLayout.LayoutParams applyLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        applyLp.setMarginStart(dp(10));
        row.addView(inputApplyBtn, applyLp);
        manualPanel.addView(row);

        // Help text under the input row.
        TextView codeHelp = new TextView(ctx);
        codeHelp.setText(getText(R.string.affiliate_claim_code_help));
        codeHelp.setTextColor(ctx.getColor(R.color.textSecondary));
        codeHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        LinearLayout.LayoutParams helpLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        helpLp.topMargin = dp(10);
        codeHelp.setLayoutParams(helpLp);
        manualPanel.addView(codeHelp);
        // The panel sits between the manual button and the error line, so revealing it pushes the
        // error line down.
        root.addView(manualPanel);

        // Error line — hidden until set.
        TextView error = new TextView(ctx);
        error.setTextColor(ctx.getColor(R.color.error_color));
        error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        error.setVisibility(View.GONE);
        LinearLayout.LayoutParams errorLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        errorLp.topMargin = dp(12);
        error.setLayoutParams(errorLp);
        root.addView(error);
        // Keeping these references lets showManualEntry reach the views until onDestroyView() clears them.
        errorView = error;
        manualEntryPanel = manualPanel;

        // The apply button is enabled depending on the input text.
        codeInput = input;
        input.addTextChangedListener(new FieldTextWatcher(inputApplyBtn, 1, this));

        // The editor action listener receives the apply button, this sheet, the context and the
        // input field.
        input.setOnEditorActionListener(
                new ClaimEditorActionListener(inputApplyBtn, this, ctx, input));

        pasteBtn.setOnClickListener(new ClickDispatcher(this, 10, ctx));

        manualEntryBtn.setOnClickListener(new ClickActionListener(29, this));

        inputApplyBtn.setOnClickListener(new ServerClickListener(this, ctx, input, 3));

        return root;
    }

    /**
     * Makes the sheet container transparent and opens the sheet fully expanded.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Only a BottomSheetDialog has the Material sheet container looked up below; any other
        // dialog keeps its default look.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            View bottomSheet = dialog.findViewById(
                    R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Let the rounded-top background drawable show through.
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                BottomSheetBehavior<View> behavior =
                        BottomSheetBehavior.from(bottomSheet);
                // Skipping the collapsed state means a downward drag from expanded hides the sheet
                // instead of stopping at peek height.
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drop view references so the destroyed view tree isn't leaked.
        errorView = null;
        manualEntryPanel = null;
        manualEntryButton = null;
        codeInput = null;
    }

    /** Converts dp to pixels. */
    public final int dp(int v) {
        // The result is truncated toward zero: at density 1.5, dp(22) gives 33 px and dp(1) gives
        // 1 px rather than 1.5.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Reveals the manual-entry panel and focuses the code input, optionally
     * prefilling it.
     */
    public final void showManualEntry(String prefill) {
        // Each view is null-checked, so a call after onDestroyView() cleared them does nothing.
        if (manualEntryPanel != null) manualEntryPanel.setVisibility(View.VISIBLE);
        if (manualEntryButton != null) manualEntryButton.setVisibility(View.GONE);
        if (codeInput != null) {
            // A null or blank prefill leaves any existing text untouched, but the input still
            // takes focus below.
            if (prefill != null && !StringsKt.isBlank(prefill)) {
                codeInput.setText(prefill);
                // Caret to end.
                CharSequence current = codeInput.getText();
                // Moving the selection to the text length places the caret after the last
                // character; null text puts it at 0.
                codeInput.setSelection(current != null ? current.length() : 0);
            }
            codeInput.requestFocus();
        }
    }

    /**
     * Parses the input and launches the claim. Input from the "paste_control"
     * layer must carry the full referral-link envelope; other layers may be a
     * bare code.
     */
    public final void submitReferralCode(Context ctx, String rawInput, String layer) {
        // layer must not be null, since equals is called on it; "paste_control" demands the full
        // link envelope and any other layer also accepts a bare token.
        ReferralCodeMode mode = layer.equals("paste_control")
                ? ReferralCodeMode.ENVELOPE_REQUIRED
                : ReferralCodeMode.ALLOW_BARE_TOKEN;
        CoroutineScope scope = AffiliateCapture.captureScope;
        SwitchCallback onResult = new SwitchCallback(this, layer, 5);
        String code = ReferralLinksKt.extractReferralCode(rawInput, mode);
        // A null code means parsing failed: the failure is logged, ClaimFailure is passed straight
        // to the callback, and no coroutine starts.
        if (code == null) {
            AppLog.d("user input did not parse as a referral code (layer=", layer, ")", "msg");
            AppHelpers.logClaimPrompt("parse_failed", layer);
            onResult.invoke(ClaimFailure.INSTANCE);
            return;
        }
        // The launched work receives the application context and a Handler on the main looper
        // rather than this fragment's context.
        Context appContext = ctx.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        // The capture runs on AffiliateCapture.captureScope with default start, and its outcome
        // reaches the SwitchCallback built above.
        BuildersKt.launch(AffiliateCapture.captureScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureCodeAction(appContext, code, layer, handler, onResult, null));
    }

    /** Logs a dismissal when the sheet closes without a submitted claim. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The check runs before super.onDismiss, so the log is written while the fragment is still
        // being dismissed.
        if (!isSubmitted) {
            AppHelpers.logClaimPrompt("dismissed", "manual_entry");
        }
        super.onDismiss(dialog);
    }
}
