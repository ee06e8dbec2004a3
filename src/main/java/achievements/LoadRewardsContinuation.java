/*
 * Holds the resumption state for the view model's claimAndRefresh suspend function. Each
 * resumption stores the incoming result and calls claimAndRefresh again, passing the captured
 * model and this object.
 */
package achievements;

import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel;

public final class LoadRewardsContinuation extends ii.c_2 {
    public Object result;
    public int label;
    public AchievementsViewModel viewModel;
    public final AchievementsViewModel model;

    public LoadRewardsContinuation(AchievementsViewModel viewModel, ii.c_2 continuation) {
        super(continuation);
        this.model = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= 0x80000000;
        // Null is passed as the second argument on resumption; the saved state lives in this
        // continuation instead.
        return AchievementsViewModel.claimAndRefresh(this.model, null, this);
    }
}
