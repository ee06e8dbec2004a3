/*
 * Holds a copy of a list of items plus an int tag; equality, hash and text use the items only.
 */
package app.routing;

import java.util.ArrayList;

public final class RouteList {
    public final ArrayList items;
    public final int tag;
    public RouteList(int i, ArrayList arrayList) {
        // Copies the list, so later changes to the caller's list do not reach this one; the
        // elements themselves are shared.
        this.items = new ArrayList(arrayList);
        this.tag = i;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof RouteList)) {
            return false;
        } else {
            // tag is ignored here, so lists with the same items and different tags are equal.
            return this.items.equals(((RouteList)object).items);
        }
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ").append(this.items).append(" }");
        return sb.toString();
    }
}
