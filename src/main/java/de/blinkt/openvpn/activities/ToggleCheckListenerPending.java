/*
 * The members and kinds of de.blinkt.openvpn.activities.ToggleCheckListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ToggleCheckListener when what it uses comes in.
 */
package de.blinkt.openvpn.activities;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;
import actions.ScrollPostAction;
import app.core.AnalyticsLogger;
import app.core.MessageLog;
import base.Failure;
import base.Pair;
import base.Result;
import base.Unit;
import collections.Maps;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.material.chip.Chip;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.milebex.FeedbackState;
import flow.MutableStateFlow;
import jobs.Builders;
import jobs.MonitorScheduler;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationState;
import de.blinkt.openvpn.fragments.AutoConnectFragment;
import de.blinkt.openvpn.fragments.AutoConnectStopTask;
import de.blinkt.openvpn.fragments.IxroLixFragment;
import de.blinkt.openvpn.fragments.SplitTunnelFragment;
import de.blinkt.openvpn.fragments.ToggleState;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;

/**
 * Reacts to a compound button's change, with the branch picked by `kind` and `target` cast to the
 * type that branch expects. Kind 1 and the default branch copy the new check into a view model's
 * MutableStateFlow through a compare-and-set loop. Kind 2 turns auto-connect on (asking for VPN
 * consent first when needed) or off. Kind 3 stores and applies a monitor setting and then syncs
 * its scheduler. Kind 4 reworks the split-tunnel list, and kind 5 forwards a chip's change.
 */
final class ToggleCheckListenerPending {

