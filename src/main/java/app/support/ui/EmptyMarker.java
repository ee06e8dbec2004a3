/*
 * Stateless marker that serves as both list item and list content. Its five instances differ only
 * by reference identity. The UI builder uses INSTANCE_E for an empty list under
 * RefreshMode.INSTANCE_A.
 */
package app.support.ui;

public final class EmptyMarker implements ListItem, ListContent {
    public static final EmptyMarker INSTANCE_A = new EmptyMarker();
    public static final EmptyMarker INSTANCE_B = new EmptyMarker();
    public static final EmptyMarker INSTANCE_C = new EmptyMarker();
    public static final EmptyMarker INSTANCE_D = new EmptyMarker();
    public static final EmptyMarker INSTANCE_E = new EmptyMarker();
}
