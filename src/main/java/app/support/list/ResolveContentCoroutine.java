package app.support.list;

import java.util.Collection;
import java.util.List;

import app.support5.AccessState;

import gi.Continuation;

import coroutines.internal.CoroutineSingletons;

import ii.SuspendLambda;

import qi.Function6;

import ri.Intrinsics;
import ri.ResultKt;

/**
 * Combines availability, refresh flag, daily limit, rows and load state into one SupportListUi.
 */
public final class ResolveContentCoroutine extends SuspendLambda implements Function6 {
    public AccessState availability;

    public boolean refreshing;

    public boolean dailyLimitReached;

    public List rows;
    public LoadState load;

    public ResolveContentCoroutine(Continuation continuation) {
        super(6, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContentState content;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List rows = (List) this.rows;

        LoadState load = this.load;
        AccessState availability = this.availability;
        boolean refreshing = this.refreshing;
        boolean limitReached = this.dailyLimitReached;
        Intrinsics.j("availability", availability);
        Intrinsics.j("load", load);
        Intrinsics.j("rows", rows);
        // DISABLED wins over everything and hides rows even when some are loaded.
        if (availability == AccessState.DISABLED) {
            content = ContentEmpty.INSTANCE;
        } else {
            // Loaded rows are shown whatever the load state. An offline failure is attached only
            // as a refresh failure banner.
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
            } else throw new androidx.fragment.app.u_2();
        }

        return new SupportListUi(content, availability, refreshing, limitReached);
    }
}
