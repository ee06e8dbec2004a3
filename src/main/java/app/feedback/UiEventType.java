/*
 * Four shared UiEvent instances with no state of their own; each constant is a distinct object.
 */
package app.feedback;

public final class UiEventType extends UiEvent {
    public static final UiEventType ENTER = new UiEventType();
    public static final UiEventType EXIT = new UiEventType();
    public static final UiEventType SUBMIT = new UiEventType();
    public static final UiEventType DISMISS = new UiEventType();
}
