/*
 * Binds a list of Server records into RecyclerView rows. onCreateViewHolder inflates the server
 * row layout and wraps it in a ServerViewHolder that holds this adapter. onBindViewHolder fills
 * the row for the server at that position: its name, a tinted circular status dot, an empty button
 * label in the inactive colour, a hidden connecting spinner and a click listener. getItemCount and
 * onBindViewHolder both read the public servers list directly.
 */
package de.blinkt.openvpn.vpnservice.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ServerViewHolder;

import de.blinkt.openvpn.activities.ClickActionListener;
import de.blinkt.openvpn.vpnservice.model.Server;

import io.securevpn.android.R;

import java.util.List;
import java.util.Locale;

import util.AppLog;

import kotlin.jvm.functions.Function1;

public final class ServerAdapter extends RecyclerView.Adapter<ServerViewHolder> {

    public List<Server> servers;
    public final String tag;

    // The click callbacks are accepted but not kept by the adapter.
    public ServerAdapter(List<Server> servers, Function1 onServerClick, Function1 onServerMenuClick) {
        this.servers = servers;
        this.tag = "ServerAdapter";
    }

    @Override
    public final int getItemCount() {
        return this.servers.size();
    }

    @Override
    public final void onBindViewHolder(ServerViewHolder serverViewHolder, int n) {
        // Position n comes from the RecyclerView and must lie within servers; List.get throws for
        // an index outside it.
        Server server = this.servers.get(n);

        View view = serverViewHolder.statusIndicator;

        TextView textView = serverViewHolder.connectButton;

        ServerAdapter serverAdapter = serverViewHolder.adapter;

        View view2 = serverViewHolder.itemView;

        serverViewHolder.serverNameView.setText(server.getName());

        if (server.getPing() > 0L && server.getPing() < Long.MAX_VALUE) {
            server.getPing();
        }
        String ip = server.getIp();
        if (ip != null && ip.length() != 0) {
            server.getIp();
            Number port = server.getPort();
            if (port != null) {
                AppLog.prefix(port.intValue(), ":");
            }
        }
        String string = server.getStatus();
        if (string != null) {
            string = string.toLowerCase(Locale.ROOT);
        } else {
            // A missing status counts as active.
            string = "active";
        }
        // Status is lowered with Locale.ROOT before comparing, so "Active" or "MEDIUM" still
        // match; any other value, e.g. "down", falls through to the inactive colour.
        int n2 = string.equals("active") ? R.color.vpn_status_active : (string.equals("medium") ? R.color.vpn_status_medium : R.color.vpn_status_inactive);
        // The circle background is set first so that the tint on the next line colours that shape.
        view.setBackgroundResource(R.drawable.circle_shape);
        view.setBackgroundTintList(view2.getContext().getColorStateList(n2));
        // Clears any background the recycled row view still carries.
        view2.setBackground(null);

        View progressBar = view2.findViewById(R.id.progressBarConnecting);
        server.getId();
        server.getId();
        // 8 is View.GONE: the spinner is hidden on every bind, so a recycled row does not keep one
        // from a server it showed earlier; 0 below is View.VISIBLE.
        progressBar.setVisibility(8);
        textView.setText("");
        textView.setTextColor(view2.getContext().getColor(R.color.vpn_status_inactive));
        textView.setVisibility(0);
        // A new listener is set on each bind so a click refers to the server bound now, not one
        // from an earlier use of this recycled holder.
        view2.setOnClickListener(new ClickActionListener(serverAdapter, server, serverViewHolder, 9));
    }

    @Override
    public final ServerViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vpn_server, viewGroup, false);
        // The holder is given this adapter, which onBindViewHolder later reads back and passes to
        // the row's click listener.
        return new ServerViewHolder(this, itemView);
    }
}
