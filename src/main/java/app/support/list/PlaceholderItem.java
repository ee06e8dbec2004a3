/*
 * Five fixed placeholder markers that serve as both labels and content states; none overrides
 * equals, so each compares by identity, and ResolveContentCoroutine uses EMPTY_STATE as content.
 */
package app.support.list;

public final class PlaceholderItem implements LabelSource, ContentState {

    public static final PlaceholderItem LOADING_HEADER = new PlaceholderItem();

    public static final PlaceholderItem LOADING_FOOTER = new PlaceholderItem();

    public static final PlaceholderItem DIVIDER = new PlaceholderItem();

    public static final PlaceholderItem SPACER = new PlaceholderItem();

    public static final PlaceholderItem EMPTY_STATE = new PlaceholderItem();
}
