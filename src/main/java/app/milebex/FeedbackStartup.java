package app.milebex;


import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;

/**
 * Startup task for the sheet. create stores the scope it is given, so that invokeSuspend starts
 * both jobs in it.
 */
public final class FeedbackStartup extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final FeedbackSheetFragment fragment;

    public FeedbackStartup(FeedbackSheetFragment feedbackSheetFragment, Continuation continuation) {

        super(2, continuation);
        fragment = feedbackSheetFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        FeedbackStartup startup = new FeedbackStartup(fragment, continuation);
        startup.scope = obj;
        return startup;
    }


    public final Object invoke(Object obj, Object obj2) {

        FeedbackStartup startup = (FeedbackStartup) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is ignored, and the unit value is always returned.
        startup.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        CoroutineScope coroutineScope = (CoroutineScope) scope;

        FeedbackSheetFragment feedbackSheetFragment = fragment;

        // StartupPrimer is handed over before StartupLoader, and both use the same scope.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupPrimer(fragment, null));

        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupLoader(fragment, null));

        return Unit.INSTANCE;
    }

}
