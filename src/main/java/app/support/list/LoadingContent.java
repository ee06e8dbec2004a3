/*
 * Stateless content state shared as INSTANCE; chosen when rows are empty and the load state is
 * LoadKind.RELOAD.
 */
package app.support.list;

public final class LoadingContent implements ContentState {

	public static final LoadingContent INSTANCE = new LoadingContent();
}
