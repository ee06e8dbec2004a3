/*
 * Holds only a single shared INSTANCE; the class has no fields or methods.
 */
package app.feedback;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
