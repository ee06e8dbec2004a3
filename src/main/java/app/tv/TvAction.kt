package app.tv

/** The TV home's main button: connect, cancel a start or disconnect (TvHomeFragment's label order). */
enum class TvAction { CONNECT, CANCEL, DISCONNECT }
