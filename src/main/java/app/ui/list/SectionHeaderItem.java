/*
 * List model for a section header that is identified only by its title; equality and hash both
 * come from the title string.
 */
package app.ui.list;

import util.AppLog;

import java.util.Objects;

public final class SectionHeaderItem extends ListItem {

    public final String title;

    public SectionHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SectionHeaderItem)) {
            return false;
        }
        if (!Objects.equals(this.title, ((SectionHeaderItem) obj).title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null title makes this throw, even though equals treats two null titles as equal.
        return this.title.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("SectionHeaderItem(title=", this.title, ")");
    }
}
