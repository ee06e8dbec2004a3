/*
 * A click listener tied to an achievements fragment picks its action from the stored integer. Zero
 * sends the fragment back; any other value sets the view model's status to Loading and launches a
 * LoadStatusJob in the view model's coroutine scope. The action is fixed at construction, so one
 * instance always performs the same action.
 */
package achievements;


import android.view.View;

import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsFragment;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel;

import java.util.List;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                // Loading is published before the job starts, so the screen switches to its
                // loading state at once; because the job runs in the view model's scope, it is
                // cancelled when the view model is cleared.
                model.getStatus().setValue(Loading.INSTANCE);
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadStatusJob(model));
                return;
        }
    }
}
