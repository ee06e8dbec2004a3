/*
 * Text watcher shared by two composer fields and chosen by action: 0 copies the message text into
 * the view model state, and any other number copies the e-mail. Only afterTextChanged acts; the
 * before and during callbacks and the private helpers do nothing. An update is skipped when the
 * value already matches state. Otherwise it is applied with a compare-and-set loop that retries on
 * concurrent changes.
 */
package app.support.compose;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.text.StringUtils;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;
import ej.MutableStateFlow;

public final class ComposerTextWatcher implements TextWatcher {

    public final int action;
    public final SupportComposerFragment fragment;

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {

        int action = this.action;
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        int action = this.action;
    }

    public final void afterTextChanged(Editable editable) {

        switch (this.action) {
            case 0 : {
                SupportComposerViewModel model = fragment.getViewModel();
                // A null editable is treated as empty text.
                String it = editable != null ? editable.toString() : null;
                // The text passes through StringUtils.B0 with 2000 before comparison, so state
                // holds that result rather than the raw editable.
                String text = StringUtils.B0(2000, it != null ? it : "");
                MutableStateFlow state = model.state;
                // Equal text skips the update, so state is not rewritten with an identical value.
                if (!text.equals(((ComposerUiState) state.j()).text)) {

                    Object value;
                    do {

                        value = state.j();
                    } while (!state.i(value, ComposerUiState.copy((ComposerUiState) value, text, null, false, false, false, false, null, null, null, null, 2046)));
                }

                return;
            }
            default : {
                SupportComposerViewModel model = fragment.getViewModel();
                String it = editable != null ? editable.toString() : null;
                String newEmail = it != null ? it : "";
                MutableStateFlow state = model.state;
                if (!newEmail.equals(((ComposerUiState) state.j()).email)) {

                    // Set on any real change, before the state update.
                    model.emailEdited = true;

                    Object value;
                    ComposerUiState current;
                    do {

                        value = state.j();
                        // The error stays visible only if it already was and the new address still
                        // validates as Outcome, so typing can hide the error but never shows it.
                        current = (ComposerUiState) value;
                    } while (!state.i(value, ComposerUiState.copy(current, null, newEmail, current.emailErrorVisible && EmailValidator.validate(newEmail) instanceof Outcome, false, false, false, null, null, null, null, 2035)));
                }

                return;
            }
        }

    }

    public ComposerTextWatcher(SupportComposerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    private final void onTextReplaced(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextRemoved(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextEditStart(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextEditEnd(int start, int before, int count, CharSequence sequence) {
    }
}
