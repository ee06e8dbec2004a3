package app.shield

/** The shield screen's state under the name ShieldStatsLoader gives it. */
typealias LoadHistoryJob = shield.ShieldUiState
