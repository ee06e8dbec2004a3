package app.auth.ui;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.s0_2;

import de.blinkt.openvpn.auth2.ui.LoginFragment;

import coroutines.CoroutineLauncher;
import ri.Intrinsics;

public final class RememberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final LoginFragment fragment;

    public RememberCheckedListener(LoginFragment loginFragment, Context context) {
        this.fragment = loginFragment;
        this.context = context;
    }

    @Override // CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter("<unused var>", compoundButton);
        if (z) {
            return;
        }
        CoroutineLauncher.launch(s0_2.c(this.fragment.v()), null, 0, new StartupRestoreCoroutine(this.context, null), 3);
    }
}
