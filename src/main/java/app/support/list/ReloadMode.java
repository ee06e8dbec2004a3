/*
 * Two load-mode markers, FIRST and AGAIN, distinguished by identity only.
 */
package app.support.list;

public final class ReloadMode implements LoadMode {

    public static final ReloadMode FIRST = new ReloadMode();

    public static final ReloadMode AGAIN = new ReloadMode();
}
