package tvhome

/** The TV's root screen, kept in TvActivity under its name: the start route of StartRouteResolver. */
typealias TvRoot = app.tv.home.StartDestination
