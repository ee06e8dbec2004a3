/*
 * Forwards clicks on the value proposition screen's two buttons to ValuePropFragment.onCtaClicked,
 * passing "cta" for kind 0 and "skip" for any other kind.
 */
package de.blinkt.openvpn.activities;

import android.view.View;

public final class ValuePropClickListener implements View.OnClickListener {

    public final int kind;

    public final ValuePropFragment fragment;

    public ValuePropClickListener(ValuePropFragment valuePropFragment, int i3) {
        this.kind = i3;
        this.fragment = valuePropFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onCtaClicked("cta");
                break;
            default:
                this.fragment.onCtaClicked("skip");
                break;
        }
    }
}
