// TvHomeFragment's lines that wait: its connect and location buttons (TvHomeClickListener's
// kinds 0 and 1, in TvHomeClickListenerPending.java: the connect through TvActivity's waiting
// connect, the locations screen). This file is on left-out.txt; the lines go back into
// onViewCreated, after the binding is set, when those kinds come in.
package de.blinkt.openvpn.tv;

import app.tv.TvHomeClickListener;

final class TvHomeFragmentPending {
    void onViewCreated(TvHomeFragment fragment) {
        primaryButton.setOnClickListener(new TvHomeClickListener(this, 0));
        binding.locationButton.setOnClickListener(new TvHomeClickListener(this, 1));
    }
}
