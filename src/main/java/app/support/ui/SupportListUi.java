/*
 * Immutable snapshot of what the support list renders: the list content, the access state, whether
 * a refresh is running, and whether a daily limit was reached. SupportListUiBuilder produces it.
 * Equality compares all four fields, so an unchanged input set yields an equal snapshot.
 */
package app.support.ui;

import com.google.android.gms.internal.measurement.y3_2;

import app.support.AccessState;

import qi.k_2;

public final class SupportListUi {
    public final ListContent content;
    public final AccessState availability;
    public final boolean refreshing;
    public final boolean dailyLimitReached;

    public SupportListUi(ListContent content, AccessState availability, boolean refreshing, boolean dailyLimitReached) {
        // hashCode dereferences both content and availability, so neither may be null, even though
        // only availability is passed through k_2.h here.
        k_2.h("availability", availability);
        this.content = content;
        this.availability = availability;
        this.refreshing = refreshing;
        this.dailyLimitReached = dailyLimitReached;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SupportListUi)) {
            return false;
        } else {
            SupportListUi ui = (SupportListUi) other;
            if (!k_2.b(this.content, ui.content)) {
                return false;
            } else if (this.availability != ui.availability) {
                return false;
            } else if (this.refreshing != ui.refreshing) {
                return false;
            } else {
                return this.dailyLimitReached == ui.dailyLimitReached;
            }
        }
    }

    @Override
    public final int hashCode() {
        int contentHash = this.content.hashCode();
        int availabilityHash = this.availability.hashCode();
        // Content and availability fold in as (content*31 + availability)*31. y3_2.e then mixes in
        // refreshing with a factor of 31, and the limit flag's Boolean hash is added last.
        contentHash = (contentHash * 31 + availabilityHash) * 31;
        int combined = y3_2.e(contentHash, 31, this.refreshing);
        int limitHash = Boolean.hashCode(this.dailyLimitReached);
        return limitHash + combined;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("SupportListUi(content=")).append(this.content).append(", availability=").append(this.availability).append(", refreshing=");
        builder = builder.append(this.refreshing).append(", dailyLimitReached=").append(this.dailyLimitReached);
        return builder.append(")").toString();
    }
}
