/*
 * Four sheet actions with no fields, each a shared instance. With no equals override they compare
 * by identity, so code must use these instances rather than new ones.
 */
package app.milebex;

public final class SheetActionChoice extends SheetAction {

    public static final SheetActionChoice IDLE = new SheetActionChoice();
    public static final SheetActionChoice SENT = new SheetActionChoice();
    public static final SheetActionChoice SUBMITTING = new SheetActionChoice();
    public static final SheetActionChoice RECORDING = new SheetActionChoice();
}
