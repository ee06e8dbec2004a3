package app.connection

/** What the connect gate (sign-in, then paid access) lets through; the always-on ladder starts only when ALLOWED. */
enum class ConnectGate { ALLOWED, NEEDS_LOGIN, NEEDS_PAYWALL }
