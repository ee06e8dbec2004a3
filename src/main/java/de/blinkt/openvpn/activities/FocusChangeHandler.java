/*
 * Dispatches focus changes for six different screens and widgets through one listener, using kind
 * to decide how target is cast and handled. Kinds 0 to 2 serve the DNS settings, OTP verification
 * and account restore screens. Kind 3 revalidates the support composer's message when focus is
 * lost, and kind 4 and the default case update text field end icons. Every case casts target
 * without checking, so the kind and target passed to the constructor must match.
 */
package de.blinkt.openvpn.activities;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.android.gms.internal.measurement.o4_2;

import composer.AffiliateScheduler;
import app.support.composer.ChatState;
import composer.InvalidInput;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import intrinsics.Checks;
import app.jobs.MainScope;
import text.TextPattern;
import textfield.ClearIconDelegate;
import textfield.DropdownIconDelegate;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;

    public final Object target;

    public FocusChangeHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        String string;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                DnsSettingsActivity dnsSettingsActivity = (DnsSettingsActivity) obj;
                // Only gaining focus does anything here: the DNS scroll view is passed to o4_2.t.
                // Losing focus leaves everything as it was.
                if (z) {
                    ScrollView scrollView = dnsSettingsActivity.dnsScroll;
                    if (scrollView != null) {
                        o4_2.t(scrollView);
                        break;
                    } else {
                        Checks.throwUninitialized("dnsScroll");
                        throw null;
                    }
                } else {
                    int dnsMarker = DnsSettingsActivity.INIT_MARKER;
                    break;
                }
            case 1:
                OtpVerifyV2Activity otpVerifyV2Activity = (OtpVerifyV2Activity) obj;
                EditText editText = otpVerifyV2Activity.etOtp;
                if (editText == null) {
                    Checks.throwUninitialized("etOtp");
                    throw null;
                }
                // A missing Editable or null text becomes an empty string, so updateOtpCells
                // always gets non-null text together with the new focus flag.
                Editable text = editText.getText();
                if (text == null || (string = text.toString()) == null) {
                    string = "";
                }
                otpVerifyV2Activity.updateOtpCells(string, z);
                break;
            case 2:
                RestoreAccountActivity restoreAccountActivity = (RestoreAccountActivity) obj;
                EditText editText2 = restoreAccountActivity.etCode;
                if (editText2 == null) {
                    Checks.throwUninitialized("etCode");
                    throw null;
                }
                // Same null-to-empty rule as the OTP case, so renderOtpCells always gets non-null
                // text along with the focus flag.
                Editable text2 = editText2.getText();
                if (text2 == null || (string = text2.toString()) == null) {
                    string = "";
                }
                restoreAccountActivity.renderOtpCells(string, z);
                break;
            case 3:
                SupportComposerFragment supportComposerFragment = (SupportComposerFragment) obj;
                // Validation runs only when focus is lost, so the error flag is not recomputed
                // while the field keeps focus.
                if (!z) {
                    MainScope mainScope = supportComposerFragment.getViewModel().state;
                    Object current;
                    ChatState chatState;
                    // Retry until the state update wins the compare-and-set.
                    do {
                        // Each attempt reads the latest state, so an update made by another writer
                        // between the read and compareAndSet causes another pass with fresh data
                        // rather than being overwritten. The third copy argument is true when
                        // AffiliateScheduler.check returns an InvalidInput for the current
                        // message.
                        current = mainScope.getValue();
                        chatState = (ChatState) current;
                        chatState.getClass();
                        TextPattern pattern = AffiliateScheduler.PATTERN;
                    } while (!mainScope.compareAndSet(current,
                            ChatState.copy(chatState, null, null,
                                    AffiliateScheduler.check(chatState.message) instanceof InvalidInput, false, false,
                                    false, null, null, null, null, 2039)));
                }
                break;
            case 4:
                ClearIconDelegate clearIconDelegate = (ClearIconDelegate) obj;
                // Animates the clear icon toward whatever shouldShowIcon reports, whether focus
                // was gained or lost.
                clearIconDelegate.animateIcon(clearIconDelegate.shouldShowIcon());
                break;
            default:
                DropdownIconDelegate dropdownIconDelegate = (DropdownIconDelegate) obj;
                // Focus is recorded before refreshIconState so the refresh sees the new value.
                // When focus is lost, the icon is also unchecked and popupDirty is reset.
                dropdownIconDelegate.editTextFocused = z;
                dropdownIconDelegate.refreshIconState();
                if (!z) {
                    dropdownIconDelegate.setIconChecked(false);
                    dropdownIconDelegate.popupDirty = false;
                }
                break;
        }
    }
}
