/*
 * Holds a lookup array, built once, that a switch over PlanAction uses to pick its case.
 */
package app.feedback;

/** Switch lookup table for {@link PlanAction} constants. */
public abstract class PlanSwitchMap {
    public static final int[] $SwitchMap$app$feedback$PlanAction;

    static {
        // Sized by the number of PlanAction constants; every slot not set below stays 0, meaning
        // no case matches.
        int[] values = new int[PlanAction.values().length];
        try {
            PlanAction action = PlanAction.SEE_ALL_PLANS;
            values[4] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$feedback$PlanAction = values;
    }
}
