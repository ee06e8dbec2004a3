/*
 * Comparator whose ordering depends on kind. Kind 0 ranks elements by the int that b0_2.a returns
 * for each, while kind 1 and every other value delegate to a two-argument callback on target and
 * use its numeric result.
 */
package adapters;

import de.blinkt.openvpn.activities.CountryListCallbacks;

import adapters.b0_2;

import java.util.Comparator;

public final class ComparatorAdapter implements Comparator {

    public final int kind;
    public final Object target;

    public ComparatorAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        if (kind == 0) {
            b0_2 thiz = (b0_2) target;
            // Subtracting o1's score from o2's puts higher scores first: scores 5 and 2 give 2 - 5
            // = -3, so the element scoring 5 sorts ahead.
            return thiz.a(o2) - thiz.a(o1);
        } else if (kind == 1) {
            int i = ((Number)((CountryListCallbacks)target).invoke(o1,o2)).intValue();
            return i;
        } else {
            int i = ((Number) ((af.e_2) target).invoke(o1,o2)).intValue();
            return i;
        }
    }
}
