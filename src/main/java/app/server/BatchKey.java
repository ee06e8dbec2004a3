/*
 * Immutable key made of a country code, a protocol and a city, so equal triples match in hash maps
 * and sets; equals compares the three fields in order with null-aware checks, and hashCode
 * combines the same fields so equal keys hash alike.
 */
package app.server;

import kotlin.jvm.internal.Intrinsics;


public final class BatchKey {

    public final String countryCode;

    public final String protocol;

    public final String city;

    public BatchKey(String countryCode, String protocol, String city) {
        this.countryCode = countryCode;
        this.protocol = protocol;
        this.city = city;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatchKey)) {
            return false;
        }
        BatchKey batchKey = (BatchKey) obj;
        if (!Intrinsics.areEqual(this.countryCode, batchKey.countryCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.protocol, batchKey.protocol)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, batchKey.city)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is dereferenced here, so all three must be non-null before hashing; the
        // result works out to 961 times the country hash plus 31 times the protocol hash plus the
        // city hash, with int overflow wrapping.
        int hashCode = (this.countryCode.hashCode() + 0) * 31;
        return this.city.hashCode() + ((hashCode + this.protocol.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BatchKey(countryCode=");
        sb.append(this.countryCode);
        sb.append(", protocol=");
        sb.append(this.protocol);
        sb.append(", city=");
        sb.append(this.city);
        sb.append(")");
        return sb.toString();
    }
}
