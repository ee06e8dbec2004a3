package app.support5;

/**
 * Loads the last contact email from preferences into the manager, once.
 */
public final class LastContactEmailLambda extends ii.j_2 implements qi.p_2 {
    public final SupportTicketManager manager;
    public Object result;

    public LastContactEmailLambda(SupportTicketManager supportTicketManager, gi.f_2 continuation) {
        this.manager = supportTicketManager;
        super(2, continuation);
    }

    @Override
    public final gi.f_2 create(Object object, gi.f_2 continuation) {
        LastContactEmailLambda lambda = new LastContactEmailLambda(this.manager, continuation);
        lambda.result = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LastContactEmailLambda)this.create((bj.c0_2)object, (gi.f_2)object2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object stored;
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(object);
        bj.c0_2 coroutineScope = (bj.c0_2)this.result;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            // Yields null when the key was never written.
            stored = supportTicketManager.preferences.get().getString("last_contact_email", null);
        }
        catch (Throwable throwable) {
            stored = ri.w_2.g(throwable);
        }
        // A failed read is treated the same as a missing key and gives null.
        String email = (String)(!(stored instanceof ci.h) ? stored : null);
        // Only the first completed load sets contactEmail. After contactEmailSaved is true, later
        // loads never overwrite it.
        if (!this.manager.contactEmailSaved) {
            this.manager.contactEmail = email;
            this.manager.contactEmailSaved = true;
        }
        return ci.n_2.a;
    }
}
