package de.blinkt.openvpn.ui;

/** Marker interface for a transient host Activity. */
public interface TransientHostActivity {
}
