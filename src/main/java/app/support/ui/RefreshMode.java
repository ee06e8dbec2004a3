/*
 * Two stateless refresh states, told apart by identity. The UI builder maps INSTANCE_A and
 * INSTANCE_B to different empty-list content.
 */
package app.support.ui;

public final class RefreshMode implements RefreshState {

    public static final RefreshMode INSTANCE_A = new RefreshMode();
    public static final RefreshMode INSTANCE_B = new RefreshMode();
}
