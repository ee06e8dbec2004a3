/*
 * Combining step that turns the latest access state, refresh state, row list and two flags, held
 * in its fields, into one SupportListUi. The fields must be set before invokeSuspend runs. Content
 * is chosen in priority order: DISABLED access, then any rows, then empty-list cases by refresh
 * state.
 */
package app.support.ui;

import com.google.android.gms.internal.measurement.o4_2;

import java.util.Collection;
import java.util.List;

import app.support.AccessState;

import fi.f_2;

import hi.j_2;

import pi.t_2;

import qi.k_2;

public final class SupportListUiBuilder extends j_2 implements t_2 {
    public AccessState availability;
    public RefreshState load;
    public List rows;
    public boolean refreshing;
    public boolean dailyLimitReached;

    public SupportListUiBuilder(f_2 completion) {
        super(6, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        gi.a_2 suspended = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        List rows = this.rows;
        RefreshState load = this.load;
        AccessState availability = this.availability;
        boolean refreshing = this.refreshing;
        boolean dailyLimitReached = this.dailyLimitReached;
        k_2.h("availability", availability);
        k_2.h("load", load);
        k_2.h("rows", rows);
        ListContent content;
        if (availability == AccessState.DISABLED) {
            content = LoadingItem.INSTANCE;
        } else if (!((Collection) rows).isEmpty()) {
            OfflineFailure failure = load instanceof OfflineFailure ? (OfflineFailure) load : null;
            content = new LoadedRows(rows, failure);
        } else if (load.equals(RefreshMode.INSTANCE_B)) {
            content = EmptyItem.INSTANCE;
        } else if (load instanceof OfflineFailure) {
            boolean offline = ((OfflineFailure) load).offline;
            content = new RefreshFailed(offline);
        } else {
            // Any other RefreshState that reaches this point throws ah.p_2, so a new state type
            // needs its own branch above.
            if (!load.equals(RefreshMode.INSTANCE_A)) {
                throw new ah.p_2();
            }

            content = EmptyMarker.INSTANCE_E;
        }

        return new SupportListUi(content, availability, refreshing, dailyLimitReached);
    }
}
