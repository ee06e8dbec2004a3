package de.blinkt.openvpn.feature.support.ui.conversation;

import android.view.View;

import androidx.recyclerview.widget.i2_2;

public final class ConversationViewHolder extends i2_2 {
    /**
     * Adds no fields or behaviour; it only wraps the given row view.
     */
    public ConversationViewHolder(View view) {
        super(view);
    }
}
