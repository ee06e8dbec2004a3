/*
 * Combines five inputs, the ticket rows, the load state, the availability, a refresh flag and a
 * daily-limit flag, into one SupportListUi. invoke copies the arguments into a fresh frame and
 * runs its body once; the body never suspends. Only the content is derived here; availability and
 * both flags pass through unchanged.
 */
package app.support.list;

import java.util.Collection;
import java.util.List;

import app.support5.AccessState;
import kotlin.NoWhenBranchMatchedException;






public final class ResolveContentCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function6<Object, Object, Object, Object, Object, Object, Object> {
    public AccessState availability;

    public boolean refreshing;

    public boolean dailyLimitReached;

    public List rows;
    public LoadState load;

    public ResolveContentCoroutine(kotlin.coroutines.Continuation continuation) {
        super(6, continuation);
    }

    /** Takes the rows, load state, availability, refresh flag and daily limit, in the view model's order. */
    @Override
    public final Object invoke(Object rows, Object load, Object availability, Object refreshing, Object dailyLimitReached, Object continuation) {
        ResolveContentCoroutine frame = new ResolveContentCoroutine((kotlin.coroutines.Continuation) continuation);
        frame.rows = (List) rows;
        frame.load = (LoadState) load;
        frame.availability = (AccessState) availability;
        // Unboxing the Boolean arguments throws if either is null.
        frame.refreshing = (Boolean) refreshing;
        frame.dailyLimitReached = (Boolean) dailyLimitReached;
        return frame.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContentState content;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        List rows = (List) this.rows;

        LoadState load = this.load;
        AccessState availability = this.availability;
        boolean refreshing = this.refreshing;
        boolean limitReached = this.dailyLimitReached;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(availability, "availability");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(load, "load");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rows, "rows");
        // A disabled state wins over everything else: the result is ContentEmpty even when rows
        // exist.
        if (availability == AccessState.DISABLED) {
            content = ContentEmpty.INSTANCE;
        } else {
            // Existing rows are always shown, with a failed load attached rather than replacing
            // them. Example: rows [r1] with OfflineLoadFailure(true) gives RowsContent([r1], that
            // failure), while INITIAL or RELOAD gives a null failure.
            if (!((Collection) rows).isEmpty()) {

                content = new RowsContent(rows, load instanceof OfflineLoadFailure ?
                        (OfflineLoadFailure) load : null);
            } else if (load.equals(LoadKind.RELOAD)) {
                content = LoadingContent.INSTANCE;
            } else if (load instanceof OfflineLoadFailure) {
                boolean offline = ((OfflineLoadFailure) load).offline;
                content = new OfflineRowsFailure(offline);
            } else if (load.equals(LoadKind.INITIAL)) {
                content = PlaceholderItem.EMPTY_STATE;
            } else throw new NoWhenBranchMatchedException();
        }

        return new SupportListUi(content, availability, refreshing, limitReached);
    }
}
