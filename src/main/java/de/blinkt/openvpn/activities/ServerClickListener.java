package de.blinkt.openvpn.activities;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.ui.list.CityDividerItem;
import app.ui.list.ServerEntryItem;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;

/**
 * Taps chosen by kind: 3 the affiliate claim sheet's apply button, 5 a city divider of the
 * country list connects to that city's servers, 6 a server row connects to that server.
 */
public final class ServerClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ServerClickListener(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                // The affiliate claim sheet's apply button submits the typed code, as the
                // keyboard's done action does (ClaimEditorActionListener).
                EditText input = (EditText) this.third;
                String code = input.getText() != null ? input.getText().toString() : null;
                ((AffiliateClaimSheet) this.first).submitReferralCode((Context) this.second, code, "manual_entry");
                return;
            }
            case 5: {
                CityDividerItem item = (CityDividerItem) this.first;
                CountryAdapter adapter = (CountryAdapter) this.second;
                adapter.onGroupClick.invoke(new CountryGroup(item.countryName, item.servers), "city_row");
                return;
            }
            case 6: {
                CountryAdapter adapter = (CountryAdapter) this.first;
                ServerEntryItem item = (ServerEntryItem) this.third;
                adapter.onServerClick.invoke(item.server);
                return;
            }
            default:
                // Kinds 4 (split-tunnel apps) and 9 (the server list's rows) are ClickActionListener's.
                throw new IllegalStateException("ServerClickListener kind " + this.kind);
        }
    }
}
