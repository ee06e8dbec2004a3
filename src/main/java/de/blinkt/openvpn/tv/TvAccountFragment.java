/*
 * Runs the TV account screen. onViewCreated binds the layout, wires the kill switch toggle and
 * four buttons to shared listener classes told apart by an index, and starts a refresh coroutine
 * tied to the view's lifecycle. The binding field is the shared state and is null outside the
 * view's life; at those times setProtocol still saves the choice but skips the label.
 * setKillSwitch is static and works from any Context: it persists the setting first and then
 * notifies the kill switch only if a handler exists.
 */
package de.blinkt.openvpn.tv;


import android.content.Context;
import android.os.Bundle;
import android.view.View;

import android.content.SharedPreferences;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;


import app.tv.TvAccountClickListener;
import app.tv.TvAccountRefresh;
import vpn.VpnProtocols;

import de.blinkt.openvpn.databinding.TvAccountBinding;

import de.blinkt.openvpn.activities.KillSwitchToggleListener;
import io.securevpn.android.R;
import killswitch.KillSwitchController;
import killswitch.KillSwitchRunnable;
import killswitch.KillSwitchSettings;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * TV account screen with the app version, the kill switch and the protocol choice.
 */
public final class TvAccountFragment extends Fragment {
    public TvAccountBinding binding;
    public boolean initialized;
    /**
     * Current protocol key, which keeps this default until setProtocol is called; getProtocolName
     * shows any key other than wireguard or openvpn under the vmpguard name.
     */
    public String protocol = "vmpguard";

    public TvAccountFragment() {
        super(R.layout.tv_account);
    }

    public static void setKillSwitch(Context context, boolean enabled) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("kill_switch_prefs", 0);
        KillSwitchSettings settings = new KillSwitchSettings(enabled, true);
        // apply() writes asynchronously, and unexpected_only is always stored as true whatever
        // enabled is.
        preferences.edit().putBoolean("enabled", settings.enabled).putBoolean("unexpected_only", true).apply();
        Context appContext = KillSwitchController.appContext;
        Handler handler = KillSwitchController.handler;
        // With no handler set, nothing is posted and only the saved preference changes.
        if (handler == null) {
            return;
        }
        handler.post(new KillSwitchRunnable(0, enabled));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Cleared so that later calls such as setProtocol don't touch views that are gone.
        this.binding = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        TvAccountBinding tvAccountBindingBind = TvAccountBinding.bind(view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvAccountBindingBind, "bind(...)");
        this.binding = tvAccountBindingBind;
        TvAccountBinding binding = tvAccountBindingBind;
        binding.tvVersion.setText(getString(R.string.tv_version, "1.2.0"));
        binding.tvKillSwitch.setOnCheckedChangeListener(new KillSwitchToggleListener(6, this));
        binding.tvProtocolButton.setOnClickListener(new TvAccountClickListener(this, 0));
        binding.tvUpdatesButton.setOnClickListener(new TvAccountClickListener(this, 1));
        binding.tvHelpButton.setOnClickListener(new TvAccountClickListener(this, 2));
        binding.tvAccountSignOut.setOnClickListener(new TvAccountClickListener(this, 3));
        Context contextApplicationContext = requireContext().getApplicationContext();
        // The view owner's lifecycle scope cancels this refresh when the view is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new TvAccountRefresh(this, contextApplicationContext).refresh(c));
        // Initial D-pad focus goes to the kill switch toggle.
        binding.tvKillSwitch.requestFocus();
    }

    public final void setProtocol(Context context, String protocol) {
        // Saved before the label update, so the choice persists even when there is no view.
        VpnProtocols.setPreferredProtocol(context, protocol);
        this.protocol = protocol;
        TvAccountBinding tvAccountBinding = this.binding;
        if (tvAccountBinding != null) {
            tvAccountBinding.tvProtocolButton.setText(getString(R.string.tv_protocol_value, getProtocolName(protocol)));
        }
    }

    public final String getProtocolName(String protocol) {
        // requireContext throws if the fragment is detached, before the protocol is even checked.
        Context context = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(protocol, "protocol");
        String name = context.getString(protocol.equals("wireguard") ? R.string.proto_name_wireguard
                : protocol.equals("openvpn") ? R.string.proto_name_openvpn
                : R.string.proto_name_vmpguard);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        return name;
    }
}
