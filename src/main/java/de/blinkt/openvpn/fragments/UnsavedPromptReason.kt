package de.blinkt.openvpn.fragments

/** Why the split-tunnel screen asks about unsaved rules: leaving it, or turning the switch off. */
enum class UnsavedPromptReason {
    BACK,
    DISABLE,
}
