package app.tv.home

/** The screen the TV starts on: sign-in when signed out, the no-plan screen without a plan, else the home. */
enum class StartDestination { SIGN_IN, NO_PLAN, HOME }
