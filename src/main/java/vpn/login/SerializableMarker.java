/*
 * Serializable class with no fields; the fixed serialVersionUID means deserialization does not
 * rely on a computed one.
 */
package vpn.login;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {

    private static final long serialVersionUID = 6032413096860917402L;
}
