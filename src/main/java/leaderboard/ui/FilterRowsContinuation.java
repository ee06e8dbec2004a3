/*
 * Holds the suspend state for LeaderboardViewModel.loadNextPage: the view model, the value it was
 * resumed with and a label; on resume it calls loadNextPage again with itself.
 */
package leaderboard.ui;

import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import suspend.ContinuationImpl;

public final class FilterRowsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public LeaderboardViewModel savedModel;
    public final LeaderboardViewModel viewModel;

    public FilterRowsContinuation(LeaderboardViewModel leaderboardViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = leaderboardViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this object as being resumed, so loadNextPage reuses it
        // instead of wrapping a new continuation.
        this.label |= Integer.MIN_VALUE;
        return LeaderboardViewModel.loadNextPage(this.viewModel, this);
    }
}
