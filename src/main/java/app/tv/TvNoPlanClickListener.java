/*
 * Handles clicks on the TV no-plan screen, and kind picks the action. Kind 0 puts the check-again
 * button into a disabled checking state, hides the no-plan message and launches NoPlanRecheck in
 * the view lifecycle scope. Any other kind launches TvSignOutDialogTask in the same way as the
 * account screen's listener. Both actions read the fragment's binding and lifecycle when the click
 * happens, not when the listener is built.
 */
package app.tv;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import de.blinkt.openvpn.databinding.TvNoPlanBinding;
import de.blinkt.openvpn.tv.TvNoPlanFragment;

import io.securevpn.android.R;
import app.tv.home.NoPlanRecheck;
import app.tv.home.TvSignOutDialogTask;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TvNoPlanClickListener implements View.OnClickListener {
    /**
     * 0 means check again; any other value means sign out.
     */
    public final int kind;

    public final TvNoPlanFragment fragment;

    public TvNoPlanClickListener(TvNoPlanFragment tvNoPlanFragment, int kind) {
        this.kind = kind;
        this.fragment = tvNoPlanFragment;
    }

    @Override
    public final void onClick(View view) {
        TvNoPlanFragment tvNoPlanFragment = this.fragment;
        switch (kind) {
            case 0: {
                // The binding can be null, and in that case the click is ignored and no recheck
                // starts.
                TvNoPlanBinding tvNoPlanBinding = tvNoPlanFragment.binding;
                if (tvNoPlanBinding != null) {
                    AppCompatButton button = tvNoPlanBinding.tvCheckAgain;
                    // Disabling the button first stops further clicks from starting a second
                    // recheck while this one is still running.
                    button.setEnabled(false);
                    button.setText(R.string.tv_checking);
                    // Visibility 8 is View.GONE, so the message gives up its layout space instead
                    // of just turning invisible.
                    tvNoPlanBinding.tvNoPlanMessage.setVisibility(8);
                    // The recheck gets the application context, and it is taken before launching
                    // so the coroutine does not call requireContext itself.
                    Context context = tvNoPlanFragment.requireContext().getApplicationContext();
                    // The recheck is launched in the view's lifecycle; only the sign-out branch
                    // depends on the view's lifecycle owner being there.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(tvNoPlanFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new NoPlanRecheck(tvNoPlanFragment, context).recheck(c));
                }
                return;
            }
            default: {
                // Sign-out is skipped when the view has no lifecycle owner.
                LifecycleOwner owner = tvNoPlanFragment.getViewLifecycleOwnerLiveData().getValue();
                // This is a null check on the LiveData value, unlike the recheck branch, which
                // calls getViewLifecycleOwner directly.
                if (owner != null) {
                    Context context2 = tvNoPlanFragment.requireContext().getApplicationContext();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new TvSignOutDialogTask(tvNoPlanFragment, context2).run(c));
                }
                return;
            }
        }
    }
}
