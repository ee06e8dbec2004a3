/*
 * Checks that the leaderboard layout holds all thirty-nine required children with their expected
 * types, builds nested ItemLbStatBinding objects for the seven stat views, and stores every
 * reference plus the FrameLayout root in one binding. inflate parses the layout without a parent
 * and hands the root to bind. bind walks the ids in alphabetical order of name, writing each into
 * id before its lookup, so a null anywhere drops to the shared throw that names the first missing
 * view. Only when every lookup succeeds does it call the constructor, whose forty positional
 * arguments must line up with the fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityLeaderboardBinding {
    /**
     * Every field is public and final: the constructor assigns each once and this class never
     * reassigns them, so callers read the views directly and a binding keeps pointing at the tree
     * it was built from.
     */
    public final ImageButton btnClose;
    /**
     * btnOverviewLogin and btnRankingsRetry are MaterialButtons while btnClose and btnRefresh are
     * ImageButtons. bind casts each to its declared class, so changing a widget kind in the layout
     * also requires changing the field type here.
     */
    public final MaterialButton btnOverviewLogin;
    public final MaterialButton btnRankingsRetry;
    public final ImageButton btnRefresh;
    /**
     * Typed LinearLayout, and bind casts the btnSort view to that class, so a Button under this id
     * would throw ClassCastException during binding.
     */
    public final LinearLayout btnSort;
    /**
     * Requires the Material Components MaterialCardView class or a subclass under
     * cardPlayersRanking.
     */
    public final MaterialCardView cardPlayersRanking;
    public final EditText etSearch;
    public final LinearLayout layoutCountryFilter;
    public final LinearLayout layoutOverviewContent;
    public final LinearLayout layoutOverviewLoggedOut;
    public final LinearLayout layoutRankingsError;
    /**
     * Three separate ProgressBar references. bind checks each on its own, so each must exist in
     * the layout for binding to succeed.
     */
    public final ProgressBar progressAppend;
    public final ProgressBar progressOverview;
    public final ProgressBar progressRankings;
    /**
     * The cast needs androidx.recyclerview.widget.RecyclerView or a subclass, so a different list
     * widget under rvRankings fails with ClassCastException.
     */
    public final RecyclerView rvRankings;
    /**
     * sectionOverview is a ScrollView while sectionRankings is a LinearLayout, and each cast in
     * bind enforces its own type.
     */
    public final ScrollView sectionOverview;
    public final LinearLayout sectionRankings;
    /**
     * The seven stat fields hold nested bindings, not views. bind finds each stat view as a plain
     * View, passes it to ItemLbStatBinding.bind, and the result is stored here. All seven share
     * one binding class, so code that updates one stat uses the same members as any other.
     */
    public final ItemLbStatBinding statBestScore;
    public final ItemLbStatBinding statGame;
    public final ItemLbStatBinding statGamesPlayed;
    public final ItemLbStatBinding statLoyalty;
    public final ItemLbStatBinding statRewards;
    public final ItemLbStatBinding statShareCount;
    public final ItemLbStatBinding statShares;
    public final LinearLayout tabOverview;
    public final LinearLayout tabRankings;
    /**
     * Thirteen TextView fields share one type, so a mistake in argument order at the constructor
     * call compiles without error and stores the wrong view.
     */
    public final TextView tvFilterCountry;
    public final TextView tvFilterFlag;
    public final TextView tvOverviewUserId;
    public final TextView tvPlayerCount;
    public final TextView tvPlayersRankingCount;
    public final TextView tvRankingsEmpty;
    public final TextView tvRankingsError;
    public final TextView tvSortLabel;
    public final TextView tvSortScope;
    public final TextView tvTabOverview;
    public final TextView tvTabRankings;
    public final TextView tvTotalPoints;
    public final TextView tvYourRank;
    /**
     * The FrameLayout that bind casts last. It is the first constructor parameter even though it
     * is declared last among the fields.
     */
    public final FrameLayout rootView;

    /**
     * Forty positional parameters, mapped to fields by name in the body. The order must match the
     * call in bind exactly: 13 TextViews, 8 LinearLayouts, 7 ItemLbStatBinding objects and other
     * repeated types mean most swaps still compile. The first parameter, named frameLayout,
     * becomes rootView.
     */
    public ActivityLeaderboardBinding(FrameLayout frameLayout, ImageButton btnClose, MaterialButton btnOverviewLogin, MaterialButton btnRankingsRetry, ImageButton btnRefresh, LinearLayout btnSort, MaterialCardView cardPlayersRanking, EditText etSearch, LinearLayout layoutCountryFilter, LinearLayout layoutOverviewContent, LinearLayout layoutOverviewLoggedOut, LinearLayout layoutRankingsError, ProgressBar progressAppend, ProgressBar progressOverview, ProgressBar progressRankings, RecyclerView rvRankings, ScrollView sectionOverview, LinearLayout sectionRankings, ItemLbStatBinding statBestScore, ItemLbStatBinding statGame, ItemLbStatBinding statGamesPlayed, ItemLbStatBinding statLoyalty, ItemLbStatBinding statRewards, ItemLbStatBinding statShareCount, ItemLbStatBinding statShares, LinearLayout tabOverview, LinearLayout tabRankings, TextView tvFilterCountry, TextView tvFilterFlag, TextView tvOverviewUserId, TextView tvPlayerCount, TextView tvPlayersRankingCount, TextView tvRankingsEmpty, TextView tvRankingsError, TextView tvSortLabel, TextView tvSortScope, TextView tvTabOverview, TextView tvTabRankings, TextView tvTotalPoints, TextView tvYourRank) {
        // The constructor does no checks of its own. The non-null guarantee comes from bind, so
        // code that calls this constructor directly gets no such guarantee.
        this.rootView = frameLayout;
        this.btnClose = btnClose;
        this.btnOverviewLogin = btnOverviewLogin;
        this.btnRankingsRetry = btnRankingsRetry;
        this.btnRefresh = btnRefresh;
        this.btnSort = btnSort;
        this.cardPlayersRanking = cardPlayersRanking;
        this.etSearch = etSearch;
        this.layoutCountryFilter = layoutCountryFilter;
        this.layoutOverviewContent = layoutOverviewContent;
        this.layoutOverviewLoggedOut = layoutOverviewLoggedOut;
        this.layoutRankingsError = layoutRankingsError;
        this.progressAppend = progressAppend;
        this.progressOverview = progressOverview;
        this.progressRankings = progressRankings;
        this.rvRankings = rvRankings;
        this.sectionOverview = sectionOverview;
        this.sectionRankings = sectionRankings;
        // These receive the objects ItemLbStatBinding.bind returned inside bind, in the same order
        // as the stat ids were checked.
        this.statBestScore = statBestScore;
        this.statGame = statGame;
        this.statGamesPlayed = statGamesPlayed;
        this.statLoyalty = statLoyalty;
        this.statRewards = statRewards;
        this.statShareCount = statShareCount;
        this.statShares = statShares;
        this.tabOverview = tabOverview;
        this.tabRankings = tabRankings;
        this.tvFilterCountry = tvFilterCountry;
        this.tvFilterFlag = tvFilterFlag;
        this.tvOverviewUserId = tvOverviewUserId;
        this.tvPlayerCount = tvPlayerCount;
        this.tvPlayersRankingCount = tvPlayersRankingCount;
        this.tvRankingsEmpty = tvRankingsEmpty;
        this.tvRankingsError = tvRankingsError;
        this.tvSortLabel = tvSortLabel;
        this.tvSortScope = tvSortScope;
        this.tvTabOverview = tvTabOverview;
        this.tvTabRankings = tvTabRankings;
        this.tvTotalPoints = tvTotalPoints;
        this.tvYourRank = tvYourRank;
    }

    public static ActivityLeaderboardBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout root unattached, with no parent
        // layout params applied.
        View root = inflater.inflate(R.layout.activity_leaderboard, null, false);
        // All validation lives in bind, so inflate and a direct bind call share the same failure
        // behaviour.
        return bind(root);
    }

    /**
     * Thirty-nine lookups are nested one inside the next, and each success opens the next level.
     * Any null falls out through all closing braces to the throw at the end. A view found with the
     * wrong class throws ClassCastException at its cast before its null test runs, so that case
     * never reaches the missing-view message.
     */
    public static ActivityLeaderboardBinding bind(View rootView) {
        // id is overwritten before every lookup, so at the throw it holds the id that came back
        // null. Lookups run in alphabetical order of id name, which decides what is reported: with
        // both etSearch and tvYourRank missing, the chain stops at etSearch and the message names
        // it.
        int id = R.id.btnClose;
        // ViewBindings.findChildViewById searches the root's children and their descendants and
        // returns null when no view carries the id. It does not match the root itself.
        ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnClose);
        if (btnClose != null) {
            id = R.id.btnOverviewLogin;
            MaterialButton btnOverviewLogin = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnOverviewLogin);
            if (btnOverviewLogin != null) {
                id = R.id.btnRankingsRetry;
                MaterialButton btnRankingsRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnRankingsRetry);
                if (btnRankingsRetry != null) {
                    id = R.id.btnRefresh;
                    // btnRefresh shares the ImageButton type with btnClose, so these two
                    // constructor arguments could be swapped without a compile error.
                    ImageButton btnRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnRefresh);
                    if (btnRefresh != null) {
                        id = R.id.btnSort;
                        LinearLayout btnSort = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnSort);
                        if (btnSort != null) {
                            id = R.id.cardPlayersRanking;
                            MaterialCardView cardPlayersRanking = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.cardPlayersRanking);
                            if (cardPlayersRanking != null) {
                                id = R.id.etSearch;
                                // Only EditText is required, so a subclass such as
                                // TextInputEditText under etSearch also passes.
                                EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, R.id.etSearch);
                                if (etSearch != null) {
                                    id = R.id.layoutCountryFilter;
                                    LinearLayout layoutCountryFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutCountryFilter);
                                    if (layoutCountryFilter != null) {
                                        id = R.id.layoutOverviewContent;
                                        LinearLayout layoutOverviewContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutOverviewContent);
                                        if (layoutOverviewContent != null) {
                                            id = R.id.layoutOverviewLoggedOut;
                                            LinearLayout layoutOverviewLoggedOut = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutOverviewLoggedOut);
                                            if (layoutOverviewLoggedOut != null) {
                                                id = R.id.layoutRankingsError;
                                                LinearLayout layoutRankingsError = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutRankingsError);
                                                if (layoutRankingsError != null) {
                                                    id = R.id.progressAppend;
                                                    // The three ProgressBar checks run back to back.
                                                    // Because the chain stops at the first null, a
                                                    // layout missing progressOverview reports it even if
                                                    // progressRankings is also gone.
                                                    ProgressBar progressAppend = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressAppend);
                                                    if (progressAppend != null) {
                                                        id = R.id.progressOverview;
                                                        ProgressBar progressOverview = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressOverview);
                                                        if (progressOverview != null) {
                                                            id = R.id.progressRankings;
                                                            ProgressBar progressRankings = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressRankings);
                                                            if (progressRankings != null) {
                                                                id = R.id.rvRankings;
                                                                RecyclerView rvRankings = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvRankings);
                                                                if (rvRankings != null) {
                                                                    id = R.id.sectionOverview;
                                                                    // sectionOverview must be a ScrollView; a
                                                                    // LinearLayout with this id would be found by the
                                                                    // lookup but throw ClassCastException at the cast.
                                                                    ScrollView sectionOverview = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.sectionOverview);
                                                                    if (sectionOverview != null) {
                                                                        id = R.id.sectionRankings;
                                                                        // sectionRankings is a LinearLayout, a different
                                                                        // class from sectionOverview, so copying one lookup
                                                                        // to the other without changing the cast breaks
                                                                        // binding.
                                                                        LinearLayout sectionRankings = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sectionRankings);
                                                                        if (sectionRankings != null) {
                                                                            id = R.id.statBestScore;
                                                                            // No cast is made for the stat views; each found
                                                                            // View goes straight to ItemLbStatBinding.bind.
                                                                            View statBestScore = ViewBindings.findChildViewById(rootView, R.id.statBestScore);
                                                                            if (statBestScore != null) {
                                                                                // The nested bind runs as soon as its view is found,
                                                                                // before the next stat lookup. Any exception thrown
                                                                                // inside ItemLbStatBinding.bind propagates out of
                                                                                // this method uncaught, ahead of any later missing
                                                                                // id.
                                                                                ItemLbStatBinding statBestScoreBinding = ItemLbStatBinding.bind(statBestScore);
                                                                                id = R.id.statGame;
                                                                                // Each of the seven stats repeats this
                                                                                // find-then-bind pair. The ItemLbStatBinding locals
                                                                                // are kept only to be passed to the constructor.
                                                                                View statGame = ViewBindings.findChildViewById(rootView, R.id.statGame);
                                                                                if (statGame != null) {
                                                                                    ItemLbStatBinding statGameBinding = ItemLbStatBinding.bind(statGame);
                                                                                    id = R.id.statGamesPlayed;
                                                                                    View statGamesPlayed = ViewBindings.findChildViewById(rootView, R.id.statGamesPlayed);
                                                                                    if (statGamesPlayed != null) {
                                                                                        ItemLbStatBinding statGamesPlayedBinding = ItemLbStatBinding.bind(statGamesPlayed);
                                                                                        id = R.id.statLoyalty;
                                                                                        View statLoyalty = ViewBindings.findChildViewById(rootView, R.id.statLoyalty);
                                                                                        if (statLoyalty != null) {
                                                                                            ItemLbStatBinding statLoyaltyBinding = ItemLbStatBinding.bind(statLoyalty);
                                                                                            id = R.id.statRewards;
                                                                                            View statRewards = ViewBindings.findChildViewById(rootView, R.id.statRewards);
                                                                                            if (statRewards != null) {
                                                                                                ItemLbStatBinding statRewardsBinding = ItemLbStatBinding.bind(statRewards);
                                                                                                id = R.id.statShareCount;
                                                                                                View statShareCount = ViewBindings.findChildViewById(rootView, R.id.statShareCount);
                                                                                                if (statShareCount != null) {
                                                                                                    ItemLbStatBinding statShareCountBinding = ItemLbStatBinding.bind(statShareCount);
                                                                                                    id = R.id.statShares;
                                                                                                    View statShares = ViewBindings.findChildViewById(rootView, R.id.statShares);
                                                                                                    if (statShares != null) {
                                                                                                        ItemLbStatBinding statSharesBinding = ItemLbStatBinding.bind(statShares);
                                                                                                        id = R.id.tabOverview;
                                                                                                        // tabOverview and tabRankings must be LinearLayouts.
                                                                                                        // The labels tvTabOverview and tvTabRankings are
                                                                                                        // checked separately, as TextViews, later in the
                                                                                                        // chain.
                                                                                                        LinearLayout tabOverview = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tabOverview);
                                                                                                        if (tabOverview != null) {
                                                                                                            id = R.id.tabRankings;
                                                                                                            LinearLayout tabRankings = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tabRankings);
                                                                                                            if (tabRankings != null) {
                                                                                                                id = R.id.tvFilterCountry;
                                                                                                                // The thirteen TextView lookups run from
                                                                                                                // tvFilterCountry to tvYourRank. Each needs only
                                                                                                                // TextView or a subclass, so a Button, which extends
                                                                                                                // TextView, would also pass the cast.
                                                                                                                TextView tvFilterCountry = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFilterCountry);
                                                                                                                if (tvFilterCountry != null) {
                                                                                                                    id = R.id.tvFilterFlag;
                                                                                                                    TextView tvFilterFlag = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFilterFlag);
                                                                                                                    if (tvFilterFlag != null) {
                                                                                                                        id = R.id.tvOverviewUserId;
                                                                                                                        TextView tvOverviewUserId = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvOverviewUserId);
                                                                                                                        if (tvOverviewUserId != null) {
                                                                                                                            id = R.id.tvPlayerCount;
                                                                                                                            TextView tvPlayerCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPlayerCount);
                                                                                                                            if (tvPlayerCount != null) {
                                                                                                                                id = R.id.tvPlayersRankingCount;
                                                                                                                                TextView tvPlayersRankingCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPlayersRankingCount);
                                                                                                                                if (tvPlayersRankingCount != null) {
                                                                                                                                    id = R.id.tvRankingsEmpty;
                                                                                                                                    TextView tvRankingsEmpty = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvRankingsEmpty);
                                                                                                                                    if (tvRankingsEmpty != null) {
                                                                                                                                        id = R.id.tvRankingsError;
                                                                                                                                        TextView tvRankingsError = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvRankingsError);
                                                                                                                                        if (tvRankingsError != null) {
                                                                                                                                            id = R.id.tvSortLabel;
                                                                                                                                            TextView tvSortLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSortLabel);
                                                                                                                                            if (tvSortLabel != null) {
                                                                                                                                                id = R.id.tvSortScope;
                                                                                                                                                TextView tvSortScope = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSortScope);
                                                                                                                                                if (tvSortScope != null) {
                                                                                                                                                    id = R.id.tvTabOverview;
                                                                                                                                                    TextView tvTabOverview = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTabOverview);
                                                                                                                                                    if (tvTabOverview != null) {
                                                                                                                                                        id = R.id.tvTabRankings;
                                                                                                                                                        TextView tvTabRankings = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTabRankings);
                                                                                                                                                        if (tvTabRankings != null) {
                                                                                                                                                            id = R.id.tvTotalPoints;
                                                                                                                                                            TextView tvTotalPoints = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTotalPoints);
                                                                                                                                                            if (tvTotalPoints != null) {
                                                                                                                                                                id = R.id.tvYourRank;
                                                                                                                                                                // tvYourRank is the deepest check. Only when it is
                                                                                                                                                                // non-null are all thirty-nine views known to exist.
                                                                                                                                                                TextView tvYourRank = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvYourRank);
                                                                                                                                                                if (tvYourRank != null) {
                                                                                                                                                                    // Arguments follow the constructor's parameter
                                                                                                                                                                    // order, with the root cast to FrameLayout first.
                                                                                                                                                                    // That cast runs only after every lookup succeeded,
                                                                                                                                                                    // so a root of another class throws
                                                                                                                                                                    // ClassCastException here and not the missing-view
                                                                                                                                                                    // error. The stat arguments are the nested bindings,
                                                                                                                                                                    // not the raw views found above.
                                                                                                                                                                    return new ActivityLeaderboardBinding((FrameLayout) rootView, btnClose, btnOverviewLogin, btnRankingsRetry, btnRefresh, btnSort, cardPlayersRanking, etSearch, layoutCountryFilter, layoutOverviewContent, layoutOverviewLoggedOut, layoutRankingsError, progressAppend, progressOverview, progressRankings, rvRankings, sectionOverview, sectionRankings, statBestScoreBinding, statGameBinding, statGamesPlayedBinding, statLoyaltyBinding, statRewardsBinding, statShareCountBinding, statSharesBinding, tabOverview, tabRankings, tvFilterCountry, tvFilterFlag, tvOverviewUserId, tvPlayerCount, tvPlayersRankingCount, tvRankingsEmpty, tvRankingsError, tvSortLabel, tvSortScope, tvTabOverview, tvTabRankings, tvTotalPoints, tvYourRank);
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. getResourceName yields the package:type/entry form, so a
        // missing tvYourRank produces a message ending in id/tvYourRank.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so bind and inflate declare no throws clause. A
        // caller that wants to recover must catch it explicitly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
