// TvHomeFragment's line that waits: its location button (TvHomeClickListener's kind 1, in
// TvHomeClickListenerPending.java: the locations screen). This file is on left-out.txt; the line
// goes back into onViewCreated, after the binding is set, when that kind comes in.
package de.blinkt.openvpn.tv;

import app.tv.TvHomeClickListener;

final class TvHomeFragmentPending {
    void onViewCreated(TvHomeFragment fragment) {
        binding.locationButton.setOnClickListener(new TvHomeClickListener(this, 1));
    }
}
