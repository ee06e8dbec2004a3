/*
 * Sets up the TV no-plan screen once its view exists. It draws a QR code from the pricing URL and
 * label string resources at the card size and wires check-again and sign-out through one listener
 * class told apart by an index. It then starts a coroutine that receives this fragment and the
 * application context. binding is the only state and is cleared in onDestroyView; the coroutine
 * runs in the view lifecycle scope, so it ends with the view.
 */
package de.blinkt.openvpn.tv;


import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;


import de.blinkt.openvpn.databinding.TvNoPlanBinding;

import io.securevpn.android.R;

import premium.AppHelpers;

import app.tv.TvNoPlanClickListener;
import app.tv.TvSignedInEmailJobKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * TV screen shown when there is no active plan: a QR code for the pricing
 * page, a check-again button and a sign-out button.
 */
public final class TvNoPlanFragment extends Fragment {
    public TvNoPlanBinding binding;

    public TvNoPlanFragment() {
        super(R.layout.tv_no_plan);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Cleared so nothing reaches the destroyed view's widgets through this field.
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        TvNoPlanBinding tvNoPlanBindingBind = TvNoPlanBinding.bind(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvNoPlanBindingBind, "bind(...)");
        this.binding = tvNoPlanBindingBind;
        TvNoPlanBinding binding = tvNoPlanBindingBind;
        ImageView qrImage = binding.tvNoPlanQr;
        String string = getString(R.string.tv_qr_pricing_url);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = getString(R.string.tv_qr_pricing_label);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        AppHelpers.showQrCode(qrImage, string, string2, R.dimen.tv_qr_card);
        View checkAgainButton = binding.tvCheckAgain;
        checkAgainButton.setOnClickListener(new TvNoPlanClickListener(this, 0));
        binding.tvNoPlanSignOut.setOnClickListener(new TvNoPlanClickListener(this, 1));
        Context contextApplicationContext = requireContext().getApplicationContext();
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> TvSignedInEmailJobKt.TvSignedInEmailJob(this, contextApplicationContext, c));
        // Initial D-pad focus lands on check-again.
        checkAgainButton.requestFocus();
    }
}
