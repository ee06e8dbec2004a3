/*
 * Drives the TV home screen from VPN state. render maps each VpnState through
 * ConnectionUtils.mapStateToStatus into a status kind, a paused flag and an action, then sets the
 * icon, title, detail line and primary button text from them. Two coroutines feed it, both in the
 * view lifecycle scope: a refresh started in onViewCreated and a sync started on every onStart.
 * The pending flag and timeoutTask work as a pair: while pending is set, render drops every update
 * until the tunnel reports BUSY or ON. The timeout callback is removed from the root view at that
 * point and again when the view is destroyed. Every UI method returns early when binding is null.
 */
package de.blinkt.openvpn.tv;



import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;


import de.blinkt.openvpn.databinding.TvHomeBinding;

import io.securevpn.android.R;

import java.util.Locale;

import tasks.TimeoutTask;

import vpn.VpnState;

import app.tv.ObserveVpnStateKt;
import app.tv.TvHomeClickListener;
import app.tv.UpdateHomeLocationKt;
import app.tv.TvLocation;
import app.tv.TvStatus;
import app.tv.TvStatusKind;


import app.tunnel.ConnectionUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * TV home screen: a status icon, status title and detail, and the main
 * connect/disconnect button.
 */
public final class TvHomeFragment extends Fragment {
    public TvHomeBinding binding;
    /**
     * Location chosen by the user; render falls back to its country code when the tunnel reports
     * none.
     */
    public TvLocation location;
    public boolean pending;
    /**
     * Removed from the root view's queue once pending ends or the view is destroyed.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(21, this);

    public TvHomeFragment() {
        super(R.layout.tv_home);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        TvHomeBinding tvHomeBinding = this.binding;
        if (tvHomeBinding != null) {
            View view = tvHomeBinding.rootView;
            if (view != null) {
                // Drops any queued timeout before the binding is cleared.
                view.removeCallbacks(this.timeoutTask);
            }
        }
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        Context contextApplicationContext = requireContext().getApplicationContext();
        // Runs on every start, including a return to this screen, and is cancelled when the view
        // is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> UpdateHomeLocationKt.updateHomeLocation(this, contextApplicationContext, c));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        TvHomeBinding tvHomeBindingBind = TvHomeBinding.bind(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvHomeBindingBind, "bind(...)");
        this.binding = tvHomeBindingBind;
        TvHomeBinding binding = tvHomeBindingBind;
        AppCompatButton primaryButton = binding.tvPrimary;
        primaryButton.setOnClickListener(new TvHomeClickListener(this, 0));
        binding.tvLocationButton.setOnClickListener(new TvHomeClickListener(this, 1));
        binding.tvAccountButton.setOnClickListener(new TvHomeClickListener(this, 2));
        // The refresh coroutine lives only as long as the view.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> ObserveVpnStateKt.observeVpnState(this, c));

        // Give the primary button the initial focus.
        primaryButton.requestFocus();
    }

    /**
     * Takes resource ids, not values: colorRes is resolved through the context and applied as a
     * single-colour tint.
     */
    public final void setStatusIcon(int iconRes, int colorRes) {
        TvHomeBinding tvHomeBinding = this.binding;
        if (tvHomeBinding == null) {
            return;
        }
        ImageView imageView = tvHomeBinding.tvStatusIcon;
        imageView.setImageResource(iconRes);
        imageView.setImageTintList(ColorStateList.valueOf(requireContext().getColor(colorRes)));
    }

