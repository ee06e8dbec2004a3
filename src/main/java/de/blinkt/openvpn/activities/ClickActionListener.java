/*
 * Handles clicks for several screens through one listener type, with the action code choosing how
 * first, second and third are read. Action 0 checks a recovery password and launches
 * recoverAccount on the activity's lifecycle scope. Action 2 starts the recover-account sheet flow
 * from the login screen with the trimmed email. Action 4 toggles an app's package name in the
 * split-tunnel adapter's selected set and reports the change through onToggle. Any other code,
 * including 1 and 3, logs a server-row tap and opens the paywall.
 */
package de.blinkt.openvpn.activities;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import account.login.RecoverSheetContinuationKt;
import app.recycler.SplitTunnelAppInfo;
import app.recycler.SplitTunnelViewHolder;
import de.blinkt.openvpn.adapters.SplitTunnelAppsAdapter;
import java.util.Set;
import app.premium.ViewHelpers;
import app.ui.list.ServerViewHolder;
import app.shared.Analytics;
import de.blinkt.openvpn.auth2.ui.LoginFragment;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.ui.adapter.ServerAdapter;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.AppLog;

/**
 * Shared click listener: action selects the branch, and first, second and third hold that branch's
 * arguments. Each case casts them to its own types, so pairing an action with the wrong objects
 * fails with ClassCastException only when the view is clicked. The actions of screens that are
 * still left out wait in ClickActionListenerPending.java.
 */
public final class ClickActionListener implements View.OnClickListener {

    /**
     * Any value other than 0, 2 and 4 selects the server-row branch, so a new action needs its own
     * case above default.
     */
    public final int action;

    public final Object first;

    public final Object second;

    public final Object third;

    public ClickActionListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                TextInputLayout passwordLayout = (TextInputLayout) first;
                TextInputEditText passwordInput = (TextInputEditText) second;
                AccountRecoveryV2Activity activity = (AccountRecoveryV2Activity) third;
                // The error is cleared first so that an earlier "Password is required" message
                // goes away on each new attempt.
                passwordLayout.setError(null);
                Editable passwordText = passwordInput.getText();
                String newPassword = passwordText != null ? passwordText.toString() : null;
                // A null Editable becomes an empty string, so the length check below rejects it.
                if (newPassword == null) {
                    newPassword = "";
                }
                if (newPassword.length() == 0) {
                    passwordLayout.setError("Password is required");
                    return;
                } else {
                    TextView recoverButton = activity.btnRecover;
                    if (recoverButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRecover");
                        throw null;
                    }
                    // The button is disabled and relabelled before the coroutine starts, so
                    // further taps are ignored while recovery runs.
                    recoverButton.setEnabled(false);
                    TextView recoverLabel = activity.btnRecover;
                    if (recoverLabel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRecover");
                        throw null;
                    }
                    recoverLabel.setText("Recovering\u2026");
                    // newPassword is reassigned above, so the lambda cannot capture it; this
                    // effectively final copy is what the lambda captures instead.
                    String password = newPassword;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecoverAccountContinuationKt.recoverAccount(activity, password, continuation));
                    return;
                }
            case 2:
                LoginFragment loginFragment = (LoginFragment) first;
                TextInputEditText emailInput = (TextInputEditText) second;
                View emailLayout = (View) third;
                // The tag lookup stops a second tap from starting another flow while a
                // RecoverAccountSheet is already attached.
                if (loginFragment.getChildFragmentManager().findFragmentByTag("RecoverAccountSheet") == null) {
                    Analytics.logEvent("login_recover_account_tapped", null);
                    Editable emailText = emailInput.getText();
                    String rawEmail;
                    String trimmedEmail;
                    if (emailText != null && (rawEmail = emailText.toString()) != null) {
                        trimmedEmail = StringsKt.trim(rawEmail).toString();
                    } else {
                        trimmedEmail = null;
                    }
                    String email = trimmedEmail == null ? "" : trimmedEmail;
                    Context applicationContext = loginFragment.requireContext().getApplicationContext();
                    // Launched on the view lifecycle owner's scope, so the work is cancelled when
                    // the fragment's view is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecoverSheetContinuationKt.recoverSheetContinuation(loginFragment, emailLayout, applicationContext, email, continuation));
                    return;
                }
                return;
            case 4:
                SplitTunnelAppsAdapter splitAdapter = (SplitTunnelAppsAdapter) first;
                SplitTunnelAppInfo item2 = (SplitTunnelAppInfo) second;
                SplitTunnelViewHolder holder = (SplitTunnelViewHolder) third;
                Set selected = splitAdapter.selected;
                String str = item2.packageName;
                // Example: if "pkg.a" is in selected, it is removed and both the checkbox and
                // onToggle get false; otherwise it is added and both get true.
                boolean wasChecked = selected.contains(str);
                boolean result = !wasChecked;
                if (wasChecked) {
                    selected.remove(str);
                } else {
                    selected.add(str);
                }
                // The checkbox is set directly instead of rebinding the row, so the selected set
                // and the checkbox have to stay in step.
                holder.checkBox.setChecked(result);
                splitAdapter.onToggle.invoke(str, Boolean.valueOf(result));
                return;
            default:
                ServerAdapter serverAdapter = (ServerAdapter) first;
                Server server4 = (Server) second;
                ServerViewHolder holder6 = (ServerViewHolder) third;
                String str2 = serverAdapter.tag;
                String msg = "Server item clicked: " + server4.getId() + " (" + server4.getName() + ")";
                Intrinsics.checkNotNullParameter(str2, "tag");
                Intrinsics.checkNotNullParameter(msg, "message");
                // Both lines log under "VPN_SERVICE:" plus the adapter tag, and the second is
                // written on every tap, since every tap then opens the paywall with source
                // "server_row".
                Log.i("VPN_SERVICE:" + str2, msg);
                Intrinsics.checkNotNullParameter(str2, "tag");
                Log.i("VPN_SERVICE:" + str2, "User not authenticated, redirecting to login");
                try {
                    Context context5 = holder6.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
                    ViewHelpers.openPaywall(context5, "server_row");
                    return;
                } catch (Exception e3) {
                    AppLog.e(holder6.adapter.tag, "Error redirecting to login: " + e3.getMessage());
                    return;
                }
        }
    }
}
