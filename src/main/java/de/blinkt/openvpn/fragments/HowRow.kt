package de.blinkt.openvpn.fragments

/** One row of the dark-web screen's "how it works" card: the row's view id, its icon and texts. */
data class HowRow(val rowId: Int, val iconRes: Int, val titleRes: Int, val bodyRes: Int)
