/*
 * Handles the Wi-Fi audit sheet's buttons by kind. Kind 0 opens this app's details in system
 * settings, and 1 requests fine location permission through the sheet's launcher. Kind 2 opens
 * location settings, and any other kind closes the sheet.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import kotlin.ResultKt;

public final class WifiAuditClickListener implements View.OnClickListener {
    public final int kind;
    public final WifiAuditBottomSheet sheet;

    public WifiAuditClickListener(WifiAuditBottomSheet wifiAuditBottomSheet, int i) {
        this.kind = i;
        this.sheet = wifiAuditBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        WifiAuditBottomSheet wifiAuditBottomSheet = this.sheet;
        switch (i) {
            case 0:
                // startActivity throws when no activity handles the intent. The throwable is
                // caught and wrapped by ResultKt.createFailure, so the click simply ends.
                try {
                    wifiAuditBottomSheet.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", wifiAuditBottomSheet.requireContext().getPackageName(), null)));
                    return;
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    return;
                }
            case 1:
                wifiAuditBottomSheet.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return;
            case 2:
                // As with kind 0, a missing settings screen is caught rather than escaping the
                // click handler.
                try {
                    wifiAuditBottomSheet.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    return;
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                    return;
                }
            default:
                wifiAuditBottomSheet.dismiss();
                return;
        }
    }
}
