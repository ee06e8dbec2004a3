/*
 * Dispatches the Shield tab's row clicks by kind. While the fragment's binding is null, no kind
 * does anything. Lists and the resolver picker open as dialogs through showDialogWhenResumed. The
 * blocklist refetch runs as a coroutine in the view's lifecycle scope.
 */
package de.blinkt.openvpn.fragments;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwnerKt;

import de.blinkt.openvpn.fragments.antivirus.AvListBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.ResolverPickerBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.DohProvider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The Shield tab's rows: kind 0 the block history, 5 the allowlist and 6 the manual list (each an
 * AvListBottomSheet of that mode), 1 the link scan (the cross-link card), 2 opens or closes the
 * advanced section, 3 fetches the saved blocklist URL again, 4 the resolver picker.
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
        if (fragment.binding == null) return;
        switch (kind) {
            case 0:
                openList("history");
                break;
            case 1:
                // Reuses the tool card's link-scan action, so both open the same "url_scan" sheet.
                new ShieldAction(fragment, 0).invoke();
                break;
            case 2:
                View content = fragment.binding.advancedContent;
                // A visible section becomes gone, and a gone or invisible one becomes visible.
                content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 3:
                // The URL is read from the state at click time. The launched fetch is cancelled
                // along with the view's lifecycle.
                String url = fragment.getViewModel().getUiState().getValue().getCustomUrl();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> fragment.getViewModel().fetchBlocklist(url, (kotlin.coroutines.Continuation) continuation));
                break;
            case 4:
                ResolverPickerBottomSheet picker = new ResolverPickerBottomSheet();
                // Picks the provider whose label equals the state's provider name, with the last
                // match winning. When nothing matches, the picker is told CLOUDFLARE.
                DohProvider current = DohProvider.CLOUDFLARE;
                for (DohProvider provider : DohProvider.values()) {
                    if (provider.label.equals(fragment.getViewModel().getUiState().getValue().getDohProviderName())) current = provider;
                }
                // The picker receives the enum constant's name under "current", not its label.
                picker.setArguments(BundleKt.bundleOf(new Pair("current", current.name())));
                fragment.showDialogWhenResumed(picker, "resolver_picker");
                break;
            case 5:
                openList("allow");
                break;
            case 6:
                openList("manual");
                break;
        }
    }

    private void openList(String mode) {
        // The sheet is built only when the view model hands back its arguments. All three modes
        // share the "av_list" tag.
        fragment.getViewModel().loadListArgs(mode, args -> {
            AvListBottomSheet sheet = new AvListBottomSheet();
            sheet.setArguments(args);
            fragment.showDialogWhenResumed(sheet, "av_list");
            return Unit.INSTANCE;
        });
    }
}
