// SupportFeedbackSheetBinding's voice panel, which waits on VoicePanelView (left out: its recorder
// and player states are missing). This file is on left-out.txt; the lines go back at their places
// (the import, the field, the constructor's last parameter and its assignment, bind's lookup and
// argument) when VoicePanelView comes in, and the layout's feedbackVoicePanel (a FrameLayout
// meanwhile) becomes a VoicePanelView again.

import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;

// --
    /**
     * This is a view class from this app. bind casts whatever sits under R.id.feedbackVoicePanel
     * to VoicePanelView, so the layout must declare that class or a subclass.
     */
    @NonNull public final VoicePanelView feedbackVoicePanel;

// --
            @NonNull LinearLayout feedbackTextGroup, @NonNull TextView feedbackTextLimit,
            @NonNull VoicePanelView feedbackVoicePanel) {
// --
        this.feedbackVoicePanel = feedbackVoicePanel;

// --
            id = R.id.feedbackVoicePanel;
            VoicePanelView feedbackVoicePanel = (VoicePanelView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackVoicePanel == null) break missingId;

// --
                    feedbackTextLimit,
                    feedbackVoicePanel);
