/*
 * Shows the loyalty achievements screen as a list built by RewardCardAdapter. onViewCreated sets
 * up the list and buttons and observes three LiveData streams from the view model. If the user is
 * logged in, it sets status to Loading and launches LoadStatusJob. bindRewards turns loyaltyStatus
 * into a header entry followed by one card per reward. Between onStart and onStop a
 * DailyUsageTicker coroutine runs; loadJob holds it and is cancelled on stop and when the view is
 * destroyed.
 */
package de.blinkt.openvpn.loyaltyservice.v2.ui;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import session.SessionManager2;

import app.shared.Analytics;

import achievements.AchievementsClickListener;
import achievements.AchievementsObserver;
import achievements.DailyUsageTicker;
import achievements.Header2;
import achievements.LoadStatusJob;
import achievements.Loading;
import achievements.RewardItem;




import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.databinding.ActivityAchievementsBinding;
import de.blinkt.openvpn.fragments.ObserverAdapter;
import de.blinkt.openvpn.fragments.ViewModelFactoryProducer;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.SimpleItemAnimator;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;


public final class AchievementsFragment extends Fragment {
    /**
     * The same type keys that RewardCardAdapter matches when it picks a card's icon and title.
     */
    public static final List<String> REWARD_TYPES = CollectionsKt.listOf(new String[]{"daily_connection", "daily_login", "daily_usage",
            "monthly_streak", "subscription_reward", "weekly_streak"});
    /**
     * Set in onCreateView and cleared in onDestroyView; bindRewards returns early while it is
     * null.
     */
    public ActivityAchievementsBinding binding;
    /**
     * Ticker started in onStart. Null whenever no ticker is running.
     */
    public Job loadJob;
    public long lastDailyRemaining;
    /**
     * Latest status response; bindRewards does nothing while it is null.
     */
    public LoyaltyStatusResponse loyaltyStatus;
    /**
     * bindRewards marks as claiming the card whose non-null type equals this value; when it is
     * null, no card is marked.
     */
    public String rewardTypeFilter;
    private final ViewModelLazy viewModel;
    /**
     * Built in the constructor with AchievementsObserver(this, 0) as the claim listener passed to
     * each reward card.
     */
    public final RewardCardAdapter rewardAdapter;

