/*
 * Two stateless delete-event markers, told apart only by reference identity.
 */
package app.support.ui;

public final class LoadOption implements DeleteEvent {
    public static final LoadOption INSTANCE_A = new LoadOption();
    public static final LoadOption INSTANCE_B = new LoadOption();
}
