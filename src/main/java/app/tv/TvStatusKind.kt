package app.tv

/** What the TV home shows: off, starting, on, blocked (kill switch or pause) or failed; TvHomeFragment switches on the order. */
enum class TvStatusKind { OFF, BUSY, ON, BLOCKED, FAILED }
