package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Плейсхолдер-скелетон в ленте.
 */
public final class Skeleton implements ConvListItem {
    /**
     * Position of the placeholder. equals and hashCode use only this value, so two skeletons with
     * the same index are equal.
     */
    public final int index;

    public Skeleton(int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Skeleton)) {
            return false;
        }
        Skeleton other = (Skeleton) o;
        return index == other.index;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the index itself.
        return Integer.hashCode(index);
    }

    @Override
    public final String toString() {
        return "Skeleton(index=" + index + ")";
    }
}
