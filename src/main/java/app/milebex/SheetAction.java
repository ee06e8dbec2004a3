package app.milebex;

/** Action state of the feedback sheet: SheetActionChoice or FeedbackFinish. */
public abstract class SheetAction {
}
