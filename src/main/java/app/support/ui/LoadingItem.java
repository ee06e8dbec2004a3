/*
 * Singleton content that the UI builder shows whenever availability is DISABLED.
 */
package app.support.ui;

public final class LoadingItem implements ListContent {
    public static final LoadingItem INSTANCE = new LoadingItem();
}
