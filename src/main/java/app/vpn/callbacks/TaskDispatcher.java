package app.vpn.callbacks;

import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardFragment;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;
import kotlin.collections.ArraysKt;
import leaderboard.ui.SortMode;


import kotlinx.coroutines.CompletableDeferred;


import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.vpn.ConnectStatus;
import app.vpn.VpnEngine;
import app.vpn.EngineRouter;














import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.tasks.Continuation;

/**
 * Routes several callbacks through one class, using kind to choose the behaviour and cast target
 * to the type it needs. With kind 5, propagateState turns a connection status into a single
 * Boolean on a deferred. With any other kind, it passes the status on to an EngineRouter's release
 * listener, which is itself a dispatcher, so listeners can chain. onMenuItemClick maps a menu item
 * to a leaderboard sort mode.
 */
public final class TaskDispatcher implements ActivityResultCallback, PopupMenu.OnMenuItemClickListener {

    // Selects which of the callback behaviours this instance performs.
    public final int kind;

    /**
     * The required type depends on kind, and a mismatch makes the cast throw ClassCastException.
     */
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }






    @Override
    public void onActivityResult(Object result) {
        Object obj = target;
        switch (kind) {
        }
    }











    public void propagateState(VpnEngine connectionController, ConnectStatus connectStatus, String str) {
        switch (kind) {
            case 5:
                CompletableDeferred deferredJob = (CompletableDeferred) target;
                int ordinal = connectStatus.ordinal();
                // Only ordinals 1 (true) and 3 (false) settle the deferred, and the isCompleted
                // checks keep the first result.
                if (ordinal != 1) {
                    if (ordinal == 3 && !deferredJob.isCompleted()) {
                        deferredJob.complete(Boolean.FALSE);
                    }
                } else if (!deferredJob.isCompleted()) {
                    deferredJob.complete(Boolean.TRUE);
                }
                break;
            default:
                TaskDispatcher releaseListener = ((EngineRouter) target).releaseListener;
                // With no listener set, the status is dropped.
                if (releaseListener != null) {
                    releaseListener.propagateState(connectionController, connectStatus, str);
                }
                break;
        }
    }

















    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        LeaderboardFragment leaderboardFragment = (LeaderboardFragment) target;
        SortMode[] sortModes = SortMode.values();
        // The item id serves as an index into the enum values, and an out-of-range id gives null,
        // so the click is ignored.
        SortMode selected = (SortMode) ArraysKt.getOrNull(sortModes, menuItem.getItemId());
        if (selected != null) {
            LeaderboardViewModel viewModel = leaderboardFragment.getViewModel();
            SortMode sortMode = viewModel.currentSortOrder;
            // Choosing the current mode again skips the reload.
            if (selected != sortMode) {
                viewModel.currentSortOrder = selected;
                viewModel.sortOrderLiveData.setValue(selected);
                viewModel.showEntries(false);
            }
        }
        // The click counts as handled even when nothing changed.
        return true;
    }
}