    // cases of: public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only kinds 1 to 5 have their own case; any other kind, 0 included, falls to the default
        // branch and casts `target` to FeedbackSheetFragment, so a wrong pairing fails with a
        // ClassCastException.
        switch (kind) {
            case 1:
                {
                    SupportConversationFragment fragment = (SupportConversationFragment) target;
                    // The state is written only when the switch differs from switchEnabled in the
                    // current uiState, so a check that already matches leaves the flow untouched.
                    if (isChecked != ((SupportConversationState) fragment.getViewModel().uiState.source.getValue()).switchEnabled) {
                        MutableStateFlow state = fragment.getViewModel().mutableUiState;
                        Object current;
                        // Retry until the compare-and-set wins against concurrent updates.
                        while (!state.compareAndSet(current = state.getValue(),
                                SupportConversationState.copy((SupportConversationState) current,
                                null, null, null, false, null, null, isChecked, false, null, false, null, null, false, 0L, 0L,
                                32687))) {}
                    }
                    return;
                }
            case 2:
                {
                    AutoConnectFragment fragment = (AutoConnectFragment) target;
                    // While suppressToggle is set, the change does nothing at all: no analytics
                    // event, no consent check and no service call.
                    if (!fragment.suppressToggle) {
                        Object none = null;
                        // The analytics event is logged before the context check, so it is sent
                        // even when the fragment has no context and nothing else happens.
                        if (isChecked) {
                            AnalyticsLogger.logEvent("autoconnect_enabled", null);
                        } else {
                            AnalyticsLogger.logEvent("autoconnect_disabled", null);
                        }
                        Context context = fragment.getContext();
                        if (context != null) {
                            if (isChecked) {
                                Object prepared;
                                try {
                                    // VpnService.prepare gives an Intent when the user must still
                                    // grant VPN consent and null when consent is already held; a
                                    // throw is caught rather than let out of the listener.
                                    prepared = VpnService.prepare(context);
                                } catch (Throwable e) {
                                    prepared = o4_2.f(e);
                                }
                                // A Failure value is treated like a null intent, so it leads to
                                // the same branch as already-granted consent: startAutoConnect
                                // runs without a dialog.
                                Intent intent = (Intent) (!(prepared instanceof Failure) ? prepared : none);
                                if (intent != null) {
                                    Object launchResult;
                                    try {
                                        fragment.vpnPermissionLauncher.launch(intent);
                                        launchResult = Unit.INSTANCE;
                                    } catch (Throwable e) {
                                        launchResult = o4_2.f(e);
                                    }
                                    // If the consent launcher throws, the message is logged and
                                    // revertToggle is called, so the switch does not stay on
                                    // without consent.
                                    Throwable error = Result.exceptionOrNull(launchResult);
                                    if (error != null) {
                                        MessageLog.log("VPN permission dialog could not open: " + error.getMessage());
                                        fragment.revertToggle();
                                    }
                                } else {
                                    fragment.startAutoConnect(context);
                                }
                            } else {
                                // Turning off sends the STOP_AUTO_CONNECT action to
                                // AutoConnectBackgroundService and marks the state off at once. It
                                // then starts AutoConnectStopTask in the fragment's lifecycle
                                // scope, so the task is tied to the fragment's lifecycle.
                                Intent intent = new Intent(context, AutoConnectBackgroundService.class);
                                intent.setAction("de.blinkt.openvpn.STOP_AUTO_CONNECT");
                                context.startService(intent);
                                fragment.setAutoConnectState(false);
                                Builders.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, 0,
                                        new AutoConnectStopTask(fragment, null), 3);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    IxroLixFragment fragment = (IxroLixFragment) target;
                    // Haptic feedback is tried only when the button allows it. A SecurityException
                    // is logged to Crashlytics and any other Exception is dropped, and neither one
                    // stops the setting from being saved below.
                    if (compoundButton.isHapticFeedbackEnabled()) {
                        try {
                            compoundButton.performHapticFeedback(1);
                        } catch (SecurityException e) {
                            try {
                                FirebaseCrashlytics.getInstance()
                                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                            } catch (Throwable e2) {
                                o4_2.f(e2);
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // The steps run in a fixed order: the choice is written to the fragment's
                    // preferences with apply(), then applied to the monitor, then logged, and only
                    // then is MonitorScheduler synced.
                    fragment.requireContext().getSharedPreferences(fragment.prefsName, 0).edit()
                            .putBoolean(fragment.monitorEnabledKey, isChecked).apply();
                    fragment.applyMonitorState(isChecked);
                    // The analytics parameter carries the flag as the string "true" or "false",
                    // not as a boolean.
                    String enabled = String.valueOf(isChecked);
                    AnalyticsLogger.logEvent("ixrolix_monitor_toggled", Maps.mapOfPair(new Pair("enabled", enabled)));
                    MonitorScheduler.sync(fragment.requireContext());
                    return;
                }
            case 4:
                {
                    SplitTunnelFragment fragment = (SplitTunnelFragment) target;
                    if (!fragment.suppressToggle) {
                        if (compoundButton.isHapticFeedbackEnabled()) {
                            try {
                                compoundButton.performHapticFeedback(1);
                            } catch (SecurityException e) {
                                try {
                                    FirebaseCrashlytics.getInstance()
                                            .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                                } catch (Throwable e2) {
                                    o4_2.f(e2);
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // Every change that is not suppressed, on or off, hides the keyboard,
                        // enables the filter, refreshes the list and shows the loading indicator.
                        fragment.hideKeyboard();
                        fragment.setFilterEnabled(true);
                        fragment.refreshList();
                        fragment.setLoadingIndicator(true);
                        // Only turning off while hasPendingChanges() is true goes further. With an
                        // anchor view and no animation running, ScrollPostAction of kind 17 is
                        // posted on the anchor to run after 280 ms; otherwise the toggle state is
                        // set to TOGGLE_OFF at once.
                        if (!isChecked && fragment.hasPendingChanges()) {
                            View anchor = fragment.anchor;
                            if (anchor != null && !fragment.isAnimating()) {
                                anchor.postDelayed(new ScrollPostAction(17, fragment), 280L);
                            } else {
                                fragment.setToggleState(ToggleState.TOGGLE_OFF);
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    // The chip's group is consulted only when chip.I is non-null, and group.d()
                    // runs only when the group call returns true. After that, the chip's own
                    // OnCheckedChangeListener, if one is set, gets the same button and state.
                    Chip chip = (Chip) target;
                    com.google.android.material.internal.i_2 internalListener = chip.I;
                    if (internalListener != null) {
                        com.google.android.material.internal.b_2 group = (com.google.android.material.internal.b_2) ((com.google.android.material.internal.a_2) internalListener).z;
                        if (isChecked ? group.a(chip) : group.e(chip, group.e)) {
                            group.d();
                        }
                    }
                    CompoundButton.OnCheckedChangeListener listener = chip.H;
                    if (listener != null) {
                        listener.onCheckedChanged(compoundButton, isChecked);
                    }
                    return;
                }
            default:
                {
                    // The default branch follows the same pattern as kind 1, but on the feedback
                    // sheet's state: the flow is written only when switchEnabled differs from the
                    // new check.
                    FeedbackSheetFragment fragment = (FeedbackSheetFragment) target;
                    MutableStateFlow state = fragment.getViewModel().state;
                    if (((FeedbackState) state.getValue()).switchEnabled != isChecked) {
                        Object current;
                        // Retry until the compare-and-set wins against concurrent updates.
                        while (!state.compareAndSet(current = state.getValue(),
                                FeedbackState.copy((FeedbackState) current, null, null, null, null, false, false, null, null,
                                isChecked, null, null, 1791))) {}
                    }
                    return;
                }
        }
    }

}
