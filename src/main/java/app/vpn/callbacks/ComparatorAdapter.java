/*
 * Adapts three kinds of object to a Comparator, picking one by kind and casting target to match.
 * Kind 0 sorts by a rank from a HostOutcome. Kind 1 and all other kinds call a two-argument
 * function and use its numeric result.
 */
package app.vpn.callbacks;

import app.auth.AppActions;

import de.blinkt.openvpn.activities.CompareFunction;

import java.util.Comparator;

public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Object target;

    public ComparatorAdapter(int kind, Object pojo) {
        this.kind = kind;
        this.target = pojo;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                HostOutcome foregroundCallService = (HostOutcome) target;
                // Subtracting the first rank from the second gives descending order: with
                // rank(a)=5 and rank(b)=2, compare(a, b) is 2-5=-3, so a sorts first.
                return foregroundCallService.rank(obj2) - foregroundCallService.rank(obj);
            case 1:
                // The function must return a Number, and any fractional part is dropped by
                // intValue.
                return ((Number) ((CompareFunction) target).invoke(obj, obj2)).intValue();
            default:
                return ((Number) ((AppActions) target).invoke(obj, obj2)).intValue();
        }
    }
}
