/*
 * Runs after every edit of the field. The clear button shows only while the text is non-empty, and
 * the fragment's validator re-checks the form so the send button follows the new text.
 */
package de.blinkt.openvpn.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;

/** Watches the report's website field: shows its clear button while it has text, checks the form. */
public final class CharCountWatcher implements TextWatcher {
    private final View clearButton;
    private final FragmentReportIssueBinding binding;
    private final ReportIssueFragment fragment;

    public CharCountWatcher(View clearButton, FragmentReportIssueBinding binding, ReportIssueFragment fragment) {
        this.clearButton = clearButton;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Skipped while the fragment has not yet created its validator.
        if (fragment.inputValidator != null) fragment.inputValidator.update();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
