/*
 * Coroutine body that turns leaderboard entries into RankingRow items. It keeps the entries whose
 * searchable text contains the query, ignoring case, and sorts them unless the mode is RANK. It
 * then numbers each row: under RANK a row shows the entry's own rank when it has one, and
 * otherwise its 1-based position in the result. invoke builds a fresh copy through create and runs
 * it immediately; the body never suspends, so the whole list is built in one pass.
 */
package leaderboard.ui;



import compare.FieldComparator;



import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import util.AppLog;






import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FilterRowsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * When null, no filtering happens and every entry goes on to sorting.
     */
    public final String query;
    /**
     * Raw list of LeaderboardEntry that is only read; with a null query the same list is passed
     * straight on to sorting.
     */
    public final ArrayList entries;
    public final SortMode sortField;
    public final LeaderboardViewModel viewModel;

    public FilterRowsJob(String str, ArrayList arrayList, SortMode sortMode, LeaderboardViewModel leaderboardViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.query = str;
        this.entries = arrayList;
        this.sortField = sortMode;
        this.viewModel = leaderboardViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FilterRowsJob(this.query, this.entries, this.sortField, this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List arrayList;
        List sorted;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that failure is rethrown before any work is
        // done.
        kotlin.ResultKt.throwOnFailure(obj);
        arrayList = this.entries;
        String str = this.query;
        if (str != null) {
            ArrayList arrayList2 = new ArrayList();
            int size = arrayList.size();
            int i = 0;
            // Index loop over the entries; when i reaches size, the filtered copy replaces the
            // list that will be sorted.
            while (true) {
                if (i < size) {
                    Object next = arrayList.get(i);
                    i++;
                    LeaderboardEntry leaderboardEntry = (LeaderboardEntry) next;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(leaderboardEntry);
                    // Searchable text of the entry: tail, name, e-mail, id and rank.
                    StringBuilder sb = new StringBuilder("player #");
                    sb.append(leaderboardEntry.obfuscatedTail());
                    String displayName = leaderboardEntry.getDisplayName();
                    if (displayName != null) {
                        sb.append(' ');
                        sb.append(displayName);
                    }
                    String email = leaderboardEntry.getEmail();
                    if (email != null) {
                        sb.append(' ');
                        sb.append(email);
                    }
                    String id = leaderboardEntry.getId();
                    if (id != null) {
                        sb.append(' ');
                        sb.append(id);
                    }
                    // The rank is appended in two forms so that a search for either one matches;
                    // for example, rank 5 adds " 5 #5".
                    Number rank = leaderboardEntry.getRank();
                    if (rank != null) {
                        int iIntValue = rank.intValue();
                        sb.append(' ');
                        sb.append(iIntValue);
                        sb.append(" #");
                        sb.append(iIntValue);
                    }
                    String string = sb.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    // The query is lowercased under Locale.US, and the text goes through
                    // AppLog.lowerCase with the same locale, so the match does not depend on the
                    // device's default locale.
                    Locale locale = Locale.US;
                    String haystack = AppLog.lowerCase(locale, "US", string, locale, "toLowerCase(...)");
                    String lowerCase = str.toLowerCase(locale);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    // Plain substring test; case is already handled because both sides were
                    // lowercased above.
                    if (StringsKt.contains(haystack, lowerCase, false)) {
                        arrayList2.add(next);
                    }
                } else {
                    arrayList = arrayList2;
                    break;
                }
            }
        }
        SortMode.Companion.getClass();
        SortMode sortMode = this.sortField;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sortMode, "field");
        // sorted starts as the filtered list, or the original one, so under RANK the rows keep
        // their incoming order.
        sorted = arrayList;
        // Rank order is kept as loaded; any other field sorts the rows.
        if (sortMode != SortMode.RANK) {
            // The comparator built from the mode is wrapped in a second FieldComparator before
            // sortedWith, which returns a new sorted list and leaves its input unchanged.
            FieldComparator fieldComparator = new FieldComparator(1, sortMode);
            sorted = CollectionsKt.sortedWith(sorted, new FieldComparator(2, fieldComparator));
        }
        Iterable iterable = (Iterable) sorted;
        // The output list is presized to the input's size when the input is a Collection, and to
        // 10 otherwise.
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i2 = 0;
        for (Object obj2 : iterable) {
            int i3 = i2 + 1;
            // i2 can only go negative after the int counter overflows past Integer.MAX_VALUE
            // items; the helper then throws.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LeaderboardEntry leaderboardEntry2 = (LeaderboardEntry) obj2;
            Integer rank;
            int displayRank;
            // Example: under RANK, an entry with rank 42 at position 3 shows 42, and an entry with
            // no rank at position 3 shows 3. Under any other mode the rows show 1, 2, 3 in sorted
            // order, whatever their stored ranks are.
            if (sortMode == SortMode.RANK && (rank = leaderboardEntry2.getRank()) != null) {
                displayRank = rank;
            } else {
                displayRank = i3;
            }
            arrayList3.add(new RankingRow(leaderboardEntry2, displayRank));
            i2 = i3;
        }
        return arrayList3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, but the body never uses the scope.
        return ((FilterRowsJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
