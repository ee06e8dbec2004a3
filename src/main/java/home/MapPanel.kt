package home

/** A map that can fill the screen; back (BackPressCallback kind 6) puts it back in its place. */
interface MapPanel {
    fun collapseMap()
}
