/*
 * Supplies the suggestion form's views to SendController when asked. Kind 0 builds a FallbackPanel
 * from the no-email banner and the form. Any other kind gives the form, the hand-off screen and
 * the submit button.
 */
package de.blinkt.openvpn.fragments;

import de.blinkt.openvpn.databinding.FragmentSuggestFeatureBinding;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;

/** SuggestFeatureFragment's providers for its SendController: 0 the fallback panel, 1 the screens. */
public final class SuggestCallback implements Function0<Object> {
    private final SuggestFeatureFragment fragment;
    private final int kind;

    public SuggestCallback(SuggestFeatureFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        FragmentSuggestFeatureBinding binding = fragment.binding;
        // Without a view this returns null, and SendController.show then changes nothing.
        if (binding == null) return null;
        if (kind == 0) return new FallbackPanel(binding.noEmailBanner, binding.formScroll);
        // The order matters: show hides the first view and reveals the second once handed off, and
        // it puts the send label on the third.
        return new Triple<>(binding.formScroll, binding.handoffScroll, binding.btnSubmit);
    }
}
