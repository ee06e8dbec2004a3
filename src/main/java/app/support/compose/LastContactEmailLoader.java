/*
 * Resolves a default contact email as a suspend block: first the repository's last contact email,
 * then the view model's account email, then the empty string. The preferences behind the first
 * source are read at most once per repository object, and the result is never null.
 */
package app.support.compose;

import diagnostics.DiagnosticLog;

import app.support5.SupportRepository;
import app.support5.SupportTicketManager;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;

/** Resolution order for the default contact email: the last one this device used, then the
 * account's address, then blank. */
public final class LastContactEmailLoader extends ii.j_2 implements qi.p_2 {
    public final SupportComposerViewModel model;

    public LastContactEmailLoader(SupportComposerViewModel supportComposerViewModel, gi.f_2 continuation) {
        super(2, continuation);
        this.model = supportComposerViewModel;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new LastContactEmailLoader(model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LastContactEmailLoader) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        SupportComposerViewModel viewModel = this.model;

        String str = null;
        String email;
        try {
            SupportRepository supportRepository = (SupportRepository) viewModel.repository.invoke();
            SupportTicketManager supportTicketManager = (SupportTicketManager) supportRepository;
            // contactEmailSaved guards a one-time read: after the first pass the cached
            // contactEmail is returned even if that read failed and left it null.
            if (!supportTicketManager.contactEmailSaved) {
                Object stored;
                try {
                    stored = supportTicketManager.preferences.sharedPreferences().getString("last_contact_email", null);
                } catch (Throwable th) {
                    stored = ri.w_2.g(th);
                }
                // A read that throws is turned into a value by ri.w_2.g; when the value is a ci.h
                // the cache stores null, which sends later lookups to the account fallback.
                supportTicketManager.contactEmail = (String) (stored instanceof ci.h ? null : stored);
                supportTicketManager.contactEmailSaved = true;
            }
            email = supportTicketManager.contactEmail;
        } catch (Exception e) {
            DiagnosticLog.log("composer: lastContactEmail unavailable (", e.getClass().getSimpleName(), ")", "msg");
            email = null;
        }
        qi.a_2 zeroArgAction = this.model.accountEmail;
        ri.k_2.j("account", zeroArgAction);
        if (email == null) {
            String str2 = (String) zeroArgAction.invoke();
            if (str2 != null) {
                // Only the account address is normalized; a stored email is returned as it was
                // saved.
                str = EmailValidator.normalize(str2);
            }
            if (str == null) {
                email = "";
            } else {
                email = str;
            }
        }
        return email;
    }
}
