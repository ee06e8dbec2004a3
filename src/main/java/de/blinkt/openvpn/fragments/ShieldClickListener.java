package de.blinkt.openvpn.fragments;

import android.view.View;

/**
 * The Shield tab's rows: kind 2 opens or closes the advanced section. Kinds 0, 1 and 3 to 6 open
 * the history, link scan, blocklist, resolver, allowlist and manual-list sheets, which are still
 * left out of the build (README).
 */
public final class ShieldClickListener implements View.OnClickListener {
    public final ShieldFragment fragment;
    public final int kind;

    public ShieldClickListener(ShieldFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2 && fragment.binding != null) {
            View content = fragment.binding.advancedContent;
            content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
