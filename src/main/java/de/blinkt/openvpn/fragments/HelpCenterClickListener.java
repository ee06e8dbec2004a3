/*
 * Each tap first checks that the fragment is still attached. It then pops the back stack, opens a
 * screen through Navigator, or starts the restore activity; for the account row, the fragment's
 * sign-in state and the stored pending deletion decide which.
 */
package de.blinkt.openvpn.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import account2.AccountDeletionStore;
import account2.DeletionRecord;
import de.blinkt.openvpn.activities.RestoreAccountActivity;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import support.Navigator;

/**
 * The help centre's taps, by kind: 0 back, 1 the "Support Center" header and 2 "Contact Support"
 * open the support tickets, 3 "Report an Issue", 4 "Suggest a Feature", 5 the account row (delete
 * the account when signed in, else restore the account whose deletion is pending).
 */
public final class HelpCenterClickListener implements View.OnClickListener {
    public final HelpCenterFragment fragment;
    public final int kind;

    public HelpCenterClickListener(HelpCenterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // A tap that reaches a detached fragment is ignored, because the fragment manager,
        // Navigator and requireContext all need it attached.
        if (!fragment.isAdded()) return;
        switch (kind) {
            case 0:
                // Back pops the parent fragment manager's back stack.
                fragment.getParentFragmentManager().popBackStack();
                return;
            case 1:
            case 2: {
                SupportListFragment list = new SupportListFragment();
                Bundle args = new Bundle();
                // The tickets list is told under the source argument that it was opened from the
                // help centre.
                args.putString("source", "help_center");
                list.setArguments(args);
                Navigator.open(fragment, list);
                return;
            }
            case 3:
                Navigator.open(fragment, new ReportIssueFragment());
                return;
            case 4:
                Navigator.open(fragment, new SuggestFeatureFragment());
                return;
            case 5: {
                if (fragment.isSignedIn()) {
                    Navigator.open(fragment, new DeleteAccountFragment());
                    return;
                }
                // When the user is signed out and no deletion is pending, the tap does nothing;
                // otherwise the pending deletion's address prefills the restore screen.
                DeletionRecord deletion = AccountDeletionStore.getPendingDeletion(fragment.requireContext());
                if (deletion != null) {
                    fragment.startActivity(new Intent(fragment.requireContext(), RestoreAccountActivity.class)
                            .putExtra("extra_restore_email", deletion.email));
                }
                return;
            }
            default:
                return;
        }
    }
}
