/*
 * Two load-state markers, INITIAL and RELOAD, told apart by identity only.
 */
package app.support.list;

public final class LoadKind implements LoadState {

    public static final LoadKind INITIAL = new LoadKind();

    public static final LoadKind RELOAD = new LoadKind();
}
