package de.blinkt.openvpn.loyaltyservice.v2.ui;

import app.dispatch2.a0_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.t_2;
import androidx.fragment.app.i1_2;
import androidx.fragment.app.x_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.s0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l1_2;
import androidx.recyclerview.widget.s_2;

import app.lifecycle.LogScopeInit;

import session.SessionManager2;

import app.shared.Analytics;

import achievements.AchievementsClickListener;
import achievements.AchievementsObserver;
import achievements.DailyUsageTicker;
import achievements.Header2;
import achievements.LoadStatusJob;
import achievements.LoadingState;
import achievements.RewardItem;

import bj.c2_2;
import bj.l_2;
import bj.u1_2;

import ci.e_2;
import ci.f_2;

import com.google.android.gms.internal.measurement.n4_2;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.databinding.ActivityAchievementsBinding;
import de.blinkt.openvpn.feature.support.ui.conversation.ViewModelExtrasSupplier;
import de.blinkt.openvpn.fragments.ObserverAdapter;
import de.blinkt.openvpn.fragments.ViewModelFactoryProducer;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse;

import di.m_2;
import di.n_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ri.k_2;
import ri.u_2;

public final class AchievementsFragment extends x_2 {
    /**
     * These are the same six type strings that RewardCardAdapter maps to dedicated icons and
     * titles.
     */
    public static final List REWARD_TYPES = m_2.R(new String[]{"daily_connection", "daily_login", "daily_usage",
            "monthly_streak", "subscription_reward", "weekly_streak"});
    public ActivityAchievementsBinding binding;
    public c2_2 loadJob;
    public long lastRefreshTime;
    public LoyaltyStatusResponse loyaltyStatus;
    public String rewardTypeFilter;
    public final a0_2 viewModel;
    public final RewardCardAdapter rewardAdapter;

