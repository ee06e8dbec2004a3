/*
 * Coroutine body that picks the email address to prefill in the support composer. It first tries
 * the last contact address cached on the feedback sender, reading it from preferences on first
 * use. It then falls back to the normalized account address, and finally to an empty string.
 * invokeSuspend returns the answer without suspending, and create and invoke only rebuild a fresh
 * instance bound to the same view model before running it.
 */
package support.compose.coroutines;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;

import supportdata.FeedbackSender;

public final class LastContactEmailLoader extends suspendable.SuspendLambda implements functions.CoroutineInvoker {
    public final SupportComposerViewModel viewModel;

    public LastContactEmailLoader(SupportComposerViewModel supportComposerViewModel, coroutine.Continuation continuation) {
        super(2, continuation);
        this.viewModel = supportComposerViewModel;
    }

    @Override
    public final coroutine.Continuation create(Object value, coroutine.Continuation continuation) {
        return new LastContactEmailLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LastContactEmailLoader) create((scopes.CoroutineScope) scope, (coroutine.Continuation) completion)).invokeSuspend(lang.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        SupportComposerViewModel supportComposerViewModel = this.viewModel;
        String normalized = null;
        String str;
        try {
            // An exception from obtaining the sender or reading its cache is caught below. It is
            // logged by simple class name only and treated as if no address were stored.
            FeedbackSender feedbackSender = (FeedbackSender) (supportdata.FeedbackApi) supportComposerViewModel.supportApi.invoke();
            // The stored address is read from preferences only once and cached on the sender.
            if (!feedbackSender.lastContactEmailLoaded) {
                Object stored;
                try {
                    stored = feedbackSender.storage.preferences().getString("last_contact_email", null);
                } catch (Throwable th) {
                    // A throwing read is mapped through o4_2.f. When that yields a ResultFailure,
                    // the next line stores null and loaded is still set, so a failed read is not
                    // attempted again.
                    stored = o4_2.f(th);
                }
                feedbackSender.lastContactEmail = (String) (stored instanceof lang.ResultFailure ? null : stored);
                feedbackSender.lastContactEmailLoaded = true;
            }
            str = feedbackSender.lastContactEmail;
        } catch (Exception e) {
            y3_2.o("composer: lastContactEmail unavailable (", e.getClass().getSimpleName(), ")", "msg");
            str = null;
        }
        functions.Action action = supportComposerViewModel.account;
        util.Checks.checkNotNull("account", action);
        if (str == null) {
            String accountEmail = (String) action.invoke();
            if (accountEmail != null) {
                normalized = EmailAddresses.normalize(accountEmail);
            }
            if (normalized == null) {
                str = "";
            } else {
                str = normalized;
            }
        }
        return str;
    }
}
