/*
 * Hosts AlwaysOnDialog. It stamps startedAtRealtime, applies the theme, and then either shows the
 * dialog or finishes. Any throwable from showing the dialog is caught and wrapped as a Failure,
 * and that makes the activity finish instead of staying open without a dialog.
 */
package de.blinkt.openvpn.vpnservice.alwayson;

import app.dispatch.PrefsInitializer;

import android.os.Bundle;
import android.os.SystemClock;

import app.shared.ThemeManager;


import de.blinkt.openvpn.ui.TransientHostActivity;

import app.alwayson.AlwaysOnDialog;

import app.base.BaseActivity;

import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;

/**
 * Transient host for the always-on disconnect dialog. It records when it was
 * created, finishes without a transition, and finishes right away when
 * recreated from saved state or when the dialog can't be shown.
 */
public final class AlwaysOnDisconnectActivity extends BaseActivity implements TransientHostActivity {
    public static final int stable;

    /** {@link SystemClock#elapsedRealtime()} of the last creation. */
    public static volatile long startedAtRealtime;

    static {
        stable = 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every close has no animation, including the early finishes
        // from onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        AlwaysOnDisconnectActivity alwaysOnDisconnectActivity;
        Object createFailure;
        super.onCreate(bundle);
        // The stamp is set before the saved-state check, so even a recreation that finishes at
        // once updates it.
        startedAtRealtime = SystemClock.elapsedRealtime();
        ThemeManager.applyTheme(this);
        if (bundle != null) {
            finish();
            return;
        }
        try {
            AlwaysOnDialog.show(this, new PrefsInitializer(11, this));
            alwaysOnDisconnectActivity = this;
            createFailure = Unit.INSTANCE;
        } catch (Throwable th) {
            alwaysOnDisconnectActivity = this;
            createFailure = ResultKt.createFailure(th);
        }
        // Only the failure path finishes here. On success the activity stays open behind the
        // dialog.
        if (createFailure instanceof Result.Failure) {
            alwaysOnDisconnectActivity.finish();
        }
    }

}
