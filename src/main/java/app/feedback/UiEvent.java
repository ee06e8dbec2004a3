package app.feedback;

/** User interface event of the feedback sheet (UiEventType). */
public abstract class UiEvent {
}
