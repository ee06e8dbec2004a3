package de.blinkt.openvpn.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.securevpn.android.R;

/**
 * HelpCenterFragment's clicks: 0 back, 3 report an issue, 4 suggest a feature, 5 delete the
 * account; each screen opens over the help centre in the profile's container. 1 and 2 (the
 * support centre and contact support) open the support screens, which are not in the build.
 */
public final class HelpCenterClickListener implements View.OnClickListener {
    private final HelpCenterFragment fragment;
    private final int kind;

    public HelpCenterClickListener(HelpCenterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.getParentFragmentManager().popBackStack();
                break;
            case 3:
                open(new ReportIssueFragment(), "ReportIssue");
                break;
            case 4:
                open(new SuggestFeatureFragment(), "SuggestFeature");
                break;
            case 5:
                if (fragment.isSignedIn()) open(new DeleteAccountFragment(), "DeleteAccount");
                break;
        }
    }

    private void open(Fragment screen, String name) {
        FragmentManager manager = fragment.getParentFragmentManager();
        manager.beginTransaction().replace(R.id.fragmentContainer, screen, null).addToBackStack(name).commit();
    }
}
