/*
 * Value key made of a country code, protocol and city, with equality and hashing over all three
 * fields, so it can index maps or sets of server batches.
 */
package app.connect;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key identifying a server batch by country code, protocol and city.
 */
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
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BatchKey)) {
      return false;
    } else {
      BatchKey that = (BatchKey) other;
      // Each field is compared through Intrinsics.areEqual, which treats two nulls as equal and
      // otherwise calls equals.
      if (!Intrinsics.areEqual(this.countryCode, that.countryCode)) {
        return false;
      } else if (!Intrinsics.areEqual(this.protocol, that.protocol)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.city, that.city);
      }
    }
  }

  @Override
  public final int hashCode() {
    // Combines the three field hashes as (country*31 + protocol)*31 + city, so keys that are equal
    // hash equally.
    int result = this.countryCode.hashCode();
    result = result * 31 + this.protocol.hashCode();
    return result * 31 + this.city.hashCode();
  }

  @Override
  public final String toString() {
    return "BatchKey(countryCode=" + this.countryCode + ", protocol=" + this.protocol + ", city=" + this.city + ")";
  }
}
