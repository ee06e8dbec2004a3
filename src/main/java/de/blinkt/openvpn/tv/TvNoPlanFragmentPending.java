// TvNoPlanFragment's lines that wait: its buttons' listener (app.tv.TvNoPlanClickListener: the
// tree holds another version, app.tv.home.TvNoPlanClickListener, whose re-check and sign-out tasks
// are of the other version too). This file is on left-out.txt; the lines go back into
// onViewCreated, after the QR code is drawn, when the listener comes in.
package de.blinkt.openvpn.tv;

import app.tv.TvNoPlanClickListener;

final class TvNoPlanFragmentPending {
    void onViewCreated(TvNoPlanFragment fragment) {
        checkAgainButton.setOnClickListener(new TvNoPlanClickListener(this, 0));
        binding.tvNoPlanSignOut.setOnClickListener(new TvNoPlanClickListener(this, 1));
    }
}
