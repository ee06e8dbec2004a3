package de.blinkt.openvpn.fragments;

import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * ReportIssueFragment's providers for its SendController: 0 the fallback panel, 1 the screens,
 * 2 the hand-off (the send stays locked once the report went to the mail app).
 */
public final class ReportIssueCallback implements Function0<Object> {
    private final ReportIssueFragment fragment;
    private final int kind;

    public ReportIssueCallback(ReportIssueFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 2) {
            fragment.inputValidator.locked = true;
            return Unit.INSTANCE;
        }
        FragmentReportIssueBinding binding = fragment.binding;
        if (binding == null) return null;
        if (kind == 0) return new FallbackPanel(binding.errorBanner, binding.formScroll);
        return new Triple<>(binding.formScroll, binding.sentScroll, binding.tvSubmitLabel);
    }
}
