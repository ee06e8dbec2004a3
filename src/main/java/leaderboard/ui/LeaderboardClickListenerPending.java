// LeaderboardClickListener's refresh (case 1) lines that wait on the other version's FetchStatsJob
// and updateLoginState, which this view model lacks (its cases 4, 5 and 6 are in). This file is on
// left-out.txt; the lines go back into case 1, before its rankings load, when those come in.
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import de.blinkt.openvpn.databinding.ActivityLeaderboardBinding;
import de.blinkt.openvpn.leaderboard.ui.CountryPickerDialogFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;
import de.blinkt.openvpn.ui.DialogShowKt;

import app.vpn.callbacks.TaskDispatcher;

import java.util.Collection;


import app.wrapper.Callback;
import menu.PopupHelper;

import popup.PopupMenu;

import scope.CoroutineLauncher;

import session.SessionManager2;
import androidx.lifecycle.ViewModelKt;

            // case 1 (refresh), before its rankings load (this view model has no stats job and no
            // updateLoginState):
                boolean loggedIn = SessionManager2.current().isLoggedIn();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new FetchStatsJob(viewModel, null), 3);
                viewModel.updateLoginState(loggedIn);
