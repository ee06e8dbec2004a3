/*
 * Shows the stored notifications in a list grouped under date headers, with delete and action
 * callbacks, swipe handling, a toolbar menu and a clear-all button. The NotificationStore is taken
 * in onAttach. submitCurrentList reads the store, drops ids held in dismissedIds, sorts, inserts
 * headers and toggles the empty state. It runs when the view is created, on resume and when the
 * fragment is unhidden. onViewCreated also launches a coroutine on the view's lifecycle scope.
 * onDestroyView cancels it, dismisses any Snackbar and releases every view reference.
 */
package de.blinkt.openvpn.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.adapters.NotificationAdapter;
import de.blinkt.openvpn.models.NotificationActionType;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.ui.SwipeNavHost;
import app.dispatch2.CallbackDispatcher;
import io.securevpn.android.R;
import app.attach.ClickActionListener;
import app.recycler.HeaderEntry;
import app.recycler.NotificationEntry;
import app.shared.Analytics;
import app.shared.NotificationStore;
import app.shared.ViewCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class NotificationFragment extends Fragment implements SwipeNavHost {
    /**
     * Null until onAttach; submitCurrentList and onHiddenChanged check for that instead of
     * assuming it is set.
     */
    public NotificationStore notificationManager;

    public NotificationAdapter notificationAdapter;

    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public FloatingActionButton clearAllButton;

    public View emptyStateView;

    /**
     * Notification ids in this map are filtered out of the displayed list; only its keys are read
     * here. It lives as long as the fragment, not the view, so entries survive view recreation.
     */
    public final LinkedHashMap dismissedIds;

    /**
     * At most one collector per view: it is cancelled before a relaunch in onViewCreated and again
     * in onDestroyView.
     */
    public Job collectJob;

    /**
     * Holds a Snackbar despite its name; onDestroyView dismisses it so it does not outlive the
     * view.
     */
    public Snackbar notificationsJob;

    public NotificationFragment() {
        // Passing the layout id to the Fragment constructor sets the default layout, though
        // onCreateView below supplies the view itself.
        super(R.layout.fragment_notification);
        this.dismissedIds = new LinkedHashMap();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.notificationManager = NotificationStore.Companion.getInstance(context);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A pre-inflated view from ViewCache is reused when one is available; a null result falls
        // back to normal inflation.
        final View cachedView = ViewCache.takeView(R.layout.fragment_notification);
        if (cachedView == null) {
            final View inflate = inflater.inflate(R.layout.fragment_notification, container, false);
            return inflate;
        }
        return cachedView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismiss the bar still showing and stop collecting along with the view.
        final BaseTransientBottomBar bar = this.notificationsJob;
        if (bar != null) {
            bar.dismiss();
        }
        this.notificationsJob = null;
        final Job collectJob = this.collectJob;
        if (collectJob != null) {
            collectJob.cancel(null);
        }
        this.collectJob = null;
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Detaching the adapter before dropping the field means the RecyclerView no longer
            // refers to the adapter once the view is gone.
            recyclerView.setAdapter(null);
        }
        this.recyclerView = null;
        this.clearAllButton = null;
        this.emptyStateView = null;
        this.toolbar = null;
        this.notificationAdapter = null;
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        // Only the show transition refreshes the list, and only when the view and store both
        // exist; otherwise a warning is logged and nothing else happens.
        if (!hidden) {
            final boolean y = this.isAdded();
            if (y && getView() != null && this.notificationManager != null) {
                submitCurrentList();
                return;
            }
            Log.w("NotificationFragment", "[VMP][Crash] C7 guard fired: onHiddenChanged before view/notificationManager ready \u2014 skipped loadNotifications (would have thrown lateinit not-initialized)");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        submitCurrentList();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Analytics.logScreenView("Notifications", "NotificationFragment");
        this.recyclerView = view.findViewById(R.id.recyclerViewNotifications);
        this.clearAllButton = (FloatingActionButton)view.findViewById(R.id.fabClearAll);
        this.emptyStateView = view.findViewById(R.id.emptyState);
        this.toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        final NotificationItemCallback onDeleteClick = new NotificationItemCallback(this, 0);
        final NotificationItemCallback onActionClick = new NotificationItemCallback(this, 1);
        this.notificationAdapter = new NotificationAdapter(onDeleteClick, onActionClick);
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The change animation is set to 250 ms, so updated rows cross-fade over that time.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
            recyclerView.setAdapter(this.notificationAdapter);
            final RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setChangeDuration(250L);
            }
        }
        final RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            // Swipe gestures on rows go through SwipeCallback, which receives this fragment.
            final SwipeCallback swipeCallback = new SwipeCallback(this);
            final ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
            touchHelper.attachToRecyclerView(recyclerView2);
        }
        final Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // The integer passed with the fragment selects the handler inside CallbackDispatcher;
            // the clear-all listener below works the same way.
            toolbar.setOnMenuItemClickListener(new CallbackDispatcher(21, this));
        }
        final View clearAllButton = this.clearAllButton;
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new ClickActionListener(12, this));
        }
        // The current list is shown right away rather than waiting for the coroutine below.
        this.submitCurrentList();
        final Job previousJob = this.collectJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        // The job runs on the view lifecycle's scope, so it also ends when the view is destroyed,
        // not only on the explicit cancel.
        this.collectJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectNotificationsCoroutine(this, null));
    }

    @Override
    public final boolean canSwipeSwitchTabs() {
        final View view = this.recyclerView;
        if (view != null && view.getVisibility() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless the host is a MainActivity. NONE and OPEN_SECURITY_SCORE return without
     * acting, RECONNECT_VPN opens the home destination, and any other constant throws.
     */
    public final void handleAction(final NotificationActionType type) {
        final FragmentActivity l = this.getActivity();
        final boolean b = l instanceof MainActivity;
        Object o = null;
        Object o2;
        if (b) {
            o2 = l;
        }
        else {
            o2 = null;
        }
        final MainActivity activity = (MainActivity)o2;
        if (activity == null) {
            return;
        }
        switch (type) {
            case NONE: {
                return;
            }
            case RECONNECT_VPN: {
                activity.navigateTo(R.id.navigation_home);
                return;
            }
            case OPEN_SECURITY_SCORE: {
                // Waits in NotificationFragmentPending.java (ProfileFragment's openSecurityScore).
                return;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * The list is built in this order: load under the store's lock, drop dismissed ids, sort, then
     * walk the sorted items and insert a header each time the date group changes. If the adapter
     * is null, nothing is submitted, but the empty-state and button visibility still follow the
     * filtered list.
     */
    public final void submitCurrentList() {
        final NotificationStore notificationManager = this.notificationManager;
        if (notificationManager == null) {
            Log.w("NotificationFragment", "[VMP][Crash] C7 guard fired: submitCurrentList before notificationManager init \u2014 skipped (would have thrown lateinit not-initialized)");
            return;
        }
        final ArrayList notifications;
        // Loading while holding the store's lock keeps it from interleaving with other code that
        // synchronises on the same object.
        synchronized (notificationManager.lock) {
            notifications = notificationManager.loadNotifications();
        }
        final ArrayList list = new ArrayList<>();
        for (final Object next : notifications) {
            if (!this.dismissedIds.containsKey(((NotificationItem)next).getId())) {
                list.add(next);
            }
        }
        final NotificationAdapter adapter = this.notificationAdapter;
        if (adapter != null) {
            final List sortedWith = CollectionsKt.sortedWith(list, new androidx.recyclerview.widget.ListOrderComparator(9));
            // The extra capacity of five leaves room for the headers; the ArrayList grows if more
            // are needed.
            final ArrayList collection = new ArrayList<>(sortedWith.size() + 5);
            // n holds the previous item's group string id. Resource ids are non-zero, so the
            // starting 0 forces a header before the first item.
            int n = 0;
            // Insert a header row whenever the date group changes.
            for (final NotificationItem item : (List<NotificationItem>)sortedWith) {
                final long timestamp = item.getTimestamp();
                final Calendar now = Calendar.getInstance();
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                int n2;
                // Calendar field 1 is YEAR, 6 is DAY_OF_YEAR and 2 is MONTH, so "today" means the
                // same year and the same day of that year.
                if (now.get(1) == calendar.get(1) && now.get(6) == calendar.get(6)) {
                    n2 = R.string.notif_group_today;
                }
                else {
                    final Calendar instance = Calendar.getInstance();
                    // Calendar.add rolls the year back correctly, so on 1 January "yesterday"
                    // matches 31 December of the previous year.
                    instance.add(6, -1);
                    if (instance.get(1) == calendar.get(1) && instance.get(6) == calendar.get(6)) {
                        n2 = R.string.notif_group_yesterday;
                    }
                    else {
                        final Calendar instance2 = Calendar.getInstance();
                        // "This week" means at most seven days before the current moment, not the
                        // calendar week. With today the 20th, an item from the 14th lands here,
                        // one from the 5th is "this month", and one from last month is "earlier".
                        instance2.add(6, -7);
                        if (calendar.getTimeInMillis() >= instance2.getTimeInMillis()) {
                            n2 = R.string.notif_group_this_week;
                        }
                        else if (calendar.get(1) == now.get(1) && calendar.get(2) == now.get(2)) {
                            n2 = R.string.notif_group_this_month;
                        }
                        else {
                            n2 = R.string.notif_group_earlier;
                        }
                    }
                }
                // A header is added only when the group differs from the previous item's. This
                // puts each label once only if the sort keeps each group's items together.
                if (n2 != n) {
                    collection.add(new HeaderEntry(n2));
                    n = n2;
                }
                collection.add(new NotificationEntry(item));
            }
            adapter.submitList(collection);
        }
        // Emptiness is judged on the filtered list, so a store holding only dismissed items shows
        // the empty state.
        final boolean empty = list.isEmpty();
        final View emptyStateView = this.emptyStateView;
        if (emptyStateView != null) {
            int visibility;
            if (empty) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            emptyStateView.setVisibility(visibility);
        }
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            int visibility2 = 0;
            if (empty) {
                visibility2 = 8;
            }
            recyclerView.setVisibility(visibility2);
        }
        final FloatingActionButton clearAllButton = this.clearAllButton;
        // show and hide are the FloatingActionButton's animated transitions rather than plain
        // visibility changes.
        if (!empty) {
            if (clearAllButton != null) {
                clearAllButton.show();
            }
        }
        else if (clearAllButton != null) {
            clearAllButton.hide();
        }
    }
}
