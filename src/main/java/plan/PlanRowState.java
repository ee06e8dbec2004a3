/*
 * Immutable value describing one plan row: kind and action plus nullable end time, period and
 * remaining fraction, with field-by-field equals, hashCode and toString.
 */
package plan;


public final class PlanRowState {
    public final PlanRowKind kind;
    public final Long untilMs;
    public final PlanPeriod period;
    public final Float remainingFraction;
    public final PlanAction action;

    public PlanRowState(PlanRowKind kind, Long l, PlanPeriod period, Float f, PlanAction action) {
        this.kind = kind;
        this.untilMs = l;
        this.period = period;
        this.remainingFraction = f;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanRowState)) {
            return false;
        }
        PlanRowState planRowState = (PlanRowState) obj;
        // Kind, period and action are compared with ==, by reference, while untilMs and
        // remainingFraction use Intrinsics.areEqual, which treats two nulls as equal and otherwise
        // calls equals.
        if (this.kind != planRowState.kind) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.untilMs, planRowState.untilMs)) {
            return false;
        }
        if (this.period != planRowState.period) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.remainingFraction, planRowState.remainingFraction)) {
            return false;
        }
        return this.action == planRowState.action;
    }

    @Override
    public final int hashCode() {
        // Kind and action are dereferenced without a null check, so a null in either makes
        // hashCode throw; a null untilMs, period or remainingFraction adds 0 before the next
        // multiplication by 31.
        int hashCode = this.kind.hashCode() * 31;
        Long l = this.untilMs;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        PlanPeriod planPeriod = this.period;
        int hashCode3 = (hashCode2 + (planPeriod == null ? 0 : planPeriod.hashCode())) * 31;
        Float f = this.remainingFraction;
        int hashCode4 = (hashCode3 + (f != null ? f.hashCode() : 0)) * 31;
        return this.action.hashCode() + hashCode4;
    }

    @Override
    public final String toString() {
        return "PlanRowState(kind=" + this.kind + ", untilMs=" + this.untilMs + ", period=" + this.period + ", remainingFraction=" + this.remainingFraction + ", action=" + this.action + ")";
    }
}
