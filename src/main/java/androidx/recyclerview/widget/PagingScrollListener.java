package androidx.recyclerview.widget;

import androidx.lifecycle.ViewModelKt;

import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import leaderboard.ui.FetchMoreJob;

/**
 * The app's scroll listeners, chosen by kind: 1 the leaderboard's rankings, which load their next
 * page once they are scrolled down to their end (the view model's loadMore does nothing while a
 * load runs or when no page is left).
 */
public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public PagingScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.kind == 1 && dy > 0 && !recyclerView.canScrollVertically(1)) {
            LeaderboardViewModel viewModel = ((LeaderboardFragment) this.target).getViewModel();
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchMoreJob(viewModel, null));
        }
    }
}
