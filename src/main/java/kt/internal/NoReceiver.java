/*
 * Serializable singleton; readResolve returns INSTANCE, so deserialization never yields a second
 * copy and identity checks stay valid.
 */
package kt.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class NoReceiver implements Serializable {
    public static final NoReceiver INSTANCE = new NoReceiver();

    private Object readResolve() throws ObjectStreamException {
        return INSTANCE;
    }
}
