/*
 * List row for one country that wraps a CountryBucket; CountryListItem.getCountryCode reads this
 * bucket's code, and two rows are equal when their buckets are equal.
 */
package leaderboard.ui;


import de.blinkt.openvpn.leaderboard.model.CountryBucket;

public final class CountryItem extends CountryListItem {
    public final CountryBucket bucket;

    public CountryItem(CountryBucket countryBucket) {
        super();
        // A null bucket is rejected here with an exception that names the parameter, so equals,
        // hashCode and getCountryCode can use the bucket without checking it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryBucket, "bucket");
        this.bucket = countryBucket;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountryItem)) {
            return false;
        }
        CountryItem countryItem = (CountryItem) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bucket, countryItem.bucket)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.bucket.hashCode();
    }

    public String toString() {
        return "Item(bucket=" + this.bucket + ")";
    }
}
