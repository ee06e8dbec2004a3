package app.attach;

import util.AppLog;

/**
 * What the picker offers: whether it is available, whether it allows videos, and how many items
 * one pick may select.
 */
public final class PickerOffer {

    /** Whether the picker is available. */
    public final boolean isAvailable;

    /** Whether the user may select videos. */
    public final boolean allowsVideos;

    /** How many items one pick may select. */
    public final int selectionLimit;

    /**
     * The argument order is selectionLimit first, then isAvailable, then allowsVideos, which
     * differs from the field order. Swapping the two booleans would compile unnoticed.
     */
    public PickerOffer(int i, boolean z, boolean z2) {
        this.isAvailable = z;
        this.allowsVideos = z2;
        this.selectionLimit = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickerOffer)) {
            return false;
        }
        PickerOffer pickerOffer = (PickerOffer) obj;
        return this.isAvailable == pickerOffer.isAvailable && this.allowsVideos == pickerOffer.allowsVideos && this.selectionLimit == pickerOffer.selectionLimit;
    }

    public final int hashCode() {
        // This must cover the same three fields equals compares. selectionLimit is added last,
        // without a further multiplier.
        return Integer.hashCode(this.selectionLimit) + AppLog.hash(Boolean.hashCode(this.isAvailable) * 31, 31, this.allowsVideos);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PickerOffer(isAvailable=");
        sb.append(this.isAvailable);
        sb.append(", allowsVideos=");
        sb.append(this.allowsVideos);
        sb.append(", selectionLimit=");
        return AppLog.close(sb, this.selectionLimit, ")");
    }
}
