package de.blinkt.openvpn.ui;

/** Host of the swipe-between-tabs layer. */
public interface SwipeNavHost {
	/** Whether swipe-between-tabs may act. */
	boolean canSwipeSwitchTabs();
}
