/*
 * Runs the leaderboard screen: it inflates the layout, sets up the rankings list, stat tiles,
 * buttons and search field, and subscribes to the view model's LiveData streams so that handlers
 * can redraw the views. The view model comes lazily from this fragment's own ViewModelStore, so it
 * outlives any single view, and its isRefreshing flag limits the first coroutine load to once per
 * view model. The binding is valid only between onCreateView and onDestroyView, and each access
 * re-reads it and asserts that it is non-null. bindStats fills the overview numbers,
 * setTabSelected switches between the two sections, and handleBack pops the back stack or finishes
 * the activity.
 */
package de.blinkt.openvpn.leaderboard.ui;


import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.Analytics;


import theme.ThemeColors;

import de.blinkt.openvpn.databinding.ActivityLeaderboardBinding;
import de.blinkt.openvpn.databinding.ItemLbStatBinding;
import de.blinkt.openvpn.fragments.ObserverAdapter;
import de.blinkt.openvpn.fragments.ViewModelFactoryProducer;
import de.blinkt.openvpn.leaderboard.model.UserStats;
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse;

import io.securevpn.android.R;

import java.util.List;
import java.util.Locale;

import leaderboard.ui.LeaderboardClickListener;
import androidx.appcompat.widget.InputTextWatcher;
import leaderboard.ui.LeaderboardUpdateHandler;
import leaderboard.ui.RefreshLeaderboardFourth;
import leaderboard.ui.UnavailableState;


import session.SessionManager2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import util.NotificationUpdater;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.SimpleItemAnimator;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

