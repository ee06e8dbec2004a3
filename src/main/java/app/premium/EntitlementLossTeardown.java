package app.premium;

import android.content.Context;
import android.util.Log;

import core.Outcome;
import core.UnitValue;
import functions.BinaryFunction;
import app.vpn.MultiProtocolManager;
import resume.ResumeHandle;
import runtime.Outcomes;
import taskstate.SuspendState;
import tasks.SuspendBlock;

// Runs the entitlement-loss teardown and logs any failure instead of rethrowing it.
public final class EntitlementLossTeardown extends SuspendBlock implements BinaryFunction {
    public Object scope;
    public final Context context;

    /**
     * Arity 2 matches the scope and continuation that invoke receives.
     */
    public EntitlementLossTeardown(Context context, ResumeHandle continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final ResumeHandle create(Object scope, ResumeHandle continuation) {
        // A fresh instance per start keeps each captured scope separate.
        EntitlementLossTeardown entitlementLossTeardown = new EntitlementLossTeardown(this.context, continuation);
        entitlementLossTeardown.scope = scope;
        return entitlementLossTeardown;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EntitlementLossTeardown) create(obj, (ResumeHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        Outcomes.throwOnFailure(obj);
        Context context = this.context;
        Object outcome;
        try {
            MultiProtocolManager.enforceEntitlementLoss(context);
            outcome = UnitValue.INSTANCE;
        } catch (Throwable th) {
            outcome = Outcomes.createFailure(th);
        }
        Throwable error = Outcome.errorOf(outcome);
        if (error != null) {
            Log.e("PremiumEnforcer", "enforceEntitlementLoss threw: " + error.getMessage(), error);
        }
        return new Outcome(outcome);
    }
}