    /**
     * Builds the usual lazy view-model plumbing: the fragment is the store owner and the source of
     * creation extras, and ViewModelFactoryProducer supplies the factory. No view model exists
     * until getViewModel first reads the lazy.
     */
    public AchievementsFragment() {
        final Function0 ownerProducer = () -> this;
        // LazyThreadSafetyMode.NONE skips locking, so this lazy must only be read from one thread.
        final Lazy lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(AchievementsViewModel.class);
        Function0 storeProducer = () -> ((ViewModelStoreOwner) lazyOwner.getValue()).getViewModelStore();
        Function0 extrasProducer = () -> ((HasDefaultViewModelProviderFactory) lazyOwner.getValue()).getDefaultViewModelCreationExtras();
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 7, lazyOwner);
        this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
        this.rewardAdapter = new RewardCardAdapter(new AchievementsObserver(this, 0));
        this.lastDailyRemaining = -1L;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Initialised here, before onViewCreated calls ensureLoggedIn, which reads
        // SessionManager2.current().
        SessionManager2.INSTANCE.init(requireContext());
        // Inflated with attachToRoot false; the fragment manager adds the returned root to the
        // container itself.
        ActivityAchievementsBinding inflate = ActivityAchievementsBinding.bind(layoutInflater.inflate(io.securevpn.android.R.layout.activity_achievements, viewGroup, false));
        this.binding = inflate;
        Intrinsics.checkNotNull(inflate);
        FrameLayout frameLayout = inflate.rootView;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
        return frameLayout;
    }

    @Override
    public final void onDestroyView() {
        // Cancels again in case onStop did not clear the job. The job's view lifecycle scope also
        // ends with the view.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.loadJob = null;
        super.onDestroyView();
        // Cleared after super so the binding does not outlive its views; later bindRewards calls
        // then return early.
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Cancelling first means only one ticker runs when onStart is called repeatedly.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        // Launched in the view lifecycle scope, so it is also cancelled if the view is destroyed.
        this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DailyUsageTicker(this));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.loadJob = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Analytics.logScreenView("Achievements", "AchievementsFragment");
        ActivityAchievementsBinding activityAchievementsBinding = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding);
        activityAchievementsBinding.rvAchievements.setLayoutManager(new LinearLayoutManager(requireContext()));
        ActivityAchievementsBinding activityAchievementsBinding2 = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding2);
        activityAchievementsBinding2.rvAchievements.setAdapter(this.rewardAdapter);
        ActivityAchievementsBinding activityAchievementsBinding3 = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding3);
        activityAchievementsBinding3.rvAchievements.setHasFixedSize(false);
        ActivityAchievementsBinding activityAchievementsBinding4 = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding4);
        RecyclerView.ItemAnimator itemAnimator = activityAchievementsBinding4.rvAchievements.getItemAnimator();
        // Change animations are off, so a changed item is rebound in place instead of cross-fading
        // between an old and a new holder.
        SimpleItemAnimator defaultAnimator = itemAnimator instanceof SimpleItemAnimator ? (SimpleItemAnimator) itemAnimator : null;
        if (defaultAnimator != null) {
            defaultAnimator.setSupportsChangeAnimations(false);
        }
        ActivityAchievementsBinding activityAchievementsBinding5 = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding5);
        activityAchievementsBinding5.btnClose.setOnClickListener(new AchievementsClickListener(this, 0));
        ActivityAchievementsBinding activityAchievementsBinding6 = this.binding;
        Intrinsics.checkNotNull(activityAchievementsBinding6);
        activityAchievementsBinding6.btnRetry.setOnClickListener(new AchievementsClickListener(this, 1));
        // All three streams are observed with the view lifecycle owner, so the observers detach
        // when the view is destroyed, not when the fragment is.
        MutableLiveData statusData = getViewModel().getStatus();
        LifecycleOwner v = getViewLifecycleOwner();
        statusData.observe(v, new ObserverAdapter(new AchievementsObserver(this, 1), 5));
        MutableLiveData claimStateData = getViewModel().getClaimState();
        LifecycleOwner v2 = getViewLifecycleOwner();
        claimStateData.observe(v2, new ObserverAdapter(new AchievementsObserver(this, 2), 5));
        MutableLiveData noticeData = getViewModel().getNotice();
        LifecycleOwner v3 = getViewLifecycleOwner();
        noticeData.observe(v3, new ObserverAdapter(new AchievementsObserver(this, 3), 5));
        // When logged out, nothing loads, because ensureLoggedIn has already opened login and left
        // this screen.
        if (ensureLoggedIn()) {
            final AchievementsViewModel viewModel = getViewModel();
            // Loading is set synchronously before the launch, so the status observer sees the
            // loading state before any result.
            viewModel.getStatus().setValue(Loading.INSTANCE);
            // Runs in viewModelScope, so the load outlives view recreation and stops only when the
            // view model is cleared.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadStatusJob(viewModel));
        }
    }

    /**
     * Pops the parent back stack when it has entries; otherwise finishes the host activity.
     */
    public final void navigateBack() {
        // getParentFragmentManager throws when the fragment is not attached, so nothing happens
        // unless the fragment is added.
        if (isAdded()) {
            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                getParentFragmentManager().popBackStack();
                return;
            }
            Activity l = getActivity();
            if (l != null) {
                l.finish();
            }
        }
    }

    /**
     * The first call creates, or fetches from the store, the AchievementsViewModel; later calls
     * return the same instance.
     */
    public final AchievementsViewModel getViewModel() {
        return (AchievementsViewModel) this.viewModel.getValue();
    }

    /**
     * Rebuilds the whole list from loyaltyStatus: a Header2 first, then one RewardItem per value
     * of the rewards map, in the map's iteration order.
     */
    public final void bindRewards() {
        ActivityAchievementsBinding activityAchievementsBinding2 = this.binding;
        if (activityAchievementsBinding2 != null) {
            LoyaltyStatusResponse loyaltyStatusResponse = this.loyaltyStatus;
            if (loyaltyStatusResponse != null) {
                Integer totalPoints = loyaltyStatusResponse.getTotalPoints();
                int points;
                // Points prefer totalPoints, then loyaltyPoints, then 0. For example, totalPoints
                // null and loyaltyPoints 120 gives 120.
                if (totalPoints == null && (totalPoints = loyaltyStatusResponse.getLoyaltyPoints()) == null) {
                    points = 0;
                } else {
                    points = totalPoints;
                }
                Integer currentStreak = loyaltyStatusResponse.getCurrentStreak();
                int streak = currentStreak != null ? currentStreak.intValue() : 0;
                Integer longestStreak = loyaltyStatusResponse.getLongestStreak();
                int longest = longestStreak != null ? longestStreak.intValue() : 0;
                Header2 header2 = new Header2(false, points, streak, longest, loyaltyStatusResponse.rewardsAvailableCount());
                Map<String, LoyaltyReward> rewards = loyaltyStatusResponse.getRewards();
                Collection<LoyaltyReward> list;
                Object rewardItems;
                if (rewards != null && (list = rewards.values()) != null) {
                    // Presized to the number of rewards.
                    ArrayList<RewardItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) list, 10));
                    rewardItems = items;
                    for (LoyaltyReward reward : list) {
                        Long liveUsageSeconds;
                        if (Intrinsics.areEqual(reward.getType(), "daily_usage") && !Intrinsics.areEqual(reward.getClaimed(), Boolean.TRUE)) {
                            // Only an unclaimed daily_usage reward gets a live value: today's
                            // usage minutes * 60 seconds. Every other reward passes null.
                            Number minutesToday = loyaltyStatusResponse.getTotalMinutesToday();
                            // For example, 25 minutes today gives 1500 seconds; a null minute
                            // count gives 0.
                            liveUsageSeconds = minutesToday != null ? minutesToday.longValue() * 60L : 0L;
                        } else {
                            liveUsageSeconds = null;
                        }
                        // True only when the reward has a type and that type equals
                        // rewardTypeFilter.
                        boolean claiming = reward.getType() != null && Intrinsics.areEqual(reward.getType(), this.rewardTypeFilter);
                        items.add(new RewardItem(reward, claiming, liveUsageSeconds, false));
                    }
                } else {
                    // With a null rewards map the list holds only the header.
                    rewardItems = CollectionsKt.emptyList();
                }
                // submitList diffs this list against the previous one using the adapter's
                // DIFF_CALLBACK.
                this.rewardAdapter.submitList(CollectionsKt.plus((Collection) CollectionsKt.listOf(header2), (Iterable) rewardItems));
            }
        }
    }

    /**
     * Returns true when the current session is logged in. Otherwise it starts LoginV2Activity with
     * auth_source "achievements" and open_achievements_after_login true, leaves this screen
     * through navigateBack, and returns false.
     */
    public final boolean ensureLoggedIn() {
        SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
        if (SessionManager2.current().isLoggedIn()) {
            return true;
        }
        Context context = requireContext();
        startActivity(new Intent(context, LoginV2Activity.class).putExtra("auth_source", "achievements").putExtra("open_achievements_after_login", true));
        navigateBack();
        return false;
    }
}
