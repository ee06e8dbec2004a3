/*
 * A sheet result with no fields, used through INSTANCE and compared by identity.
 */
package app.milebex;

public final class SheetClosed extends SheetResult {

    public static final SheetClosed INSTANCE = new SheetClosed();

}
