package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.feedback.FeedbackUiState;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.fragments.RecoverAccountSheet;
import de.blinkt.openvpn.fragments.ReportIssueFragment;
import de.blinkt.openvpn.fragments.SuggestFeatureFragment;
import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;

import io.securevpn.android.R;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The app's own text watcher (not appcompat's), chosen by kind; kind 8 counts the suggest-feature
 * text against its 1000-character limit, kind 7 the report's details against 500, kind 13 narrows the
 * TV locations list to the search text.
 */
public final class InputTextWatcher implements TextWatcher {
    private final int kind;
    private final Object host;

    public InputTextWatcher(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kind 4: the split-tunnel apps search narrows the app list.
        if (kind == 4) ((de.blinkt.openvpn.activities.SplitTunnelAppsActivity) host).applyFilter();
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
        if (kind == 14) feedbackTextChanged((FeedbackSheetFragment) host, s.toString());
        if (kind == 13) de.blinkt.openvpn.tv.TvLocationsFragment.applyFilter((de.blinkt.openvpn.tv.TvLocationsFragment) host, false);
        // Kind 10: the country picker's search narrows its list.
        if (kind == 10) ((CountryPickerDialogFragment) host).filterCountries(s.toString());
        // Kind 11: the leaderboard's search box narrows its ranks.
        if (kind == 11) ((LeaderboardFragment) host).getViewModel().search(s.toString());
    }

    /** Kind 6: an edit of the recover-account sheet's email hides its error and re-checks the send button. */
    private static void recoverEmailChanged(RecoverAccountSheet sheet) {
        if (sheet.errorText != null) sheet.errorText.setVisibility(android.view.View.GONE);
        sheet.updateSendButton();
    }

    /** Kind 14: the feedback sheet's typed answer goes into its view model's state. */
    private static void feedbackTextChanged(FeedbackSheetFragment fragment, String text) {
        MutableStateFlow state = fragment.getViewModel().stateFlow;
        Object current;
        do {
            current = state.getValue();
        } while (!state.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, text, false, false, null, null, false, null, null, 1019)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
