package app.milebex;

/** Result of asking for the feedback sheet: SheetClosed or SheetSkipped. */
public abstract class SheetResult {
}
