package de.blinkt.openvpn.ui;

/** Host of the swipe-between-tabs layer. */
public interface SwipeNavHost {
	/** Whether swipe-between-tabs may act. */
	boolean canSwipeSwitchTabs();

	/** The host's own swipe flag (the variant A home keeps one); a host without one follows canSwipeSwitchTabs. */
	default boolean isSwipeAllowed() {
		return canSwipeSwitchTabs();
	}

	/** Sets the host's swipe flag; a host without one ignores it. */
	default void setSwipeAllowed(boolean allowed) {
	}
}
