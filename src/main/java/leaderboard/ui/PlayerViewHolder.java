/*
 * RecyclerView holder for one leaderboard player row; it keeps the ItemLeaderboardPlayerBinding
 * and passes the binding's rootView_ up as the item view.
 */
package leaderboard.ui;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.ItemLeaderboardPlayerBinding;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {
    public final ItemLeaderboardPlayerBinding binding;

    public PlayerViewHolder(ItemLeaderboardPlayerBinding itemLeaderboardPlayerBinding) {
        super(itemLeaderboardPlayerBinding.rootView_);
        this.binding = itemLeaderboardPlayerBinding;
    }
}
