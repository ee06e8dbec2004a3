package tvhome

/** TvActivity's start states without a server: not signed in with a plan yet, or no server list. */
enum class TvStartState { Loading, Unavailable }