    public final void render(VpnState state) {
        String str;
        String string2;
        TvHomeBinding tvHomeBinding = this.binding;
        if (tvHomeBinding == null) {
            return;
        }
        AppCompatButton appCompatButton = tvHomeBinding.tvPrimary;
        TvStatus tvStatusMapStateToStatus = ConnectionUtils.mapStateToStatus(state.status, state.statusExtra, state.statusDetail);
        boolean z = tvStatusMapStateToStatus.isPaused;
        TvStatusKind tvStatusKind = tvStatusMapStateToStatus.kind;
        boolean z2 = this.pending;
        // Example: after pending is set, an OFF update is ignored and leaves the screen as it was;
        // the first BUSY clears pending and renders.
        if (z2) {
            // While a connect is pending, ignore updates until the tunnel is starting or up
            if (tvStatusKind == TvStatusKind.BUSY || tvStatusKind == TvStatusKind.ON) {
                this.pending = false;
                tvHomeBinding.rootView.removeCallbacks(this.timeoutTask);
            } else {
                return;
            }
        }
        // Cases follow the declaration order of TvStatusKind's constants, so reordering that enum
        // changes which icon each kind gets.
        switch (tvStatusKind.ordinal()) {
            case 0:
                setStatusIcon(R.drawable.ic_dwm_shield_off, R.color.tv_status_gray);
                break;
            case 1:
                setStatusIcon(R.drawable.ic_shield, R.color.tv_status_blue);
                break;
            case 2:
                setStatusIcon(R.drawable.ic_dwm_shield_check, R.color.tv_status_green);
                break;
            case 3:
                setStatusIcon(R.drawable.ic_dwm_shield_warning, R.color.tv_status_orange);
                break;
            case 4:
                setStatusIcon(R.drawable.ic_dwm_shield_warning, R.color.tv_status_red);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Paused overrides the title for every kind, while the detail text below tells paused
        // apart only in case 3.
        tvHomeBinding.tvStatusTitle.setText(z ? R.string.tv_status_paused : tvStatusKind == TvStatusKind.OFF ? R.string.tv_status_off : tvStatusKind == TvStatusKind.BUSY ? R.string.tv_status_busy : tvStatusKind == TvStatusKind.ON ? R.string.tv_status_on : tvStatusKind == TvStatusKind.BLOCKED ? R.string.tv_status_blocked : R.string.tv_status_failed);

        // Country name from the tunnel's country code, else from the chosen location
        str = null;
        String str2 = state.countryCode;
        // A blank tunnel code counts as absent, so the chosen location is used instead.
        if (str2 != null && StringsKt.isBlank(str2)) {
            str2 = null;
        }
        if (str2 != null) {
            String upperCase = StringsKt.trim(str2).toString();
            Locale locale = Locale.ROOT;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String upperCase2 = upperCase.toUpperCase(locale);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
            str = "";
            if (upperCase2.length() != 0) {
                // Example: " se " becomes SE and then that country's display name in the default
                // locale; a code whose display name is blank is shown as the code itself.
                str = new Locale("", upperCase2).getDisplayCountry();
                if (StringsKt.isBlank(str)) {
                    str = upperCase2;
                }
            }
        } else {
            TvLocation tvLocation = this.location;
            if (tvLocation != null) {
                String countryCode = tvLocation.countryCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryCode, "countryCode");
                String upperCase3 = StringsKt.trim(countryCode).toString();
                Locale locale2 = Locale.ROOT;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale2, "ROOT");
                String upperCase4 = upperCase3.toUpperCase(locale2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase4, "toUpperCase(...)");
                // A code that is empty after trimming leaves an empty, non-null name, so the
                // detail lines below format it in rather than using their plain fallbacks.
                str = "";
                if (upperCase4.length() != 0) {
                    str = new Locale("", upperCase4).getDisplayCountry();
                    if (StringsKt.isBlank(str)) {
                        str = upperCase4;
                    }
                }
            }
        }
        TextView textView = tvHomeBinding.tvStatusDetail;
        switch (tvStatusKind.ordinal()) {
            case 0:
                string2 = getString(R.string.tv_detail_off);
                break;
            case 1:
                // getString does not return null, so the fallback runs only when no country name
                // was found.
                if (str == null || (string2 = getString(R.string.tv_detail_busy, str)) == null) {
                    string2 = getString(R.string.tv_detail_starting);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                }
                break;
            case 2:
                if (str == null || (string2 = getString(R.string.tv_detail_on, str)) == null) {
                    string2 = getString(R.string.tv_detail_on_plain);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                }
                break;
            case 3:
                string2 = getString(z ? R.string.tv_detail_paused : R.string.tv_detail_blocked);
                break;
            case 4:
                string2 = getString(R.string.tv_detail_failed);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        textView.setText(string2);
        // Every render leaves the button enabled, whatever state is shown.
        appCompatButton.setEnabled(true);
        int textRes;
        // The action's enum order maps to connect, cancel and disconnect, and the label is a
        // string resource id.
        switch (tvStatusMapStateToStatus.action.ordinal()) {
            case 0:
                textRes = R.string.tv_action_connect;
                break;
            case 1:
                textRes = R.string.tv_action_cancel;
                break;
            case 2:
                textRes = R.string.tv_action_disconnect;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        appCompatButton.setText(textRes);
    }
}
