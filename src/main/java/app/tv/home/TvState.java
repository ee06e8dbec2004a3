package app.tv.home;

/** The TV home's connect state: a target ready, the chosen location unavailable, loading or idle. */
public interface TvState {
}
