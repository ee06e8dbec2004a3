package de.blinkt.openvpn.feature.support.ui.list;


import androidx.lifecycle.ViewModel;

import coroutines.StandaloneJob;

import channels.EventChannel;

import flow.CombinedFlow;
import flow.ReceiveFlow;
import flow.StartPolicy;
import flow.StateFlowsKt;

import app.support.list.LoadKind;
import app.support.list.LoadingContent;
import app.support.list.RefreshCoroutine;
import app.support.list.ResolveContentCoroutine;
import app.support.list.SupportListUi;

import app.engagement.EngagementNotifier;



import app.support5.AccessState;
import app.support5.SupportRepository;
import app.support5.SupportTicketManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

/**
 * Holds the support ticket list state that SupportListUi exposes, plus a one-shot event stream.
 */
public final class SupportListViewModel extends ViewModel {
    public final Function0 isOnline;
    public final EventChannel events;
    public final ReceiveFlow eventFlow;
    public final kotlinx.coroutines.flow.MutableStateFlow listState;
    public final kotlinx.coroutines.flow.MutableStateFlow loading;
    public final kotlinx.coroutines.flow.MutableStateFlow uiState;
    public StandaloneJob refreshJob;
    public final SupportRepository repository;

    public SupportListViewModel(SupportRepository repository, Function0 isOnline) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "repository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isOnline, "isOnline");
        this.repository = repository;
        this.isOnline = isOnline;
        this.listState = StateFlowsKt.create(LoadKind.RELOAD);
        this.loading = StateFlowsKt.create(Boolean.FALSE);
        this.events = EngagementNotifier.createChannel(-2, 0, 6);
        this.eventFlow = new ReceiveFlow(this.events);
        // The repository must be a SupportTicketManager, or construction throws
        // ClassCastException.
        SupportTicketManager mgr = (SupportTicketManager) repository;
        kotlinx.coroutines.flow.Flow[] flows = {mgr.tickets, this.listState, mgr.submitStateFlow, this.loading, mgr.syncingFlow};
        ResolveContentCoroutine transform = new ResolveContentCoroutine(null);

        // Until the combined flows emit, observers see the loading content with access enabled and
        // both flags false.
        this.uiState = StateFlowsKt.stateIn(new CombinedFlow(flows, transform, 1), ViewModelKt.getViewModelScope(this), new StartPolicy(), new SupportListUi(LoadingContent.INSTANCE, AccessState.ENABLED, false, false));
    }

    public final void refresh() {
        kotlinx.coroutines.Job existing = this.refreshJob;
        // A refresh already running is left alone, so repeated calls do not stack jobs.
        if (existing != null && existing.isActive()) {
            return;
        }
        Boolean newValue = Boolean.TRUE;
        kotlinx.coroutines.flow.MutableStateFlow localFlag = this.loading;
        // The loading flag is raised before the job starts, so the UI shows loading right away.
        localFlag.updateState(null, newValue);
        this.refreshJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshCoroutine(this, null));
    }
}
