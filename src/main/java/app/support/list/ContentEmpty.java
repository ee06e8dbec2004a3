/*
 * Stateless content state shared as INSTANCE and compared by identity.
 */
package app.support.list;

public final class ContentEmpty implements ContentState {

    public static final ContentEmpty INSTANCE = new ContentEmpty();
}
