package de.blinkt.openvpn.loyaltyservice.v2.ui

/** The reward type of the claim in flight; null when none runs. */
typealias ClaimState = String
