package de.blinkt.openvpn.fragments;

import android.view.View;

import android.app.Dialog;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

/**
 * Kind 3: a country row of the country list connects to that country. Kind 2: a row of the variant-A
 * home's protocol picker (sheet, the row's protocol, the current one, the home): the sheet closes and
 * a protocol other than the current one is committed.
 */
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
        if (kind == 2) {
            ((Dialog) this.group).dismiss();
            if (!((String) this.adapter).equalsIgnoreCase((String) this.holder)) {
                ((HomeVariantAFragment) this.item).pickProtocol((String) this.adapter);
            }
            return;
        }
        ((CountryAdapter) this.adapter).onGroupClick.invoke((CountryGroup) this.group, "country_row");
    }
}
