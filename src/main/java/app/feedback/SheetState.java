/*
 * Three shared sheet states with no fields; each is equal only to itself.
 */
package app.feedback;

import app.ui.SearchBarAnimator;

public final class SheetState extends SearchBarAnimator {

    public static final SheetState Idle = new SheetState();
    public static final SheetState Loading = new SheetState();
    public static final SheetState Failed = new SheetState();
}
