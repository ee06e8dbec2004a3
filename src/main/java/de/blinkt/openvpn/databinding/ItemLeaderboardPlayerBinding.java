/*
 * Binds an item_leaderboard_player card by locating nine text views and keeping eight of them,
 * along with the MaterialCardView root, in public final fields. bind walks the ids in order, stops
 * at the first absent one and throws with its name. On success it passes every kept view to the
 * constructor, so rank, name, flag, points and stats can be filled in without searching the tree
 * again.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemLeaderboardPlayerBinding {
  /**
   * This is the same object as the View given to bind, cast to MaterialCardView; the underscore
   * separates it from that parameter name.
   */
  public final MaterialCardView rootView_;

  public final TextView bestValue;

  public final TextView flag;

  public final TextView gamesValue;

  public final TextView name;

  public final TextView points;

  public final TextView rank;

  public final TextView rewardValue;

  public final TextView youBadge;

  /**
   * Parameters follow the field order, and references are stored as passed, without null checks.
   */
  public ItemLeaderboardPlayerBinding(MaterialCardView rootView,
      TextView bestValue, TextView flag,
      TextView gamesValue, TextView name, TextView points,
      TextView rank, TextView rewardValue, TextView youBadge) {
    this.rootView_ = rootView;
    this.bestValue = bestValue;
    this.flag = flag;
    this.gamesValue = gamesValue;
    this.name = name;
    this.points = points;
    this.rank = rank;
    this.rewardValue = rewardValue;
    this.youBadge = youBadge;
  }

  public static ItemLeaderboardPlayerBinding bind(View rootView) {
    // Fields drop the tv prefix of their ids, e.g. tvRewardValue becomes rewardValue and
    // tvYouBadge becomes youBadge.
    int id = R.id.tvBestValue;
    TextView bestValue = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvBestValue));
    if (bestValue != null) {
      id = R.id.tvFlag;
      TextView flag = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvFlag));
      if (flag != null) {
        id = R.id.tvGamesValue;
        TextView gamesValue = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvGamesValue));
        if (gamesValue != null) {
          id = R.id.tvName;
          TextView name = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvName));
          if (name != null) {
            id = R.id.tvPoints;
            TextView points = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvPoints));
            if (points != null) {
              id = R.id.tvRank;
              TextView rank = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvRank));
              if (rank != null) {
                id = R.id.tvRewardValue;
                TextView rewardValue = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvRewardValue));
                if (rewardValue != null) {
                  id = R.id.tvSub;
                  // tvSub must be present for binding to succeed, yet its reference is not kept,
                  // so it has no field in the result.
                  if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvSub)) != null) {
                    id = R.id.tvYouBadge;
                    TextView youBadge = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvYouBadge));
                    if (youBadge != null) {
                      // The cast runs only after all nine lookups succeed, so a root of another
                      // type fails with ClassCastException rather than the missing-view exception.
                      return new ItemLeaderboardPlayerBinding((MaterialCardView) rootView, bestValue, flag,
                          gamesValue, name, points, rank, rewardValue, youBadge);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemLeaderboardPlayerBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_leaderboard_player, null, false));
  }
}