    public AchievementsFragment() {
        final t_2 ownerProducer = new t_2(18, this);
        // Reading the values makes sure the lazy mode enum is initialised
        f_2[] lazyModes = f_2.$VALUES;
        // A single lazy owner feeds the store, extras and factory producers, so all three resolve
        // the same owner.
        final e_2 lazyOwner = k_2.x(new t_2(19, ownerProducer));
        ri.e_2 viewModelClass = u_2.a(AchievementsViewModel.class);
        ViewModelExtrasSupplier storeProducer = new ViewModelExtrasSupplier(14, lazyOwner);
        ViewModelExtrasSupplier extrasProducer = new ViewModelExtrasSupplier(15, lazyOwner);
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 7, lazyOwner);
        this.viewModel = new a0_2(viewModelClass, storeProducer, factoryProducer, extrasProducer);
        // The claim callback is AchievementsObserver mode 0, bound to this fragment.
        RewardCardAdapter rewardCardAdapter = new RewardCardAdapter(new AchievementsObserver(this, 0));
        this.rewardAdapter = rewardCardAdapter;
        this.lastRefreshTime = -1L;
    }

    @Override
    public final View H(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        k_2.j("inflater", layoutInflater);
        SessionManager2.INSTANCE.init(Y());
        ActivityAchievementsBinding inflate = ActivityAchievementsBinding.bind(layoutInflater.inflate(io.securevpn.android.R.layout.activity_achievements, viewGroup, false));
        this.binding = inflate;
        k_2.g(inflate);
        FrameLayout frameLayout = inflate.root;
        k_2.i("getRoot(...)", frameLayout);
        return frameLayout;
    }

    @Override
    public final void J() {
        // The job is cancelled before its reference is dropped. Otherwise it would keep running
        // with nothing left to cancel it.
        u1_2 job = this.loadJob;
        if (job != null) {
            job.c(null);
        }
        this.loadJob = null;
        this.b0 = true;
        // While binding is null, bindRewards returns without touching any views.
        this.binding = null;
    }

    @Override
    public final void Q() {
        this.b0 = true;
        // Any earlier job is cancelled first, so at most one DailyUsageTicker runs at a time.
        u1_2 job = this.loadJob;
        if (job != null) {
            job.c(null);
        }
        this.loadJob = l_2.o(s0_2.c(v()), null, 0, new DailyUsageTicker(this, null), 3);
    }

    @Override
    public final void R() {
        this.b0 = true;
        // This stops the ticker and clears the reference, so a later restart begins from a null
        // job.
        u1_2 job = this.loadJob;
        if (job != null) {
            job.c(null);
        }
        this.loadJob = null;
    }

    @Override
    public final void S(View view, Bundle bundle) {
        k_2.j("view", view);
        Analytics.logScreenView("Achievements", "AchievementsFragment");
        ActivityAchievementsBinding activityAchievementsBinding = this.binding;
        k_2.g(activityAchievementsBinding);
        RecyclerView recyclerView = activityAchievementsBinding.rvAchievements;
        Y();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        ActivityAchievementsBinding activityAchievementsBinding2 = this.binding;
        k_2.g(activityAchievementsBinding2);
        activityAchievementsBinding2.rvAchievements.setAdapter(this.rewardAdapter);
        ActivityAchievementsBinding activityAchievementsBinding3 = this.binding;
        k_2.g(activityAchievementsBinding3);
        activityAchievementsBinding3.rvAchievements.setHasFixedSize(false);
        ActivityAchievementsBinding activityAchievementsBinding4 = this.binding;
        k_2.g(activityAchievementsBinding4);
        l1_2 itemAnimator = activityAchievementsBinding4.rvAchievements.getItemAnimator();
        s_2 defaultAnimator = itemAnimator instanceof s_2 ? (s_2) itemAnimator : null;
        if (defaultAnimator != null) {
            defaultAnimator.g = false;
        }
        ActivityAchievementsBinding activityAchievementsBinding5 = this.binding;
        k_2.g(activityAchievementsBinding5);
        activityAchievementsBinding5.btnClose.setOnClickListener(new AchievementsClickListener(this, 0));
        ActivityAchievementsBinding activityAchievementsBinding6 = this.binding;
        k_2.g(activityAchievementsBinding6);
        activityAchievementsBinding6.btnRetry.setOnClickListener(new AchievementsClickListener(this, 1));
        // All three observers are tied to the lifecycle owner from v(), not to the fragment
        // itself.
        c0_2 statusData = getViewModel().status;
        i1_2 v = v();
        final AchievementsObserver achievementsObserver = new AchievementsObserver(this, 1);
        statusData.e(v, new ObserverAdapter(achievementsObserver, 5));
        c0_2 claimStateData = getViewModel().claimState;
        i1_2 v2 = v();
        final AchievementsObserver achievementsObserver2 = new AchievementsObserver(this, 2);
        claimStateData.e(v2, new ObserverAdapter(achievementsObserver2, 5));
        c0_2 noticeData = getViewModel().notice;
        i1_2 v3 = v();
        final AchievementsObserver achievementsObserver3 = new AchievementsObserver(this, 3);
        noticeData.e(v3, new ObserverAdapter(achievementsObserver3, 5));
        // The status loads only for a logged-in session. Otherwise ensureLoggedIn has already
        // opened login and left this screen.
        if (ensureLoggedIn()) {
            final AchievementsViewModel viewModel = getViewModel();
            // LOADING is set before the job launches, so the status observer sees it before any
            // result.
            viewModel.mutableStatus.h(LoadingState.LOADING);
            l_2.o(a5.a0_2.B(viewModel), null, 0, new LoadStatusJob(viewModel, null), 3);
        }
    }

    public final void navigateBack() {
        // Finishing the activity is the fallback when r().E() is zero. If there is no activity,
        // nothing happens.
        if (y()) {
            if (r().E() > 0) {
                r().Q();
                return;
            }
            Activity l = l();
            if (l != null) {
                l.finish();
            }
        }
    }

    public final AchievementsViewModel getViewModel() {
        return (AchievementsViewModel) this.viewModel.getValue();
    }

    /**
     * Nothing happens until both binding and loyaltyStatus are non-null. The list is always a
     * header followed by the rewards in the map's iteration order.
     */
    public final void bindRewards() {
        ActivityAchievementsBinding activityAchievementsBinding2 = this.binding;
        if (activityAchievementsBinding2 != null) {
            LoyaltyStatusResponse loyaltyStatusResponse = this.loyaltyStatus;
            if (loyaltyStatusResponse != null) {
                Integer totalPoints = loyaltyStatusResponse.getTotalPoints();
                int points;
                // Points prefer totalPoints, then loyaltyPoints, then 0. For example, a null total
                // with loyaltyPoints 40 shows 40.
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
                // A null rewards map gives a list that holds only the header row.
                if (rewards != null && (list = rewards.values()) != null) {
                    ArrayList<RewardItem> items = new ArrayList<>(n_2.V((Iterable) list));
                    rewardItems = items;
                    for (LoyaltyReward reward : list) {
                        Long liveUsageSeconds;
                        if (k_2.b(reward.getType(), "daily_usage") && !k_2.b(reward.getClaimed(), Boolean.TRUE)) {
                            // Reading the field makes sure LogScopeInit is initialised
                            int initMarker = LogScopeInit.initMarker;
                            // Only an unclaimed daily_usage reward gets a live value: 0 * 60,
                            // which is 0 seconds. Every other reward passes null.
                            liveUsageSeconds = 0 * 60L;
                        } else {
                            liveUsageSeconds = null;
                        }
                        // A reward with a null type is never marked as claiming, even when
                        // rewardTypeFilter is also null.
                        boolean claiming = reward.getType() != null && k_2.b(reward.getType(), this.rewardTypeFilter);
                        items.add(new RewardItem(reward, claiming, liveUsageSeconds, false));
                    }
                } else {
                    rewardItems = di.u_2.z;
                }
                this.rewardAdapter.A(di.l_2.t0((Collection) n4_2.s(header2), (Iterable) rewardItems));
            }
        }
    }

    public final boolean ensureLoggedIn() {
        SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
        if (SessionManager2.getSession().isLoggedIn()) {
            return true;
        }
        Context context = Y();
        // The extras ask the login screen to return to achievements. This screen then closes
        // through navigateBack, and the method returns false.
        c0(new Intent(context, LoginV2Activity.class).putExtra("auth_source", "achievements").putExtra("open_achievements_after_login", true));
        navigateBack();
        return false;
    }
}
