/*
 * Value holder that pairs an app mode with a device id. Two instances are equal when both strings
 * are equal, so equal pairs work the same as map or set keys.
 */
package analytics2;


/**
 * Stable application identifiers: the app mode and the device id.
 */
public final class Identity {

    public final String mode;
    public final String deviceId;

    public Identity(String mode, String deviceId) {
        this.mode = mode;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Identity)) return false;
        Identity identity = (Identity) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(mode, identity.mode)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(deviceId, identity.deviceId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes as mode's hash times 31 plus deviceId's hash, with a null deviceId counting as 0,
        // in line with the field-by-field equals.
        int result = mode.hashCode();
        result = result * 31 + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Identity(mode=" + mode + ", deviceId=" + deviceId + ")";
    }
}
