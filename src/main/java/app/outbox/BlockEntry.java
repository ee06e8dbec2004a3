/*
 * Immutable outcome value holding a code string; equality and hashing use only that code, and
 * toString labels it Refused.
 */
package app.outbox;

public final class BlockEntry extends AccountService {
    public final String code;
    public BlockEntry(String str) {
        super();
        ri.k_2.j("code", str);
        this.code = str;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlockEntry)) {
            return false;
        }
        BlockEntry blockEntry = (BlockEntry) obj;
        if (!ri.k_2.b(this.code, blockEntry.code)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // The hash comes from the code alone, which matches equals, so equal entries always hash
        // alike.
        return this.code.hashCode();
    }
    @Override
    public final String toString() {
        return a6.l2_2.l("Refused(code=", this.code, ")");
    }
}
