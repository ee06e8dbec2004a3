package tvhome

import app.tv.TvLocation

/** TvActivity's start state when the saved location has no server for the protocol ([region]). */
class LocationState(val location: TvLocation, val region: String)
