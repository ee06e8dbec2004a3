/*
 * Shows leaderboard rows as a ListAdapter, diffing RankingRow items with a shared ItemDiffCallback
 * and inflating item_leaderboard_player into a PlayerViewHolder. Each bind writes the display rank
 * with circle styling for the top three, the player label, flag, points and breakdown numbers.
 * Rows that match the highlight, either by player id against the query or by rank, get a badge, a
 * brand stroke and a tinted card. setHighlight changes the match rules and rebinds every row,
 * because the highlight lives in the adapter and not in the items that the diff compares.
 */
package de.blinkt.openvpn.leaderboard.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import app.devicelimit.ItemDiffCallback;

import util.NotificationUpdater;

import com.google.android.material.card.MaterialCardView;

import de.blinkt.openvpn.databinding.ItemLeaderboardPlayerBinding;
import de.blinkt.openvpn.leaderboard.model.Breakdown;
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;

import io.securevpn.android.R;

import theme.ThemeColors;

import leaderboard.ui.PlayerViewHolder;
import leaderboard.ui.RankingRow;


import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RankingsAdapter extends ListAdapter<RankingRow, PlayerViewHolder> {
    /**
     * A null value means no row can match by rank.
     */
    public Integer highlightRank;
    /**
     * Static, so every adapter instance shares one callback.
     */
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback(3);
    /**
     * When this is null or blank, rows are matched by highlightRank instead of by id.
     */
    public String query;

    public RankingsAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Does nothing when both values are unchanged, and areEqual treats two nulls as equal, so
     * calling setHighlight("abc", 5) twice rebinds only once. Otherwise it rebinds everything,
     * since the items are unchanged and a diff would not rebind any row.
     */
    public final void setHighlight(String query, Integer rank) {
        if (Intrinsics.areEqual(query, this.query) && Intrinsics.areEqual(rank, this.highlightRank)) {
            return;
        }
        this.query = query;
        this.highlightRank = rank;
        notifyDataSetChanged();
    }

    /**
     * Each path sets every styled property, including rank background, tint, text color, badge
     * visibility, stroke width and card color, because holders are recycled and a previous row's
     * styling would otherwise stay.
     */
    @Override
    public final void onBindViewHolder(PlayerViewHolder playerViewHolder, int position) {
        PlayerViewHolder holder = (PlayerViewHolder) playerViewHolder;
        RankingRow row = (RankingRow) getItem(position);
        Intrinsics.checkNotNull(row);
        RankingRow rankingRow = row;
        LeaderboardEntry entry = rankingRow.entry;
        int surfaceColor = 0;
        int badgeVisibility = 0;
        int badgeVisibility2 = 0;
        int strokeColor = 0;
        // Match by player id when a query is set, otherwise by rank.
        boolean matchesHighlight = (this.query == null || StringsKt.isBlank(this.query) || entry.getId() == null || StringsKt.isBlank(entry.getId())) ? this.highlightRank != null && entry.getRank() != null ? Intrinsics.areEqual(entry.getRank(), this.highlightRank) : false : StringsKt.equals(entry.getId(), this.query, true);
        final ItemLeaderboardPlayerBinding itemLeaderboardPlayerBinding = holder.binding;
        final MaterialCardView materialCardView = itemLeaderboardPlayerBinding.rootView_;
        final TextView textView = itemLeaderboardPlayerBinding.rank;
        Context context = materialCardView.getContext();
        // The text uses the row's displayRank, while the highlight test above uses
        // entry.getRank(); these are separate values.
        textView.setText(context.getString(R.string.leaderboard_rank_value, String.valueOf(rankingRow.displayRank)));
        final Context context2 = materialCardView.getContext();
        final int displayRank = rankingRow.displayRank;
        // Rank 1 gets a gold-tinted circle, ranks 2 and 3 a blue-tinted circle, and the rest no
        // background with accent text; background and tint are cleared explicitly so a recycled
        // medal row loses them.
        if (displayRank != 1) {
            if (displayRank != 2 && displayRank != 3) {
                textView.setBackground(null);
                textView.setBackgroundTintList(null);
                Intrinsics.checkNotNull(context2);
                textView.setTextColor(ThemeColors.accentColor(context2));
            } else {
                textView.setBackground(context2.getDrawable(R.drawable.bg_lb_rank_circle));
                textView.setBackgroundTintList(ColorStateList.valueOf(context2.getColor(R.color.custom_active_blue)));
                textView.setTextColor(context2.getColor(R.color.white));
            }
        } else {
            textView.setBackground(context2.getDrawable(R.drawable.bg_lb_rank_circle));
            textView.setBackgroundTintList(ColorStateList.valueOf(context2.getColor(R.color.ach_gold)));
            textView.setTextColor(context2.getColor(R.color.white));
        }
        itemLeaderboardPlayerBinding.name.setText(context.getString(R.string.leaderboard_player_label, entry.obfuscatedTail()));
        itemLeaderboardPlayerBinding.flag.setText(NotificationUpdater.countryFlag(entry.getCountry()));
        TextView textView2 = itemLeaderboardPlayerBinding.points;
        Integer totalPoints = entry.getTotalPoints();
        textView2.setText(NotificationUpdater.formatNumber(totalPoints != null ? totalPoints.intValue() : 0));
        // A null breakdown takes the branch further down, which shows all three values as a
        // formatted 0 and then applies the same highlight styling.
        Breakdown bd = entry.getBreakdown();
        TextView textView3 = itemLeaderboardPlayerBinding.rewardValue;
        if (bd != null) {
            Integer rewardPoints = bd.getRewardPoints();
            textView3.setText(NotificationUpdater.formatNumber(rewardPoints != null ? rewardPoints.intValue() : 0));
            TextView textView4 = itemLeaderboardPlayerBinding.gamesValue;
            Integer gamePlayCount = bd.getGamePlayCount();
            textView4.setText(NotificationUpdater.formatNumber(gamePlayCount != null ? gamePlayCount.intValue() : 0));
            TextView textView5 = itemLeaderboardPlayerBinding.bestValue;
            Integer highestGameScore = bd.getHighestGameScore();
            textView5.setText(NotificationUpdater.formatNumber(highestGameScore != null ? highestGameScore.intValue() : 0));
            Context context3 = materialCardView.getContext();
            TextView textView6 = itemLeaderboardPlayerBinding.youBadge;
            if (!matchesHighlight) {
                badgeVisibility = 8;
            }
            textView6.setVisibility(badgeVisibility);
            if (matchesHighlight) {
                Intrinsics.checkNotNull(context3);
                final TypedValue theme = new TypedValue();
                // The stroke color is read from themePrimaryBrand: a resource reference is read as
                // that color, an inline value is used as it is, and a theme without the attribute
                // falls back to brand_midnight_blue.
                if (context3.getTheme().resolveAttribute(R.attr.themePrimaryBrand, theme, true)) {
                    int resourceId = theme.resourceId;
                    if (resourceId != 0) {
                        strokeColor = context3.getColor(resourceId);
                    } else {
                        strokeColor = theme.data;
                    }
                } else {
                    strokeColor = context3.getColor(R.color.brand_midnight_blue);
                }
                materialCardView.setStrokeColor(strokeColor);
                // Gives a 2dp stroke converted to pixels and truncated; at a density of 2.75 that
                // is 5.5, so 5 px.
                materialCardView.setStrokeWidth((int) (context3.getResources().getDisplayMetrics().density * 2));
                materialCardView.setCardBackgroundColor(context3.getColor(R.color.ach_icon_circle));
                return;
            }
            // Resetting the width to 0 removes the border a recycled highlighted card had; the
            // stroke color can stay as it is because a zero width draws nothing.
            materialCardView.setStrokeWidth(0);
            Intrinsics.checkNotNull(context3);
            final TypedValue theme2 = new TypedValue();
            // The plain card color is read from colorSurface by the same rules, with surface_color
            // as the fallback.
            if (context3.getTheme().resolveAttribute(R.attr.colorSurface, theme2, true)) {
                int resourceId2 = theme2.resourceId;
                if (resourceId2 != 0) {
                    surfaceColor = context3.getColor(resourceId2);
                } else {
                    surfaceColor = theme2.data;
                }
            } else {
                surfaceColor = context3.getColor(R.color.surface_color);
            }
            materialCardView.setCardBackgroundColor(surfaceColor);
            return;
        }
        // This path repeats the highlight and surface logic of the branch above, so any styling
        // change must be made in both places.
        final ItemLeaderboardPlayerBinding itemLeaderboardPlayerBinding2 = itemLeaderboardPlayerBinding;
        textView3.setText(NotificationUpdater.formatNumber(0));
        itemLeaderboardPlayerBinding2.gamesValue.setText(NotificationUpdater.formatNumber(0));
        itemLeaderboardPlayerBinding2.bestValue.setText(NotificationUpdater.formatNumber(0));
        final Context context4 = materialCardView.getContext();
        final TextView textView7 = itemLeaderboardPlayerBinding2.youBadge;
        if (!matchesHighlight) {
            badgeVisibility2 = 8;
        }
        textView7.setVisibility(badgeVisibility2);
        if (matchesHighlight) {
            Intrinsics.checkNotNull(context4);
            final TypedValue theme3 = new TypedValue();
            if (context4.getTheme().resolveAttribute(R.attr.themePrimaryBrand, theme3, true)) {
                int resourceId3 = theme3.resourceId;
                if (resourceId3 != 0) {
                    strokeColor = context4.getColor(resourceId3);
                } else {
                    strokeColor = theme3.data;
                }
            } else {
                strokeColor = context4.getColor(R.color.brand_midnight_blue);
            }
            materialCardView.setStrokeColor(strokeColor);
            materialCardView.setStrokeWidth((int) (context4.getResources().getDisplayMetrics().density * 2));
            materialCardView.setCardBackgroundColor(context4.getColor(R.color.ach_icon_circle));
            return;
        }
        materialCardView.setStrokeWidth(0);
        Intrinsics.checkNotNull(context4);
        final TypedValue theme4 = new TypedValue();
        if (context4.getTheme().resolveAttribute(R.attr.colorSurface, theme4, true)) {
            int resourceId4 = theme4.resourceId;
            if (resourceId4 != 0) {
                surfaceColor = context4.getColor(resourceId4);
            } else {
                surfaceColor = theme4.data;
            }
        } else {
            surfaceColor = context4.getColor(R.color.surface_color);
        }
        materialCardView.setCardBackgroundColor(surfaceColor);
    }

    /**
     * Inflates with the parent only for layout params and does not attach, because RecyclerView
     * attaches holder views itself; viewType is ignored since there is one row layout.
     */
    @Override
    public final PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_leaderboard_player, parent, false);
        ItemLeaderboardPlayerBinding bind = ItemLeaderboardPlayerBinding.bind(inflate);
        Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
        return new PlayerViewHolder(bind);
    }
}
