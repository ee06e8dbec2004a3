/*
 * Passes the package installer's status broadcast for an update on to
 * UpdateInstaller.onInstallResult. The call carries the status code, the version code taken from
 * the intent and the installer's status message. When the installer is waiting on the user, it
 * also carries the confirmation intent. Broadcasts with any other action are ignored.
 */
package de.blinkt.openvpn.utils.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.update.UpdateInstaller;

import compat.IntentExtras;
import kotlin.jvm.internal.Intrinsics;


/**
 * Receives the package installer status broadcast for an update and hands
 * the result, together with the confirmation intent when user action is
 * pending, to {@link UpdateInstaller}.
 */
public final class UpdateInstallReceiver extends BroadcastReceiver {
    public static final int stable;

    static {
        stable = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "de.blinkt.openvpn.update.INSTALL_STATUS")) {
            // A broadcast without EXTRA_STATUS counts as STATUS_FAILURE, so the installer still
            // gets a result.
            int defaultStatus = android.content.pm.PackageInstaller.STATUS_FAILURE;
            int status = intent.getIntExtra(android.content.pm.PackageInstaller.EXTRA_STATUS, defaultStatus);
            Intent confirmIntent = (Intent) null;
            // A confirmation intent is read only for STATUS_PENDING_USER_ACTION, and null is
            // passed for every other status.
            if (status == android.content.pm.PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // From API 34 the extra is read through IntentExtras.getConfirmIntent. Older
                // releases use the untyped getParcelableExtra and keep the value only if it is an
                // Intent, so a missing or wrongly typed extra gives null.
                if (Build.VERSION.SDK_INT >= 34) {
                    confirmIntent = IntentExtras.getConfirmIntent(intent);
                } else {
                    Class<Intent> intentClass = Intent.class;
                    Object parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (intentClass.isInstance(parcelableExtra)) {
                        confirmIntent = (Intent) parcelableExtra;
                    } else {
                        confirmIntent = (Intent) null;
                    }
                }
            }
            // A missing version_code extra arrives as 0.
            int versionCode = intent.getIntExtra("version_code", 0);
            UpdateInstaller installer = UpdateInstaller.INSTANCE;
            UpdateInstaller.onInstallResult(versionCode, status, confirmIntent, intent.getStringExtra(android.content.pm.PackageInstaller.EXTRA_STATUS_MESSAGE));
        }
    }

}
