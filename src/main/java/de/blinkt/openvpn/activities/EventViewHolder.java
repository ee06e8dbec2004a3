/*
 * Holds the three text views of one RecyclerView row, looked up once when the holder is built so
 * binding code can fill in action, date and reason text without repeated view searches.
 */
package de.blinkt.openvpn.activities;

import android.view.View;
import android.widget.TextView;


import io.securevpn.android.R;
import androidx.recyclerview.widget.RecyclerView;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final TextView actionView;
    public final TextView dateView;
    public final TextView reasonView;

    public EventViewHolder(View view) {
        super(view);
        this.actionView = (TextView) view.findViewById(R.id.tvAction);
        this.dateView = (TextView) view.findViewById(R.id.tvDate);
        this.reasonView = (TextView) view.findViewById(R.id.tvReason);
    }
}
