package de.blinkt.openvpn.fragments;

import android.view.View;
import android.widget.ScrollView;

/** The "no mail app" banner of a mail form and the scroll that holds it. */
public final class FallbackPanel {
    public final View banner;
    public final ScrollView scroll;

    public FallbackPanel(View banner, ScrollView scroll) {
        this.banner = banner;
        this.scroll = scroll;
    }
}
