/*
 * One OnClickListener class serves six panel buttons. The index fixed at construction chooses
 * which static VoicePanelView handler receives the panel and the clicked view.
 */
package app.voice.ui;

import android.view.View;

import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;

public final class VoicePanelClickListener implements View.OnClickListener {
    public final int index;
    public final VoicePanelView panel;

    public VoicePanelClickListener(VoicePanelView panel, int index) {
        this.index = index;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 4 go to record, primary action, playback toggle, stop and cancel. Any other
        // value, including a negative one, falls through to the type-instead handler.
        switch (this.index) {
            case 0:
                VoicePanelView.onRecordTappedClick(this.panel, view);
                break;
            case 1:
                VoicePanelView.onPrimaryActionClick(this.panel, view);
                break;
            case 2:
                VoicePanelView.onPlaybackToggleClick(this.panel, view);
                break;
            case 3:
                VoicePanelView.onStopClick(this.panel, view);
                break;
            case 4:
                VoicePanelView.onCancelClick(this.panel, view);
                break;
            default:
                VoicePanelView.onTypeInsteadClick(this.panel, view);
                break;
        }
    }
}
