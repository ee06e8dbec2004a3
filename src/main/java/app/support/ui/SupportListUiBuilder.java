package app.support.ui;


import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;





/**
 * Combines access state, load state, rows and flags into one SupportListUi.
 */
public final class SupportListUiBuilder extends SuspendLambda implements Function6 {
    public app.support5.AccessState availability;
    public RefreshState load;
    public List rows;
    public boolean refreshing;
    public boolean dailyLimitReached;

    public SupportListUiBuilder(Continuation completion) {
        super(6, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List rows = this.rows;
        RefreshState load = this.load;
        app.support5.AccessState availability = this.availability;
        boolean refreshing = this.refreshing;
        boolean dailyLimitReached = this.dailyLimitReached;
        Intrinsics.checkNotNullParameter(availability, "availability");
        Intrinsics.checkNotNullParameter(load, "load");
        Intrinsics.checkNotNullParameter(rows, "rows");
        ListContent content;
        // Checks run in priority order: disabled access hides everything, then any rows are shown,
        // even after a failed refresh.
        if (availability == app.support5.AccessState.DISABLED) {
            content = LoadingItem.INSTANCE;
        } else if (!((Collection) rows).isEmpty()) {
            // Only an OfflineFailure is attached to the rows; other states pass null.
            OfflineFailure failure = load instanceof OfflineFailure ? (OfflineFailure) load : null;
            content = new LoadedRows(rows, failure);
        } else if (load.equals(RefreshMode.INSTANCE_B)) {
            content = EmptyItem.INSTANCE;
        } else if (load instanceof OfflineFailure) {
            boolean offline = ((OfflineFailure) load).offline;
            content = new RefreshFailed(offline);
        } else {
            // Any other RefreshState throws, so a new state type needs its own branch here.
            if (!load.equals(RefreshMode.INSTANCE_A)) {
                throw new NoWhenBranchMatchedException();
            }

            content = EmptyMarker.INSTANCE_E;
        }

        return new SupportListUi(content, availability, refreshing, dailyLimitReached);
    }
}
