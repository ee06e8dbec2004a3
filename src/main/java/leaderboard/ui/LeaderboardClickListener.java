/*
 * Routes clicks on the leaderboard screen to one LeaderboardFragment, with the caseIndex fixed at
 * construction choosing the action. Most actions work on the fragment directly: back, tab switch,
 * country picker, sort menu and login. Loading actions instead launch coroutines in the view
 * model's scope, so that work continues after the click returns and is cancelled together with the
 * view model. Indexes outside 0 to 7 fall to the default branch, which opens login.
 */
package leaderboard.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment;
import de.blinkt.openvpn.ui.DialogShowKt;
import java.util.Collection;

import androidx.appcompat.widget.PopupMenu;
import de.blinkt.openvpn.databinding.ActivityLeaderboardBinding;
import app.vpn.callbacks.TaskDispatcher;


import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LeaderboardClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final LeaderboardFragment fragment;

    public LeaderboardClickListener(LeaderboardFragment leaderboardFragment, int i) {
        this.caseIndex = i;
        this.fragment = leaderboardFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                this.fragment.handleBack();
                break;
            // Refresh loads the countries and the rankings again (FetchRankingsJob is this view
            // model's first load).
            case 1: {
                LeaderboardViewModel viewModel = this.fragment.getViewModel();
                // The two loads are launched as separate coroutines, and neither waits for the
                // other, so the order in which they finish is not fixed.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchCountriesJob(viewModel, null));
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshLeaderboardFourth(viewModel, null));
                break;
            }
            // Cases 2 and 7 both show the rankings tab; case 3 shows the overview.
            case 2:
                this.fragment.setTabSelected(false);
                break;
            case 3:
                this.fragment.setTabSelected(true);
                break;
            case 7:
                this.fragment.setTabSelected(false);
                break;
            case 4: {
                LeaderboardFragment leaderboardFragment = this.fragment;
                // The picker opens only when the fragment's rankings list is non-empty; when there
                // are no rankings the click does nothing.
                if (!((Collection) leaderboardFragment.rankings).isEmpty()) {
                    CountryPickerDialogFragment countryPickerDialogFragment = new CountryPickerDialogFragment();
                    // Using the child fragment manager ties the dialog to this fragment, and
                    // showSafely gets the tag "CountryPicker".
                    FragmentManager fragmentManager = leaderboardFragment.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager(...)");
                    DialogShowKt.showSafely(countryPickerDialogFragment, fragmentManager, "CountryPicker");
                }
                break;
            }
            case 5: {
                LeaderboardFragment leaderboardFragment = this.fragment;
                Context context = leaderboardFragment.requireContext();
                ActivityLeaderboardBinding activityLeaderboardBinding = leaderboardFragment.binding;
                // This throws if the binding is null, so this branch needs the fragment's view
                // binding to be set.
                kotlin.jvm.internal.Intrinsics.checkNotNull(activityLeaderboardBinding);
                LinearLayout sortButton = activityLeaderboardBinding.btnSort;
                PopupMenu popupMenu = new PopupMenu(context, sortButton);
                SortMode[] sortModes = SortMode.values();
                // Each sort mode becomes a menu item whose id and order are its position.
                int i = 0;
                for (SortMode sortMode : sortModes) {
                    popupMenu.getMenu().add(0, i, i, leaderboardFragment.getString(sortMode.labelResId));
                    i++;
                }
                // Menu clicks go to TaskDispatcher(11, fragment), and the clicked item's id is the
                // SortMode's position in values(), as added above.
                popupMenu.setOnMenuItemClickListener(new TaskDispatcher(11, leaderboardFragment));
                popupMenu.show();
                break;
            }
            // Loads the next page of rankings in the view model's scope.
            // (The retry button: after a failed load, the page that failed.)
            case 6: {
                LeaderboardViewModel viewModel = this.fragment.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchMoreJob(viewModel, null));
                break;
            }
            default: {
                LeaderboardFragment leaderboardFragment = this.fragment;
                Context context = leaderboardFragment.requireContext();
                // The login intent carries auth_source="leaderboard" and
                // open_leaderboard_after_login=true.
                Intent intent = new Intent(context, LoginV2Activity.class).putExtra("auth_source", "leaderboard");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                leaderboardFragment.startActivity(intent.putExtra("open_leaderboard_after_login", true));
                // handleBack runs right after startActivity, so this screen is left while the
                // login activity opens.
                leaderboardFragment.handleBack();
                break;
            }
        }
    }
}
