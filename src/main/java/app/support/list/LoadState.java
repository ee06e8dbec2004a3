package app.support.list;

/** Load state of the support ticket list. */
public interface LoadState {
}
