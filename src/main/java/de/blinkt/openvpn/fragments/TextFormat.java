package de.blinkt.openvpn.fragments;

import android.content.Context;
import android.content.DialogInterface;

import de.blinkt.openvpn.tv.TvAccountFragment;

import java.util.List;

/**
 * The TV account screen's protocol choice (a listener the shrinker gave this name): the picked
 * row's protocol is saved and shown on the screen, and the list closes.
 */
public final class TextFormat implements DialogInterface.OnClickListener {
    public final List<String> protocols;
    public final TvAccountFragment fragment;
    public final Context context;

    public TextFormat(List<String> protocols, TvAccountFragment fragment, Context context) {
        this.protocols = protocols;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setProtocol(context, protocols.get(which));
        dialog.dismiss();
    }
}
