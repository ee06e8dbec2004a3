package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import de.blinkt.openvpn.fragments.RecoverAccountSheet;
import de.blinkt.openvpn.fragments.ReportIssueFragment;
import de.blinkt.openvpn.fragments.SuggestFeatureFragment;

import io.securevpn.android.R;

/**
 * The app's own text watcher (not appcompat's), chosen by kind; kind 8 counts the suggest-feature
 * text against its 1000-character limit, kind 7 the report's details against 500.
 */
public final class g2_2 implements TextWatcher {
    private final int kind;
    private final Object host;

    public g2_2(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 6) recoverEmailChanged((RecoverAccountSheet) host);
        if (kind == 8) {
            SuggestFeatureFragment fragment = (SuggestFeatureFragment) host;
            if (fragment.binding == null) return;
            fragment.binding.tvCharCount.setText(fragment.getString(R.string.ach_progress_fraction, s.length(), 1000));
        }
        if (kind == 7) {
            ReportIssueFragment fragment = (ReportIssueFragment) host;
            if (fragment.binding == null) return;
            fragment.binding.tvCharCount.setText(fragment.getString(R.string.ach_progress_fraction, s.length(), 500));
        }
    }

    /** Kind 6: an edit of the recover-account sheet's email hides its error and re-checks the send button. */
    private static void recoverEmailChanged(RecoverAccountSheet sheet) {
        if (sheet.errorText != null) sheet.errorText.setVisibility(android.view.View.GONE);
        sheet.updateSendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
