/*
 * Holds the state of the support ticket list screen. The repository's ticket, submit-state and
 * syncing flows are combined with this model's own list-state and loading flows through
 * ResolveContentCoroutine into uiState. uiState starts eagerly in viewModelScope with a loading
 * SupportListUi, so there is a value before any source emits. refresh and delete launch their work
 * in the same scope, and one-off events go through the events channel, exposed as eventFlow.
 */
package de.blinkt.openvpn.feature.support.ui.list;


import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlowKt;

import app.support.list.LoadKind;
import app.support.list.LoadingContent;
import app.support.list.RefreshCoroutine;
import app.support.list.DeleteCoroutine;
import app.support5.TicketRow;
import app.support.list.ResolveContentCoroutine;
import app.support.list.SupportListUi;




import app.support5.AccessState;
import app.support5.SupportRepository;
import app.support5.SupportTicketManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

public final class SupportListViewModel extends ViewModel {
    public final Function0 isOnline;
    public final Channel events;
    public final Flow eventFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow listState;
    public final kotlinx.coroutines.flow.MutableStateFlow loading;
    public final kotlinx.coroutines.flow.StateFlow uiState;
    public Job refreshJob;
    public final SupportRepository repository;

    public SupportListViewModel(SupportRepository repository, Function0 isOnline) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "repository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isOnline, "isOnline");
        this.repository = repository;
        this.isOnline = isOnline;
        this.listState = StateFlowKt.MutableStateFlow(LoadKind.RELOAD);
        this.loading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Capacity -2 is Channel.BUFFERED, and SUSPEND makes senders wait instead of dropping
        // events once the buffer is full. receiveAsFlow hands each event to only one collector.
        this.events = ChannelKt.Channel(-2, BufferOverflow.SUSPEND, null);
        this.eventFlow = FlowKt.receiveAsFlow(this.events);
        // The repository must be a SupportTicketManager, since its flows are read directly; any
        // other implementation fails here with a ClassCastException.
        SupportTicketManager mgr = (SupportTicketManager) repository;
        kotlinx.coroutines.flow.Flow[] flows = {mgr.tickets, this.listState, mgr.submitStateFlow, this.loading, mgr.syncingFlow};
        ResolveContentCoroutine transform = new ResolveContentCoroutine(null);

        // combine emits only after all five flows have emitted at least once. Until then, uiState
        // holds the initial loading value with access ENABLED.
        this.uiState = FlowKt.stateIn(FlowKt.combine(flows[0], flows[1], flows[2], flows[3], flows[4], transform), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), new SupportListUi(LoadingContent.INSTANCE, AccessState.ENABLED, false, false));
    }

    public final void refresh() {
        kotlinx.coroutines.Job existing = this.refreshJob;
        // While a refresh job is still active, further calls return at once, so repeated triggers
        // such as reloadOnReturn share one job.
        if (existing != null && existing.isActive()) {
            return;
        }
        Boolean newValue = Boolean.TRUE;
        kotlinx.coroutines.flow.MutableStateFlow localFlag = this.loading;
        // loading is set to true before the launch so that the combined uiState can reflect it at
        // once.
        localFlag.setValue(newValue);
        this.refreshJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshCoroutine(this, null));
    }

    /** Loads the list again whenever the screen starts, as when returning from a conversation. */
    public final void reloadOnReturn() {
        refresh();
    }

    public final void delete(TicketRow row) {
        // Unlike refresh, delete has no guard: each call starts its own coroutine for the given
        // row.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteCoroutine(this, row, null));
    }
}
