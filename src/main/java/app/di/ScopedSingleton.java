/*
 * Lazily creates a value from a DeviceLinker provider on the first get and returns that same value
 * afterwards; the UNINITIALIZED marker, not null, means not yet created, so a null result is
 * cached too.
 */
package app.di;

import device.DeviceLinker;
import inject.FlagSupplier;

public final class ScopedSingleton implements FlagSupplier {
    public static final Object UNINITIALIZED = new Object();
    /**
     * Volatile so a thread that skips the lock still sees a fully published value.
     */
    public volatile Object value = UNINITIALIZED;
    public volatile DeviceLinker provider;

    // Double-checked locking: the provider runs at most once, then it is released.
    @Override // FlagSupplier
    public final Object get() {
        Object localValue = this.value;
        Object obj = UNINITIALIZED;
        if (localValue == obj) {
            synchronized (this) {
                localValue = this.value;
                if (localValue == obj) {
                    localValue = this.provider.get();
                    Object currentValue = this.value;
                    // A reentrant call from inside provider.get() on the same thread may store a
                    // value first; a different result is then treated as a circular dependency,
                    // while the same object is accepted.
                    if (currentValue != obj && currentValue != localValue) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + localValue + ". This is likely due to a circular dependency.");
                    }
                    this.value = localValue;
                    this.provider = null;
                }
            }
        }
        return localValue;
    }
}
