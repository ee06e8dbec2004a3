/*
 * Collects an email in a bottom sheet and starts an account recovery request with it. The field is
 * prefilled from the "email" argument on first creation only. Send taps and the editor action lead
 * to sendRecovery, which trims the text and checks it against Patterns.EMAIL_ADDRESS. On a match
 * it hides the keyboard, sets sending and starts SendRecoveryCoroutineKt.sendRecovery on the view
 * lifecycle scope. The sending flag blocks repeat sends and, through updateSendButton, sets the
 * button's label, enabled state and tint.
 */
package de.blinkt.openvpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.securevpn.android.R;
import session.SessionManager2;
import app.shared.Analytics;
import app.shared.TapToHideKeyboardListener;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Bottom sheet that collects an email and submits an account recovery request.
 */
public final class RecoverAccountSheet extends BottomSheetDialogFragment {
    /**
     * These three view references are set in onViewCreated, cleared in onDestroyView, and
     * null-checked at every use.
     */
    public EditText emailField;

    public TextView errorText;

    public TextView sendButton;

    /**
     * Set true when a request is launched; while true, sendRecovery returns at once and
     * updateSendButton keeps the button disabled.
     */
    public boolean sending;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.sheet_recover_account, container, false);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        this.emailField = null;
        this.errorText = null;
        this.sendButton = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Dialog h0 = this.getDialog();
        if (h0 != null) {
            // The Material dialog's sheet container is made transparent, so the rounded background
            // set in onViewCreated shows through.
            final View viewById = h0.findViewById(R.id.design_bottom_sheet);
            if (viewById != null) {
                viewById.setBackgroundColor(0);
            }
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        String email = null;
        Analytics.logEvent("recover_account_sheet_opened", null);
        // Session state is initialised before the sheet is used, using the static init entry
        // point.
        SessionManager2.init(this.requireContext());
        final GradientDrawable background = new GradientDrawable();
        final float density = this.getResources().getDisplayMetrics().density;
        // A 20 dp radius is converted to pixels; at density 3 that is 60 px. The radii array lists
        // x/y pairs for top-left, top-right, bottom-right and bottom-left.
        final float n = 20 * density;
        // Round only the top corners.
        background.setCornerRadii(new float[] { n, n, n, n, 0.0f, 0.0f, 0.0f, 0.0f });
        final Context context = this.requireContext();
        final TypedValue value = new TypedValue();
        int color;
        // The colour comes from the theme attribute as a resource or an inline value, with
        // surface_color as the fallback when the attribute is missing.
        if (context.getTheme().resolveAttribute(R.attr.themeCardElevated, value, true)) {
            final int resourceId = value.resourceId;
            if (resourceId != 0) {
                color = context.getColor(resourceId);
            }
            else {
                color = value.data;
            }
        }
        else {
            color = context.getColor(R.color.surface_color);
        }
        background.setColor(color);
        view.setBackground(background);
        this.emailField = (EditText)view.findViewById(R.id.etRecoverEmail);
        this.errorText = (TextView)view.findViewById(R.id.tvRecoverError);
        this.sendButton = (TextView)view.findViewById(R.id.btnSendRecovery);
        // Prefilling only when there is no saved state keeps a restored field's edited text
        // instead of resetting it to the argument.
        if (savedInstanceState == null) {
            final EditText emailField = this.emailField;
            if (emailField != null) {
                final BaseBundle arguments = this.getArguments();
                if (arguments != null) {
                    // A missing arguments bundle or missing "email" key leaves the field empty.
                    email = arguments.getString("email");
                }
                String text = "";
                if (email != null) {
                    text = email;
                }
                emailField.setText(text);
            }
        }
        final EditText emailField2 = this.emailField;
        if (emailField2 != null) {
            emailField2.addTextChangedListener(new androidx.appcompat.widget.InputTextWatcher(6, this));
        }
        final EditText emailField3 = this.emailField;
        if (emailField3 != null) {
            emailField3.setOnEditorActionListener(new EditorActionAdapter(0, this));
        }
        final TextView sendButton = this.sendButton;
        if (sendButton != null) {
            sendButton.setOnClickListener(new RecoverSheetClickListener(this, 0));
        }
        view.findViewById(R.id.btnRecoverCancel).setOnClickListener(new RecoverSheetClickListener(this, 1));
        // The root view gets a TapToHideKeyboardListener with two fresh float refs and the
        // device's scaled touch slop.
        new View[] { view }[0].setOnTouchListener(new TapToHideKeyboardListener(new Ref.FloatRef(), new Ref.FloatRef(), ViewConfiguration.get(view.getContext()).getScaledTouchSlop()));
        // Runs once so the button starts in a state that matches the prefilled text.
        this.updateSendButton();
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext(), this.getTheme());
        final Window window = dialog.getWindow();
        if (window != null) {
            // Resize with the soft keyboard.
            window.setSoftInputMode(16);
        }
        // State 3 is STATE_EXPANDED, and skipping the collapsed state means dragging down
        // dismisses the sheet rather than stopping halfway.
        dialog.getBehavior().setState(3);
        dialog.getBehavior().setSkipCollapsed(true);
        return dialog;
    }

    /**
     * Runs only when no request is in flight. The check order matters: sending is set only after
     * the email is valid and the keyboard is hidden, so an invalid address leaves the sheet ready
     * for another try.
     */
    public final void sendRecovery() {
        if (this.sending) {
            return;
        }
        final EditText emailField = this.emailField;
        Editable text;
        String string;
        String obj;
        // A missing field or text becomes "", and whitespace is trimmed, so a pasted address with
        // a trailing space still validates.
        if (emailField != null && (text = emailField.getText()) != null && (string = text.toString()) != null) {
            obj = StringsKt.trim(string).toString();
        }
        else {
            obj = null;
        }
        String s = obj;
        if (obj == null) {
            s = "";
        }
        final String s2 = s;
        // On a failed match the error text is shown and the method returns before any request or
        // state change.
        if (!Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
            final String string2 = this.getString(R.string.account_recover_email_invalid);
            final TextView errorText = this.errorText;
            if (errorText != null) {
                errorText.setText(string2);
            }
            final TextView errorText2 = this.errorText;
            if (errorText2 == null) {
                return;
            }
            errorText2.setVisibility(0);
            return;
        }
        final View d0 = this.getView();
        if (d0 != null) {
            // Hide the keyboard and drop focus before sending.
            final Object systemService = d0.getContext().getSystemService("input_method");
            InputMethodManager inputMethodManager;
            if (systemService instanceof InputMethodManager) {
                inputMethodManager = (InputMethodManager)systemService;
            }
            else {
                inputMethodManager = null;
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(d0.getWindowToken(), 0);
            }
            final View focus = d0.getRootView().findFocus();
            EditText focusedField;
            if (focus instanceof EditText) {
                focusedField = (EditText)focus;
            }
            else {
                focusedField = null;
            }
            if (focusedField != null) {
                focusedField.clearFocus();
            }
        }
        // The flag is set before updateSendButton so the button switches to the sending label and
        // turns disabled right away.
        this.sending = true;
        this.updateSendButton();
        // The application context is captured for the coroutine because it outlives this sheet.
        final Context applicationContext = this.requireContext().getApplicationContext();
        // The coroutine is tied to the view lifecycle, so it is cancelled if the sheet's view is
        // destroyed mid-request.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendRecoveryCoroutineKt.sendRecovery(this, applicationContext, s2, continuation));
    }

    /**
     * The button is enabled only when nothing is sending and the trimmed text is non-empty; format
     * is checked only in sendRecovery. For example, "   " leaves it disabled, while "abc" enables
     * it but fails on send.
     */
    public final void updateSendButton() {
        final TextView sendButton = this.sendButton;
        if (sendButton == null) {
            return;
        }
        final boolean sending = this.sending;
        boolean enabled = false;
        if (!sending) {
            final EditText emailField = this.emailField;
            String obj = null;
            if (emailField != null) {
                final Editable text = emailField.getText();
                if (text != null) {
                    final String string = text.toString();
                    if (string != null) {
                        obj = StringsKt.trim(string).toString();
                    }
                }
            }
            String s;
            if ((s = obj) == null) {
                s = "";
            }
            if (s.length() > 0) {
                enabled = true;
            }
        }
        sendButton.setEnabled(enabled);
        int n;
        if (this.sending) {
            n = R.string.account_recover_sending;
        }
        else {
            n = R.string.account_recover_send;
        }
        sendButton.setText(this.getString(n));
        final Context context = sendButton.getContext();
        int color;
        if (enabled) {
            final TypedValue value = new TypedValue();
            // The enabled tint is the theme's primary brand colour, resolved as a resource or an
            // inline value, falling back to brand_midnight_blue; disabled uses hint_gray.
            if (context.getTheme().resolveAttribute(R.attr.themePrimaryBrand, value, true)) {
                final int resourceId = value.resourceId;
                if (resourceId != 0) {
                    color = context.getColor(resourceId);
                }
                else {
                    color = value.data;
                }
            }
            else {
                color = context.getColor(R.color.brand_midnight_blue);
            }
        }
        else {
            color = context.getColor(R.color.hint_gray);
        }
        sendButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
