package de.blinkt.openvpn.activities

/** How MainActivity brings in the tab that is switched to. */
enum class MainActivityHolder { SLIDE, FADE }
