/*
 * List model for one recent search term. Two items are equal when their terms are equal, and the
 * hash is the term's own hash.
 */
package app.ui.list;

import util.AppLog;

import java.util.Objects;

public final class RecentSearchItem extends ListItem {

    public final String searchTerm;

    public RecentSearchItem(String searchTerm) {
        super();
        this.searchTerm = searchTerm;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentSearchItem)) {
            return false;
        }
        if (!Objects.equals(this.searchTerm, ((RecentSearchItem) obj).searchTerm)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null searchTerm throws here, though equals accepts it through Objects.equals.
        return this.searchTerm.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("RecentSearchItem(searchTerm=", this.searchTerm, ")");
    }
}
