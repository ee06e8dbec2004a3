package app.attach;

/**
 * An import is in flight.
 */
public final class Processing implements AttachResult {
    /**
     * One shared instance, since an import in flight carries no data.
     */
    public static final Processing instance = new Processing();
}
