package achievements;

import app.dispatch.a0_2;

import android.view.View;

import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsFragment;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel;

import java.util.List;

public final class AchievementsClickListener implements View.OnClickListener {
    /** 0 navigates back, any other value reloads the status. */
    public final int action;
    public final AchievementsFragment fragment;

    public AchievementsClickListener(AchievementsFragment fragment, int id) {
        this.action = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        AchievementsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                List list = AchievementsFragment.REWARD_TYPES;
                fragment.navigateBack();
                return;
            default:
                List list2 = AchievementsFragment.REWARD_TYPES;
                AchievementsViewModel model = fragment.getViewModel();
                // Loading is set before the refresh task is launched, so the screen leaves its old
                // state first.
                model.state.h(Loading.INSTANCE);
                bj.l_2.o(a0_2.B(model), null, 0, new RefreshTask(model, null), 3);
                return;
        }
    }
}
