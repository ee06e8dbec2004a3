/*
 * Bottom sheet that audits nearby Wi-Fi networks once the app holds fine location permission and
 * location services are on. updateLocationState is the gate. Without permission it shows the grant
 * prompt, and with location off it shows an open-location prompt. Otherwise it shows a progress
 * bar and launches UpdateWifiAuditCoroutine. It runs from onViewCreated and again from onResume,
 * so coming back from settings rechecks the state. The binding exists only between onCreateView
 * and onDestroyView, and every helper reads it through this.binding.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.blinkt.openvpn.databinding.BottomsheetWifiAuditBinding;
import de.blinkt.openvpn.databinding.ItemShieldWifiBinding;
import app.dispatch2.CallbackDispatcher;
import io.securevpn.android.R;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WifiAuditBottomSheet extends BottomSheetDialogFragment {

    /**
     * Null whenever no view exists, so any code that can run after the view is gone must check it
     * first.
     */
    public BottomsheetWifiAuditBinding binding;
    /**
     * While true, onResume skips the recheck. showContent resets it to false.
     */
    public boolean locationRequested;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment starts. Results go to a CallbackDispatcher that holds this fragment.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new CallbackDispatcher(25, this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBindingBind = BottomsheetWifiAuditBinding.bind(inflater.inflate(R.layout.bottomsheet_wifi_audit, container, false));
        this.binding = bottomsheetWifiAuditBindingBind;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBindingBind);
        LinearLayout linearLayout = bottomsheetWifiAuditBindingBind.rootView;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
        return linearLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view, and keeping the binding would keep
        // the old views alive.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the recheck when the view is gone or while locationRequested is set.
        if (this.binding == null || this.locationRequested) {
            return;
        }
        updateLocationState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding);
        // The close button gets WifiAuditClickListener action 3. The prompt methods below wire
        // actions 0 to 2.
        bottomsheetWifiAuditBinding.btnClose.setOnClickListener(new WifiAuditClickListener(this, 3));
        updateLocationState();
    }

    /**
     * Builds one row per network without attaching it, since attachToRoot is false. The caller
     * adds the returned root. A blank or whitespace-only SSID shows "(hidden)". The meta line is
     * the encryption, a middle dot, then the formatted signal string. The warning icon is VISIBLE
     * (0) for open networks and GONE (8) otherwise.
     */
    public final LinearLayout inflateNetworkItem(LayoutInflater inflater, WifiNetworkEntry wifiNetworkEntry, ViewGroup parent) {
        ItemShieldWifiBinding itemShieldWifiBindingBind = ItemShieldWifiBinding.bind(inflater.inflate(R.layout.item_shield_wifi, parent, false));
        Intrinsics.checkNotNullExpressionValue(itemShieldWifiBindingBind, "inflate(...)");
        String ssid = wifiNetworkEntry.ssid;
        itemShieldWifiBindingBind.ssidText.setText(StringsKt.isBlank(ssid) ? "(hidden)" : ssid);
        itemShieldWifiBindingBind.metaText.setText(wifiNetworkEntry.encryption + " \u00b7 " + getString(R.string.shield_wifi_signal, Integer.valueOf(wifiNetworkEntry.signalLevel)));
        itemShieldWifiBindingBind.warningImage.setVisibility(wifiNetworkEntry.isOpen ? 0 : 8);
        LinearLayout linearLayout = itemShieldWifiBindingBind.root;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
        return linearLayout;
    }

    public final void updateLocationState() {
        // Any result other than 0 (PERMISSION_GRANTED) means the permission is not granted and
        // shows the non-permanent prompt.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            showPermissionPrompt(false);
            return;
        }
        Object systemService = requireContext().getSystemService("location");
        // A missing or unexpected system service counts as location off.
        LocationManager locationManager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
        boolean locationEnabled = false;
        if (locationManager != null) {
            if (locationManager.isLocationEnabled()) {
                locationEnabled = true;
            }
        }
        // Location off reuses the permission panel with location-off text, and the button gets
        // action 2.
        if (!locationEnabled) {
            showContent();
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding);
            bottomsheetWifiAuditBinding.tvPermissionBody.setText(R.string.shield_wifi_location_off_body);
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding2 = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding2);
            bottomsheetWifiAuditBinding2.btnGrantPermission.setText(R.string.shield_wifi_location_open);
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding3 = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding3);
            bottomsheetWifiAuditBinding3.btnGrantPermission.setOnClickListener(new WifiAuditClickListener(this, 2));
            return;
        }
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding4 = this.binding;
        // Returns quietly if the view is already gone.
        if (bottomsheetWifiAuditBinding4 == null) {
            return;
        }
        bottomsheetWifiAuditBinding4.permissionState.setVisibility(8);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding5 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding5);
        bottomsheetWifiAuditBinding5.contentScroll.setVisibility(8);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding6 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding6);
        bottomsheetWifiAuditBinding6.progressBar.setVisibility(0);
        // Runs in the view's lifecycle scope, so the audit is cancelled when the view is
        // destroyed. The progress bar stays until the coroutine changes it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateWifiAuditCoroutine(this));
    }

    /**
     * Hides the progress bar and the content list and shows the permission panel; both prompt
     * variants start from here. With a null binding it does nothing, and locationRequested is not
     * reset either.
     */
    public final void showContent() {
        if (this.binding == null) {
            return;
        }
        this.locationRequested = false;
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding);
        bottomsheetWifiAuditBinding.progressBar.setVisibility(8);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding2 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding2);
        bottomsheetWifiAuditBinding2.contentScroll.setVisibility(8);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding3 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding3);
        bottomsheetWifiAuditBinding3.permissionState.setVisibility(0);
    }

    public final void showPermissionPrompt(boolean permanentlyDenied) {
        showContent();
        // True gives the settings text and button action 0. False gives the grant text and action
        // 1. updateLocationState always passes false.
        if (permanentlyDenied) {
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding);
            bottomsheetWifiAuditBinding.tvPermissionBody.setText(R.string.shield_wifi_perm_denied);
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding2 = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding2);
            bottomsheetWifiAuditBinding2.btnGrantPermission.setText(R.string.shield_wifi_perm_settings);
            BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding3 = this.binding;
            Intrinsics.checkNotNull(bottomsheetWifiAuditBinding3);
            bottomsheetWifiAuditBinding3.btnGrantPermission.setOnClickListener(new WifiAuditClickListener(this, 0));
            return;
        }
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding4 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding4);
        bottomsheetWifiAuditBinding4.tvPermissionBody.setText(R.string.shield_wifi_perm_body);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding5 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding5);
        bottomsheetWifiAuditBinding5.btnGrantPermission.setText(R.string.shield_wifi_perm_grant);
        BottomsheetWifiAuditBinding bottomsheetWifiAuditBinding6 = this.binding;
        Intrinsics.checkNotNull(bottomsheetWifiAuditBinding6);
        bottomsheetWifiAuditBinding6.btnGrantPermission.setOnClickListener(new WifiAuditClickListener(this, 1));
    }
}
