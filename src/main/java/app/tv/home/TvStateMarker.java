/*
 * Two shared TvState instances, loading and idle, compared by identity since equals is not
 * overridden.
 */
package app.tv.home;

public final class TvStateMarker implements TvState {

    public static final TvStateMarker loading = new TvStateMarker();
    public static final TvStateMarker idle = new TvStateMarker();
}
