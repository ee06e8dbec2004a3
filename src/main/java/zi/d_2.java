/*
 * Read-only list view of a match's groups, read straight from the match's Matcher. Each lookup
 * goes to the Matcher, so nothing is copied out.
 */
package zi;

public final class d_2 extends di.f_2 {
    public final e_2 z;

    public d_2(e_2 match) {
        super(0);
        this.z = match;
    }

    // One entry per capturing group plus the whole match.
    @Override
    public final int b() {
        return z.a.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object o) {
        // Non-String arguments return false here, and -1 in the index lookups below, without
        // reaching the superclass.
        if (!(o instanceof String)) {
            return false;
        }
        return super.contains((String) o);
    }

    @Override
    public final Object get(int i) {
        String group = z.a.group(i);
        // A group that took no part in the match gives "" instead of null, so the list never holds
        // null.
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof String)) {
            return -1;
        }
        return super.indexOf((String) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) o);
    }
}
