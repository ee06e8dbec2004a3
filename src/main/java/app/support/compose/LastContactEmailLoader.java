package app.support.compose;

import util.AppLog;

import app.support5.SupportRepository;
import app.support5.SupportTicketManager;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Resolution order for the default contact email: the last one this device used, then the
 * account's address, then blank. */
public final class LastContactEmailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SupportComposerViewModel model;

    public LastContactEmailLoader(SupportComposerViewModel supportComposerViewModel, Continuation continuation) {
        super(2, continuation);
        this.model = supportComposerViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LastContactEmailLoader(model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LastContactEmailLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SupportComposerViewModel viewModel = this.model;

        String str = null;
        String email;
        try {
            SupportRepository supportRepository = (SupportRepository) viewModel.repository.invoke();
            // A repository that is not a SupportTicketManager throws here. The outer catch then
            // treats it as no saved email.
            SupportTicketManager supportTicketManager = (SupportTicketManager) supportRepository;
            // The preference is read at most once per manager. contactEmailSaved is set even after
            // a failed read, so a failure is not retried on that manager.
            if (!supportTicketManager.contactEmailSaved) {
                Object stored;
                try {
                    stored = supportTicketManager.preferences.getPreferences().getString("last_contact_email", null);
                } catch (Throwable th) {
                    stored = ResultKt.createFailure(th);
                }
                supportTicketManager.contactEmail = (String) (stored instanceof Result.Failure ? null : stored);
                supportTicketManager.contactEmailSaved = true;
            }
            email = supportTicketManager.contactEmail;
        } catch (Exception e) {
            // Only the exception class name is logged, not its message.
            AppLog.d("composer: lastContactEmail unavailable (", e.getClass().getSimpleName(), ")", "msg");
            email = null;
        }
        Function0 zeroArgAction = this.model.accountEmail;
        Intrinsics.checkNotNullParameter(zeroArgAction, "account");
        // A saved email is returned as stored; only the account fallback is normalized. A null
        // account email gives the empty string.
        if (email == null) {
            String str2 = (String) zeroArgAction.invoke();
            if (str2 != null) {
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
