package de.blinkt.openvpn.feature.support.ui.list;

import app.dispatch.GridSampler;

import androidx.lifecycle.ViewModel;

import coroutines.CoroutineLauncher;
import coroutines.Job;
import coroutines.StandaloneJob;

import channels.EventChannel;

import flow.CombinedFlow;
import flow.Flow;
import flow.MutableStateFlow;
import flow.ReceiveFlow;
import flow.StartPolicy;
import flow.StateFlow;
import flow.StateFlowsKt;

import app.support.list.LoadKind;
import app.support.list.LoadingContent;
import app.support.list.RefreshCoroutine;
import app.support.list.ResolveContentCoroutine;
import app.support.list.SupportListUi;

import app.engagement.EngagementNotifier;

import functions.ZeroArgAction;

import ri.Intrinsics;

import app.support5.AccessState;
import app.support5.SupportRepository;
import app.support5.SupportTicketManager;

/**
 * Holds the support ticket list state that SupportListUi exposes, plus a one-shot event stream.
 */
public final class SupportListViewModel extends ViewModel {
    public final ZeroArgAction isOnline;
    public final EventChannel events;
    public final ReceiveFlow eventFlow;
    public final MutableStateFlow listState;
    public final MutableStateFlow loading;
    public final StateFlow uiState;
    public StandaloneJob refreshJob;
    public final SupportRepository repository;

    public SupportListViewModel(SupportRepository repository, ZeroArgAction isOnline) {
        super();
        Intrinsics.checkNotNullParameter("repository", repository);
        Intrinsics.checkNotNullParameter("isOnline", isOnline);
        this.repository = repository;
        this.isOnline = isOnline;
        this.listState = StateFlowsKt.create(LoadKind.RELOAD);
        this.loading = StateFlowsKt.create(Boolean.FALSE);
        this.events = EngagementNotifier.createChannel(-2, 0, 6);
        this.eventFlow = new ReceiveFlow(this.events);
        // The repository must be a SupportTicketManager, or construction throws
        // ClassCastException.
        SupportTicketManager mgr = (SupportTicketManager) repository;
        Flow[] flows = {mgr.tickets, this.listState, mgr.submitStateFlow, this.loading, mgr.syncingFlow};
        ResolveContentCoroutine transform = new ResolveContentCoroutine(null);

        // Until the combined flows emit, observers see the loading content with access enabled and
        // both flags false.
        this.uiState = StateFlowsKt.stateIn(new CombinedFlow(flows, transform, 1), GridSampler.scopeOf(this), new StartPolicy(), new SupportListUi(LoadingContent.INSTANCE, AccessState.ENABLED, false, false));
    }

    public final void refresh() {
        Job existing = this.refreshJob;
        // A refresh already running is left alone, so repeated calls do not stack jobs.
        if (existing != null && existing.isActive()) {
            return;
        }
        Boolean newValue = Boolean.TRUE;
        MutableStateFlow localFlag = this.loading;
        // The loading flag is raised before the job starts, so the UI shows loading right away.
        localFlag.updateState(null, newValue);
        this.refreshJob = CoroutineLauncher.launch(GridSampler.scopeOf(this), null, 0, new RefreshCoroutine(this, null), 3);
    }
}
