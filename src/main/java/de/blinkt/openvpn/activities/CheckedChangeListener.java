package de.blinkt.openvpn.activities;

import android.widget.CompoundButton;

import app.feedback.FeedbackUiState;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * A switch's listener that the shrinker merged for several screens; kind 7, the only one that the
 * files use, is the feedback sheet's "I'd like a reply" switch: its state goes into the sheet's
 * view model (FeedbackUiState.replyWanted), which the send hands on.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MutableStateFlow state = ((FeedbackSheetFragment) this.target).getViewModel().stateFlow;
        Object current;
        // Mask 895 takes only replyWanted from the arguments and keeps every other field.
        while (((FeedbackUiState) (current = state.getValue())).replyWanted != isChecked
                && !state.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, null, false, false, null, null, isChecked, null, null, 895))) {
        }
    }
}
