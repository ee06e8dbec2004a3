/*
 * Singleton content that the UI builder picks for an empty list under RefreshMode.INSTANCE_B.
 */
package app.support.ui;

public final class EmptyItem implements ListContent {

    public static final EmptyItem INSTANCE = new EmptyItem();
}
