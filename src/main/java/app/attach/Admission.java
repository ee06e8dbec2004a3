/*
 * Holds the part of a pick that the tray admits as an immutable value, with value-based equality,
 * hashing and text form. The fields are public and final, so any change means building a new
 * instance.
 */
package app.attach;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The part of a picked selection the tray admits: indices of the photos to take, the index of a
 * video to take or null, and an optional [notice].
 */
public final class Admission {
    public final List photoIndices;
    public final Integer videoIndex;
    public final AttachNotice notice;

    /**
     * Each set bit of i replaces its argument with a default, whatever was passed: bit 1 gives an
     * empty photo list, bit 2 a null video index and bit 4 a null notice. For example, i = 6 keeps
     * only the passed list.
     */
    public Admission(List list, Integer num, AttachNotice notice, int i) {
        List list2 = (i & 1) != 0 ? CollectionsKt.emptyList() : list;
        Integer num2 = (i & 2) != 0 ? null : num;
        AttachNotice notice2 = (i & 4) != 0 ? null : notice;
        this.photoIndices = list2;
        this.videoIndex = num2;
        this.notice = notice2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Admission)) {
            return false;
        }
        Admission admission = (Admission) obj;
        // The notice is compared by reference with ==, not with equals.
        return Intrinsics.areEqual(this.photoIndices, admission.photoIndices) && Intrinsics.areEqual(this.videoIndex, admission.videoIndex) && this.notice == admission.notice;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each field's hash is added to the running total, which is then multiplied by 31; a null
        // field counts as 0.
        int hashCode = this.photoIndices.hashCode() * 31;
        Integer num = this.videoIndex;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        AttachNotice notice = this.notice;
        return hashCode2 + (notice != null ? notice.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Admission(photoIndices=" + this.photoIndices + ", videoIndex=" + this.videoIndex + ", notice=" + this.notice + ")";
    }
}
