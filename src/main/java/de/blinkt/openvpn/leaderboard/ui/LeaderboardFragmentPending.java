// LeaderboardFragment's lines that wait on classes still missing or left out (the other version's
// page and total loaders, SessionManager2.requireLogin). This file is on
// left-out.txt; each piece goes back at the place named when its classes come in.

// imports (the page and total loaders of another version of the view model)
import leaderboard.ui.LoadRankingPage;
import leaderboard.ui.LoadTotalPlayers;

// onCreateView, first line after the parameter check (SessionManager2.requireLogin: missing)
        SessionManager2.instance.requireLogin(Y());






// onViewCreated, the first two loads (the loaders of another version of the view model)
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new LoadTotalPlayers(viewModel, null), 3);
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new LoadRankingPage(viewModel, null), 3);
