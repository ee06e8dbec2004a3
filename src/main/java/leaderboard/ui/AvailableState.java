/*
 * Country-selection state that holds a list of countries; equals and hashCode depend only on that
 * list, so two states with equal lists compare equal.
 */
package leaderboard.ui;


import java.util.List;

public final class AvailableState extends CountrySelection {
    /**
     * Stored as the same reference the caller passed; the element type is not checked here.
     */
    public final List countries;

    public AvailableState(List list) {
        this.countries = list;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvailableState)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.countries, ((AvailableState) obj).countries)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.countries.hashCode();
    }

    public String toString() {
        return "Available(countries=" + this.countries + ")";
    }
}
