/*
 * Pairs a string label with an AtomicLong count that starts at zero, and carries both across a
 * Parcel, the label first and then the count's current value.
 */
package app.dispatch3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.widget.j_2;

import java.util.concurrent.atomic.AtomicLong;

public final class LabeledCounter implements Parcelable {
    /**
     * Parcelable unmarshalling looks up this static field by the name CREATOR.
     */
    public static final Parcelable.Creator<LabeledCounter> CREATOR = new j_2(8);
    public final String label;

    public final AtomicLong counter;

    public LabeledCounter(String label) {
        this.label = label;
        this.counter = new AtomicLong(0L);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.label);
        // Writes a snapshot of the count at this moment; later increments are not carried.
        parcel.writeLong(this.counter.get());
    }

    public LabeledCounter(Parcel parcel) {
        // Reads must follow the write order, string then long, or the fields are misread.
        this.label = parcel.readString();
        this.counter = new AtomicLong(parcel.readLong());
    }
}
