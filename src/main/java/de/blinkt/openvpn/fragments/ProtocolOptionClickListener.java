package de.blinkt.openvpn.fragments;

import android.view.View;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

/** Kind 3: a country row of the country list connects to that country. */
public final class ProtocolOptionClickListener implements View.OnClickListener {
    public final Object group;
    public final Object adapter;
    public final Object holder;
    public final Object item;
    public final int kind;

    public ProtocolOptionClickListener(Object group, Object adapter, Object holder, Object item, int kind) {
        this.group = group;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((CountryAdapter) this.adapter).onGroupClick.invoke((CountryGroup) this.group, "country_row");
    }
}
