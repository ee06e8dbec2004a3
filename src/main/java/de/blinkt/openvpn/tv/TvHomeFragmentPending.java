// TvHomeFragment's lines that wait: its buttons' listener (app.tv.TvHomeClickListener: the tree
// holds another version, app.tv.home.TvHomeClickListener, for other names of the fragment's
// fields, and the connect through TvActivity's waiting connect). This file is on left-out.txt; the
// lines go back into onViewCreated, after the binding is set, when the listener comes in.
package de.blinkt.openvpn.tv;

import app.tv.TvHomeClickListener;

final class TvHomeFragmentPending {
    void onViewCreated(TvHomeFragment fragment) {
        primaryButton.setOnClickListener(new TvHomeClickListener(this, 0));
        binding.locationButton.setOnClickListener(new TvHomeClickListener(this, 1));
        binding.accountButton.setOnClickListener(new TvHomeClickListener(this, 2));
    }
}
