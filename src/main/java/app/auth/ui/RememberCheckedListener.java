/*
 * Reacts to a remember-me style toggle: checking it does nothing, while unchecking it launches
 * startupRestore with the stored context on the fragment's view lifecycle scope.
 */
package app.auth.ui;

import android.content.Context;
import android.widget.CompoundButton;


import de.blinkt.openvpn.auth2.ui.LoginFragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class RememberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final LoginFragment fragment;

    public RememberCheckedListener(LoginFragment loginFragment, Context context) {
        this.fragment = loginFragment;
        this.context = context;
    }

    @Override // CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        if (z) {
            return;
        }
        // The job is tied to the view lifecycle, so it is cancelled if the fragment's view is
        // destroyed before it finishes; each uncheck launches a separate job.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> StartupRestoreCoroutineKt.startupRestore(this.context, continuation));
    }
}
