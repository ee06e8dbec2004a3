/*
 * Lifecycle observer: each time the observed owner stops, it calls AppUtils.rearmDailyLoginCheck
 * to re-arm the daily login check.
 */
package de.blinkt.openvpn.loyaltyservice.v2;

import androidx.lifecycle.e_2;
import androidx.lifecycle.v_2;

import app.lifecycle.ScopeInit;

import app.support2.AppUtils;

public final class DailyLoginAutoClaim$ensureLifecycleHook$1 implements e_2 {
    @Override
    public final void onStop(v_2 owner) {
        // Reading the field makes sure ScopeInit is initialised
        int initMarker = ScopeInit.initMarker;
        AppUtils.rearmDailyLoginCheck();
    }
}
