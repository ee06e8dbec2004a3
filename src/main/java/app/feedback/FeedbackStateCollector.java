/*
 * The sheet's submit on closing with nothing pending: a sheet closed as "don't ask again" records
 * that for its place (the view model's dontAskAgain) first; then the sheet is asked to close (EXIT).
 */
package app.feedback;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackSheetViewModel model;
    public int label;

    public FeedbackStateCollector(FeedbackSheetViewModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeedbackStateCollector(this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeedbackStateCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                if (((FeedbackUiState) this.model.stateFlow.getValue()).stage == TalkingStatus.DONT_ASK_AGAIN) {
                    this.label = 1;
                    if (this.model.dontAskAgain.invoke(this.model.args.place, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.model.events.tryEmit(UiEventType.EXIT);
        return Unit.INSTANCE;
    }
}
