/*
 * Composer result carrying only an int resource id for a toast; two results are equal when their
 * ids match.
 */
package app.support.compose;

public final class ToastResult implements ComposerResult {

    public ToastResult(int res) {

        this.res = res;
    }

    public String toString() {
        return "Toast(res=" + this.res + ")";
    }

    public int hashCode() {
        return Integer.hashCode(this.res);
    }

    public boolean equals(Object other) {
        // The first block already returns false on a type or id mismatch; the final expression
        // repeats the check and yields true.
        if (this != other) {
            if (!(other instanceof ToastResult)) {
                return false;
            }

            ToastResult result = (ToastResult) other;
            if (this.res != result.res) {
                return false;
            }
        }


        return this == other?true:(!(other instanceof ToastResult)?false:this.res == ((ToastResult)other).res);
    }

    public final int res;
}
