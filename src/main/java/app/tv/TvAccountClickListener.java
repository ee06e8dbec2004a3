/*
 * Handles clicks on the TV account screen, and kind, fixed at construction, picks the action, so
 * one class serves several buttons of the same fragment. Kind 0 builds a single-choice protocol
 * dialog with the fragment's current protocol pre-checked and hands the selection to a TextFormat
 * listener. Kind 1 opens the update activity. Every other kind launches a TvSignOutDialogTask in
 * the view lifecycle scope. The listener keeps only the fragment and the kind and reads everything
 * else from the fragment at click time.
 */
package app.tv;

import android.content.Context;
import android.view.View;

import de.blinkt.openvpn.fragments.TextFormat;
import de.blinkt.openvpn.tv.TvAccountFragment;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import io.securevpn.android.R;
import app.tv.home.TvSignOutDialogTask;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Click targets for the account screen: protocol picker, update check, sign-out. */
public final class TvAccountClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 is the protocol picker, 1 is the update screen, and any
     * other value, negative ones included, is sign-out.
     */
    public final int kind;

    public final TvAccountFragment fragment;

    public TvAccountClickListener(TvAccountFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TvAccountFragment tvAccountFragment = this.fragment;
        switch (kind) {
            case 0: {
                // The dialog is built on the fragment's own context, while the choice listener
                // gets the application context taken on the next step.
                Context context = tvAccountFragment.requireContext();
                Context context2 = context.getApplicationContext();
                // The order of this list fixes both the row order in the dialog and the index used
                // to pre-check the current protocol.
                List<String> protocols = CollectionsKt.listOf(new String[]{"vmpguard", "wireguard", "openvpn"});
                // Each entry: protocol name plus a one-line description.
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(protocols, 10));
                for (String protocol : protocols) {
                    // Each row is tv_protocol_choice formatted with the fragment's display name
                    // for the key and a description; any key other than the two matched by equals
                    // gets the third description.
                    labels.add(tvAccountFragment.getString(R.string.tv_protocol_choice, tvAccountFragment.getProtocolName(protocol),
                            tvAccountFragment.getString(protocol.equals("wireguard") ? R.string.protocol_desc_wireguard
                            : protocol.equals("openvpn") ? R.string.protocol_desc_openvpn : R.string.protocol_desc_vmpguard)));
                }
                String[] values = (String[]) labels.toArray(new String[0]);
                // For example, if the fragment's protocol is the third key, idx is 2 and that row
                // starts checked; a protocol not in the list gives -1.
                int idx = protocols.indexOf(tvAccountFragment.protocol);
                // Fold -1 (not in the list) to row 0.
                int initialChoice = idx < 0 ? 0 : idx;
                MaterialAlertDialogBuilder bld = new MaterialAlertDialogBuilder(context, 0);
                bld.setTitle(R.string.tv_protocol);
                // The listener receives the same list used to build the rows, in the same order,
                // so a row index can be matched to its key.
                TextFormat choiceListener = new TextFormat(protocols, tvAccountFragment, context2);
                bld.setSingleChoiceItems(values, initialChoice, choiceListener);
                // The cancel button has a null listener, so pressing it only closes the dialog.
                AlertDialog dialog = bld.setNegativeButton(android.R.string.cancel, null).create();
                dialog.show();
                return;
            }
            case 1: {
                // Only starts the update activity, with "tv" as the second argument to
                // createIntent; nothing else happens on this screen.
                tvAccountFragment.startActivity(AppUpdateActivity.createIntent(tvAccountFragment.requireContext(), "tv"));
                return;
            }
            default: {
                // Sign-out only runs while the view has a lifecycle owner; otherwise the click does
                // nothing.
                LifecycleOwner owner = tvAccountFragment.getViewLifecycleOwnerLiveData().getValue();
                if (owner != null) {
                    // The task gets the application context, not the fragment's.
                    Context context2 = tvAccountFragment.requireContext().getApplicationContext();
                    // Launching in the view's lifecycle scope means the sign-out coroutine is
                    // cancelled if that view lifecycle is destroyed before it finishes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new TvSignOutDialogTask(tvAccountFragment, context2).run(c));
                }
                return;
            }
        }
    }
}