public final class LeaderboardFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; every read goes through Intrinsics.checkNotNull, which throws a NullPointerException
     * if code reaches it outside that window.
     */
    public ActivityLeaderboardBinding binding;
    /**
     * Resolves LeaderboardViewModel on the first getValue and caches it; the store owner is this
     * fragment, so the instance is scoped to the fragment and not to the activity.
     */
    public final ViewModelLazy viewModelDelegate;
    public String currentQuery;
    /**
     * Starts as Kotlin's immutable empty list, so code that wants rows here must replace the
     * reference rather than add to it.
     */
    public List rankings;
    /**
     * The constructor never sets this, so it stays null until some code assigns it.
     */
    public String lastQuery;
    /**
     * Created once in the constructor and reattached to each new RecyclerView in onViewCreated, so
     * its current list and highlight survive a view being recreated.
     */
    public final RankingsAdapter rankingsAdapter;

    /**
     * Sets only the fixed icon and label of one stat tile; the number shown in the tile is written
     * later by bindStats. It is static because it needs no fragment state.
     */
    public static final void bindStat(ItemLbStatBinding itemLbStatBinding, int iconRes, int labelRes) {
        itemLbStatBinding.icon.setImageResource(iconRes);
        itemLbStatBinding.label.setText(labelRes);
    }

    /**
     * The first call creates the view model or fetches it from the fragment's store through the
     * delegate; later calls return the cached instance.
     */
    public final LeaderboardViewModel getViewModel() {
        return (LeaderboardViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Returns the root of a freshly inflated layout; the binding kept here is what onViewCreated
     * and the LiveData handlers read afterwards.
     */
    @Override // Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // requireLogin runs before the layout is inflated, and it runs again each time the view is
        // recreated.
        // The parent is used only for layout params. Passing false leaves attaching the returned
        // root to the caller.
        this.binding = ActivityLeaderboardBinding.bind(layoutInflater.inflate(R.layout.activity_leaderboard, viewGroup, false));
        ActivityLeaderboardBinding activityLeaderboardBinding = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding);
        FrameLayout frameLayout = activityLeaderboardBinding.rootView;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
        return frameLayout;
    }

    /**
     * Clearing the binding after super stops the fragment, which can outlive its view on the back
     * stack, from holding the old views. Observers were bound to the view lifecycle, so LiveData
     * has already removed them by this point.
     */
    @Override // Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Retries only when the user is logged in and the loading LiveData holds an UnavailableState;
     * any other value, including null before the first emission (instanceof is false for null),
     * leaves loading untouched.
     */
    @Override // Fragment
    public final void onResume() {
        super.onResume();
        if (SessionManager2.current().isLoggedIn()) {
            LeaderboardViewModel viewModel = getViewModel();
            if (viewModel.getLoading().getValue() instanceof UnavailableState) {
                viewModel.setLoading(true);
            }
        }
    }

    /**
     * Sets up the list, stat tiles, click and text listeners, then the observers, then picks the
     * first tab from the arguments, and last starts the one-time load.
     */
    @Override // Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        boolean isLoggedIn;
        Intrinsics.checkNotNullParameter(view, "view");
        Analytics.logScreenView("Leaderboard", "LeaderboardFragment");
        ActivityLeaderboardBinding activityLeaderboardBinding = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding);
        RecyclerView recyclerView = activityLeaderboardBinding.rvRankings;
        // Each new view gets its own LinearLayoutManager because a layout manager cannot be
        // attached to two RecyclerViews at once.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        ActivityLeaderboardBinding activityLeaderboardBinding2 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding2);
        activityLeaderboardBinding2.rvRankings.setAdapter(this.rankingsAdapter);
        ActivityLeaderboardBinding activityLeaderboardBinding3 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding3);
        // Tells RecyclerView that item changes never change its own size, so it can skip
        // re-measuring itself on each adapter update.
        activityLeaderboardBinding3.rvRankings.setHasFixedSize(true);
        ActivityLeaderboardBinding activityLeaderboardBinding4 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding4);
        RecyclerView.ItemAnimator itemAnimator = activityLeaderboardBinding4.rvRankings.getItemAnimator();
        // Change animations are turned off only when the animator is a SimpleItemAnimator, as the
        // default one is, so rows rebound by notifyDataSetChanged or a diff update in place
        // without a cross-fade.
        SimpleItemAnimator animator = itemAnimator instanceof SimpleItemAnimator ? (SimpleItemAnimator) itemAnimator : null;
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        ActivityLeaderboardBinding activityLeaderboardBinding5 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding5);
        activityLeaderboardBinding5.rvRankings.addOnScrollListener(new androidx.recyclerview.widget.PagingScrollListener(1, this));
        ActivityLeaderboardBinding activityLeaderboardBinding6 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding6);
        ItemLbStatBinding itemLbStatBinding = activityLeaderboardBinding6.statLoyalty;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding, "statLoyalty");
        // The seven tiles get their icon and label once per view. The shares and share-count tiles
        // share the share icon, and the game and games-played tiles share the play icon.
        bindStat(itemLbStatBinding, R.drawable.ic_gift_1, R.string.leaderboard_stat_loyalty);
        ActivityLeaderboardBinding activityLeaderboardBinding7 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding7);
        ItemLbStatBinding itemLbStatBinding2 = activityLeaderboardBinding7.statRewards;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding2, "statRewards");
        bindStat(itemLbStatBinding2, R.drawable.ic_star, R.string.leaderboard_stat_rewards);
        ActivityLeaderboardBinding activityLeaderboardBinding8 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding8);
        ItemLbStatBinding itemLbStatBinding3 = activityLeaderboardBinding8.statGame;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding3, "statGame");
        bindStat(itemLbStatBinding3, R.drawable.ic_baseline_play_arrow_24, R.string.leaderboard_stat_game);
        ActivityLeaderboardBinding activityLeaderboardBinding9 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding9);
        ItemLbStatBinding itemLbStatBinding4 = activityLeaderboardBinding9.statShares;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding4, "statShares");
        bindStat(itemLbStatBinding4, R.drawable.ic_baseline_share_24, R.string.leaderboard_stat_shares);
        ActivityLeaderboardBinding activityLeaderboardBinding10 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding10);
        ItemLbStatBinding itemLbStatBinding5 = activityLeaderboardBinding10.statShareCount;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding5, "statShareCount");
        bindStat(itemLbStatBinding5, R.drawable.ic_baseline_share_24, R.string.leaderboard_stat_share_count);
        ActivityLeaderboardBinding activityLeaderboardBinding11 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding11);
        ItemLbStatBinding itemLbStatBinding6 = activityLeaderboardBinding11.statGamesPlayed;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding6, "statGamesPlayed");
        bindStat(itemLbStatBinding6, R.drawable.ic_baseline_play_arrow_24, R.string.leaderboard_stat_games_played);
        ActivityLeaderboardBinding activityLeaderboardBinding12 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding12);
        ItemLbStatBinding itemLbStatBinding7 = activityLeaderboardBinding12.statBestScore;
        Intrinsics.checkNotNullExpressionValue(itemLbStatBinding7, "statBestScore");
        bindStat(itemLbStatBinding7, R.drawable.ic_trophy, R.string.leaderboard_stat_best_score);
        ActivityLeaderboardBinding activityLeaderboardBinding13 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding13);
        // Every clickable view gets a LeaderboardClickListener holding this fragment, and the
        // listeners differ only in the index 0 to 8, so each view keeps its own index.
        activityLeaderboardBinding13.btnClose.setOnClickListener(new LeaderboardClickListener(this, 0));
        ActivityLeaderboardBinding activityLeaderboardBinding14 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding14);
        activityLeaderboardBinding14.btnRefresh.setOnClickListener(new LeaderboardClickListener(this, 1));
        ActivityLeaderboardBinding activityLeaderboardBinding15 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding15);
        activityLeaderboardBinding15.tabRankings.setOnClickListener(new LeaderboardClickListener(this, 2));
        ActivityLeaderboardBinding activityLeaderboardBinding16 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding16);
        activityLeaderboardBinding16.tabOverview.setOnClickListener(new LeaderboardClickListener(this, 3));
        ActivityLeaderboardBinding activityLeaderboardBinding19 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding19);
        activityLeaderboardBinding19.etSearch.addTextChangedListener(new InputTextWatcher(11, this));
        ActivityLeaderboardBinding activityLeaderboardBinding17 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding17);
        activityLeaderboardBinding17.layoutCountryFilter.setOnClickListener(new LeaderboardClickListener(this, 4));
        ActivityLeaderboardBinding activityLeaderboardBinding18 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding18);
        activityLeaderboardBinding18.btnSort.setOnClickListener(new LeaderboardClickListener(this, 5));
        ActivityLeaderboardBinding activityLeaderboardBinding20 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding20);
        activityLeaderboardBinding20.btnRankingsRetry.setOnClickListener(new LeaderboardClickListener(this, 6));
        ActivityLeaderboardBinding activityLeaderboardBinding21 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding21);
        activityLeaderboardBinding21.cardPlayersRanking.setOnClickListener(new LeaderboardClickListener(this, 7));
        ActivityLeaderboardBinding activityLeaderboardBinding22 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding22);
        activityLeaderboardBinding22.btnOverviewLogin.setOnClickListener(new LeaderboardClickListener(this, 8));
        // Observers are tied to getViewLifecycleOwner() rather than the fragment, so a recreated
        // view registers a fresh set and the old set goes away with the old view instead of piling
        // up. Each observer wraps a LeaderboardUpdateHandler with its own index from 0 to 6.
        LiveData totalUsers = getViewModel().getTotalUsers();
        LifecycleOwner owner = getViewLifecycleOwner();
        totalUsers.observe(owner, new ObserverAdapter(new LeaderboardUpdateHandler(this, 6), 2));
        LiveData state = getViewModel().getState();
        LifecycleOwner owner2 = getViewLifecycleOwner();
        state.observe(owner2, new ObserverAdapter(new LeaderboardUpdateHandler(this, 0), 2));
        LiveData content = getViewModel().getContent();
        LifecycleOwner owner3 = getViewLifecycleOwner();
        content.observe(owner3, new ObserverAdapter(new LeaderboardUpdateHandler(this, 1), 2));
        LiveData loading = getViewModel().getLoading();
        LifecycleOwner owner4 = getViewLifecycleOwner();
        loading.observe(owner4, new ObserverAdapter(new LeaderboardUpdateHandler(this, 2), 2));
        LiveData error = getViewModel().getError();
        LifecycleOwner owner5 = getViewLifecycleOwner();
        error.observe(owner5, new ObserverAdapter(new LeaderboardUpdateHandler(this, 3), 2));
        LiveData sortOrder = getViewModel().getSortOrder();
        LifecycleOwner owner6 = getViewLifecycleOwner();
        sortOrder.observe(owner6, new ObserverAdapter(new LeaderboardUpdateHandler(this, 4), 2));
        LiveData selectedEntry = getViewModel().getSelectedEntry();
        LifecycleOwner owner7 = getViewLifecycleOwner();
        selectedEntry.observe(owner7, new ObserverAdapter(new LeaderboardUpdateHandler(this, 5), 2));
        BaseBundle arguments = getArguments();
        // Missing arguments or a missing key both give false, so the rankings tab is the default;
        // only "start_overview" set to true opens the overview first.
        setTabSelected(arguments != null ? arguments.getBoolean("start_overview") : false);
        LeaderboardViewModel viewModel = getViewModel();
        if (SessionManager2.current().isLoggedIn()) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }
        // Start the initial loads only once per view model.
        if (viewModel.isRefreshing) {
            return;
        }
        // The flag is set before launching, so a later onViewCreated on the same view model, such
        // as after returning from the back stack, stops at the check above instead of starting a
        // second load. The load runs in viewModelScope, so it is cancelled when the view model is
        // cleared, not when the view is destroyed.
        viewModel.isRefreshing = true;
        // The login state computed above is passed straight to setLoading, so a logged-out user
        // starts with setLoading(false).
        viewModel.setLoading(isLoggedIn);
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshLeaderboardFourth(viewModel, null));
    }

    /**
     * Fills the overview section from one response and must run only while a view exists, because
     * each binding read asserts non-null. A null stats object is replaced by a default UserStats
     * so the getters below can be called, and every Integer that comes back null is shown as 0.
     */
    public final void bindStats(UserStatsResponse response) {
        String displayName;
        String message;
        UserStats stats = response.getStats();
        if (stats == null) {
            stats = new UserStats();
        }
        ActivityLeaderboardBinding activityLeaderboardBinding = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding);
        TextView textView = activityLeaderboardBinding.tvOverviewUserId;
        String identifier = response.identifier();
        if (identifier != null) {
            // Locale.ROOT keeps the upper-casing the same on every device locale; for example
            // "ab12" becomes "AB12". A null identifier shows the leaderboard_you string instead.
            displayName = identifier.toUpperCase(Locale.ROOT);
            message = "toUpperCase(...)";
        } else {
            displayName = getString(R.string.leaderboard_you);
            message = "getString(...)";
        }
        Intrinsics.checkNotNullExpressionValue(displayName, message);
        textView.setText(displayName);
        ActivityLeaderboardBinding activityLeaderboardBinding2 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding2);
        TextView textView2 = activityLeaderboardBinding2.tvYourRank;
        Integer rank = stats.getRank();
        // The rank goes into the leaderboard_rank_value format as a decimal string, so rank 7
        // passes "7", and a null rank passes "0".
        textView2.setText(getString(R.string.leaderboard_rank_value, String.valueOf(rank != null ? rank.intValue() : 0)));
        ActivityLeaderboardBinding activityLeaderboardBinding3 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding3);
        TextView textView3 = activityLeaderboardBinding3.tvTotalPoints;
        Integer totalPoints = stats.getTotalPoints();
        // The points values go through NotificationUpdater.formatNumber, the same formatter
        // RankingsAdapter uses for its rows, so numbers look the same in the overview and in the
        // list.
        textView3.setText(NotificationUpdater.formatNumber(totalPoints != null ? totalPoints.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding4 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding4);
        TextView textView4 = activityLeaderboardBinding4.statLoyalty.value;
        Integer loyaltyPoints = stats.getLoyaltyPoints();
        textView4.setText(NotificationUpdater.formatNumber(loyaltyPoints != null ? loyaltyPoints.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding5 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding5);
        TextView textView5 = activityLeaderboardBinding5.statRewards.value;
        Integer rewardPoints = stats.getRewardPoints();
        textView5.setText(NotificationUpdater.formatNumber(rewardPoints != null ? rewardPoints.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding6 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding6);
        TextView textView6 = activityLeaderboardBinding6.statGame.value;
        Integer gameScore = stats.getGameScore();
        textView6.setText(NotificationUpdater.formatNumber(gameScore != null ? gameScore.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding7 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding7);
        TextView textView7 = activityLeaderboardBinding7.statShares.value;
        Integer sharePoints = stats.getSharePoints();
        textView7.setText(NotificationUpdater.formatNumber(sharePoints != null ? sharePoints.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding8 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding8);
        TextView textView8 = activityLeaderboardBinding8.statShareCount.value;
        Integer shareCount = stats.getShareCount();
        textView8.setText(NotificationUpdater.formatNumber(shareCount != null ? shareCount.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding9 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding9);
        TextView textView9 = activityLeaderboardBinding9.statGamesPlayed.value;
        Integer gamePlayCount = stats.getGamePlayCount();
        textView9.setText(NotificationUpdater.formatNumber(gamePlayCount != null ? gamePlayCount.intValue() : 0));
        ActivityLeaderboardBinding activityLeaderboardBinding10 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding10);
        TextView textView10 = activityLeaderboardBinding10.statBestScore.value;
        Integer highestGameScore = stats.getHighestGameScore();
        textView10.setText(NotificationUpdater.formatNumber(highestGameScore != null ? highestGameScore.intValue() : 0));
    }

    /**
     * Does nothing when the fragment is not added, because getParentFragmentManager throws when no
     * manager is attached. With back stack entries it pops one, which runs asynchronously;
     * otherwise it finishes the host activity if there is one.
     */
    public final void handleBack() {
        if (!isAdded()) {
            return;
        }
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    
    /**
     * Nothing is resolved here, because the fragment is not yet attached; the owner producer
     * returns this fragment, so the store, the default creation extras and the factory from
     * ViewModelFactoryProducer all come from it when getViewModel is first called. The inner lazy
     * uses LazyThreadSafetyMode.NONE, so it must be read from a single thread.
     */
    public LeaderboardFragment() {
        Function0 ownerProducer = () -> this;
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());
        this.viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LeaderboardViewModel.class), () -> ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore(), new ViewModelFactoryProducer(this, 6, lazy), () -> ((HasDefaultViewModelProviderFactory) lazy.getValue()).getDefaultViewModelCreationExtras());
        this.rankingsAdapter = new RankingsAdapter();
        this.rankings = CollectionsKt.emptyList();
        this.currentQuery = "";
    }

    /**
     * Shows one section as VISIBLE (0) and hides the other as GONE (8); the chosen tab gets the
     * selected background and white text, and the other gets the unselected background and the
     * theme accent. For example, showOverview true hides sectionRankings, shows sectionOverview,
     * makes the overview tab white and the rankings tab accent. It needs both a binding and an
     * attached context, because requireContext throws otherwise.
     */
    public final void setTabSelected(boolean showOverview) {
        int rankingsVisibility;
        int rankingsTextColor;
        int overviewTabBackground;
        int rankingsTabBackground;
        ActivityLeaderboardBinding activityLeaderboardBinding = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding);
        // overviewVisibility starts as GONE and only the overview branch changes it; the 0 given
        // to overviewTextColor is always overwritten below.
        int overviewVisibility = 8;
        int overviewTextColor = 0;
        if (showOverview) {
            rankingsVisibility = 8;
        } else {
            rankingsVisibility = 0;
        }
        activityLeaderboardBinding.sectionRankings.setVisibility(rankingsVisibility);
        ActivityLeaderboardBinding activityLeaderboardBinding2 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding2);
        if (showOverview) {
            overviewVisibility = 0;
        }
        activityLeaderboardBinding2.sectionOverview.setVisibility(overviewVisibility);
        ActivityLeaderboardBinding activityLeaderboardBinding3 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding3);
        if (showOverview) {
            rankingsTabBackground = R.drawable.bg_lb_tab_unselected;
        } else {
            rankingsTabBackground = R.drawable.bg_lb_tab_selected;
        }
        activityLeaderboardBinding3.tabRankings.setBackgroundResource(rankingsTabBackground);
        ActivityLeaderboardBinding activityLeaderboardBinding4 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding4);
        if (showOverview) {
            overviewTabBackground = R.drawable.bg_lb_tab_selected;
        } else {
            overviewTabBackground = R.drawable.bg_lb_tab_unselected;
        }
        activityLeaderboardBinding4.tabOverview.setBackgroundResource(overviewTabBackground);
        ActivityLeaderboardBinding activityLeaderboardBinding5 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding5);
        TextView textView = activityLeaderboardBinding5.tvTabRankings;
        Context context = requireContext();
        if (showOverview) {
            rankingsTextColor = ThemeColors.accentColor(context);
        } else {
            rankingsTextColor = context.getColor(R.color.white);
        }
        textView.setTextColor(rankingsTextColor);
        ActivityLeaderboardBinding activityLeaderboardBinding6 = this.binding;
        Intrinsics.checkNotNull(activityLeaderboardBinding6);
        TextView textView2 = activityLeaderboardBinding6.tvTabOverview;
        Context context2 = requireContext();
        if (showOverview) {
            overviewTextColor = context2.getColor(R.color.white);
        } else {
            overviewTextColor = ThemeColors.accentColor(context2);
        }
        textView2.setTextColor(overviewTextColor);
    }
}
