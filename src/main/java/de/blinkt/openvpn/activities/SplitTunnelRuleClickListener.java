/*
 * Handles the two buttons of the split tunnel rule editor: kind 0 closes the activity, and any
 * other kind validates the typed text and adds it to the activity's rules list. For type "IP" the
 * input goes through HostUtils.normalizeIpAddress, and for any other type through
 * HostUtils.extractDomain. A null result shows an error message for that type. A valid result
 * hides the error, appends the value if it is not already listed (with a haptic tap), clears the
 * input and re-renders. input, error and type must be set on the activity before a click, or an
 * uninitialized-property exception is thrown.
 */
package de.blinkt.openvpn.activities;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import app.vpn2.HostUtils;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SplitTunnelRuleClickListener implements View.OnClickListener {

    public final int kind;

    public final SplitTunnelRuleEditorActivity activity;

    public SplitTunnelRuleClickListener(SplitTunnelRuleEditorActivity splitTunnelRuleEditorActivity, int i3) {
        this.kind = i3;
        this.activity = splitTunnelRuleEditorActivity;
    }

    /**
     * Reads rules and input from the activity passed in, but reads type, error and the later input
     * from this.activity. onClick passes this.activity, so both refer to the same object.
     */
    public final void addRule(SplitTunnelRuleEditorActivity splitTunnelRuleEditorActivity, View view) {
        ArrayList arrayList = splitTunnelRuleEditorActivity.rules;
        EditText editText = splitTunnelRuleEditorActivity.input;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
        Editable text = editText.getText();
        String string = text != null ? text.toString() : null;
        String str = this.activity.type;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
            throw null;
        }
        // Any type other than exactly "IP" (case-sensitive) is treated as a domain rule.
        String normalized = str.equals("IP") ? HostUtils.normalizeIpAddress(string) : HostUtils.extractDomain(string);
        // A null result means the text was rejected. The error is shown, and the input is neither
        // cleared nor re-rendered.
        if (normalized == null) {
            TextView textView = this.activity.error;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("error");
                throw null;
            }
            String str2 = this.activity.type;
            if (str2 != null) {
                textView.setText(str2.equals("IP") ? "Enter a valid IP or CIDR (e.g. 10.0.0.0/8)." : "Enter a valid domain (e.g. example.com).");
                TextView textView2 = this.activity.error;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("error");
                    throw null;
                }
                // 0 is View.VISIBLE. The early return skips clearing the input and calling
                // renderRules.
                textView2.setVisibility(0);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("type");
            throw null;
        }
        TextView textView3 = this.activity.error;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            throw null;
        }
        // 8 is View.GONE, which hides any error left over from an earlier invalid attempt.
        textView3.setVisibility(8);
        // A rule already in the list is not added again.
        boolean exists = false;
        if (arrayList == null || !arrayList.isEmpty()) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                // The check compares the normalized strings exactly, so two inputs that normalize
                // to the same text count as one rule.
                if (Intrinsics.areEqual((String) arrayList.get(i), normalized)) {
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            arrayList.add(normalized);
            EditText editText2 = this.activity.input;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("input");
                throw null;
            }
            // Haptic feedback is tried only for a newly added rule. A SecurityException is logged
            // to Crashlytics and any other exception is ignored, so a feedback failure cannot stop
            // the add.
            if (editText2.isHapticFeedbackEnabled()) {
                try {
                    editText2.performHapticFeedback(1);
                } catch (SecurityException e2) {
                    try {
                        FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                    } catch (Throwable th2) {
                        ResultKt.createFailure(th2);
                    }
                } catch (Exception unused) {
                }
            }
        }
        EditText editText3 = this.activity.input;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("input");
            throw null;
        }
        // The input is cleared and renderRules runs both for a new rule and for a duplicate.
        editText3.setText("");
        this.activity.renderRules();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i3 = this.kind;
        SplitTunnelRuleEditorActivity splitTunnelRuleEditorActivity = this.activity;
        switch (i3) {
            case 0:
                int marker = SplitTunnelRuleEditorActivity.INIT_MARKER;
                // Kind 0 simply finishes the editor, ignoring any text still in the input.
                splitTunnelRuleEditorActivity.finish();
                break;
            default:
                addRule(splitTunnelRuleEditorActivity, view);
                break;
        }
    }
}
