/*
 * Routes the suggestion screen's clicks by kind. Kind 1 hides the clicked banner view itself and
 * kind 2 starts sending the suggestion. Every other kind, 3 (done) included, goes back through the
 * activity's back dispatcher.
 */
package de.blinkt.openvpn.fragments;

import android.view.View;

/** SuggestFeatureFragment's clicks: 0 back, 1 the no-mail banner (dismissed), 2 send, 3 done. */
public final class SuggestClickListener implements View.OnClickListener {
    private final SuggestFeatureFragment fragment;
    private final int kind;

    public SuggestClickListener(SuggestFeatureFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                v.setVisibility(View.GONE);
                break;
            case 2:
                fragment.sendSuggestion();
                break;
            default:
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
