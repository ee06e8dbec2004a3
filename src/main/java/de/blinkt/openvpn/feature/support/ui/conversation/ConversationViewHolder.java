/*
 * Plain RecyclerView holder that only wraps the given item view and has no bindings of its own.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;


public final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public ConversationViewHolder(View view) {
        super(view);
    }
}
