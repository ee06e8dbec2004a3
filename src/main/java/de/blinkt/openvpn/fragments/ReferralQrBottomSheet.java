/*
 * Bottom sheet that inflates its layout through view binding and shows the URL from the "arg_url"
 * argument. It wires the close button and the URL pill to ReferralClickListener instances,
 * numbered 0 and 1, and launches ReferralLoader on the view lifecycle scope. The binding is
 * cleared in onDestroyView.
 */
package de.blinkt.openvpn.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.blinkt.openvpn.databinding.BottomsheetReferralQrBinding;
import io.securevpn.android.R;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReferralQrBottomSheet extends BottomSheetDialogFragment {
    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    public BottomsheetReferralQrBinding binding;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final BottomsheetReferralQrBinding bind = BottomsheetReferralQrBinding.bind(inflater.inflate(R.layout.bottomsheet_referral_qr, container, false));
        this.binding = bind;
        final LinearLayout root = bind.rootView;
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        final BottomsheetReferralQrBinding binding = this.binding;
        final TextView tvUrl = binding.tvUrl;
        // requireArguments throws if the sheet was created without arguments; a missing "arg_url"
        // key just shows an empty string.
        final String string = this.requireArguments().getString("arg_url");
        String text;
        if (string == null) {
            text = "";
        }
        else {
            text = string;
        }
        tvUrl.setText(text);
        this.binding.btnClose.setOnClickListener(new ReferralClickListener(this, 0));
        this.binding.urlPill.setOnClickListener(new ReferralClickListener(this, 1));
        // ReferralLoader runs on the view lifecycle's scope, so it is cancelled together with the
        // view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReferralLoader(this, null));
    }
}
