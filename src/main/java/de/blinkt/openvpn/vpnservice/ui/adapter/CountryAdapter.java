/*
 * Turns a list of country groups into one flat list of rows (country headers, city dividers and
 * single servers) and binds each row kind inside a RecyclerView. rebuildRows derives every row
 * from countryGroups, the expansion sets and selectedServer, and stores the result in rows.
 * getItemCount, getItemViewType and onBindViewHolder only read rows. So after changing any of
 * those inputs, rebuildRows must run before the adapter is notified. The static helpers compute
 * load buckets, premium badges, status colours and the selection match that the row builders and
 * binders share.
 */
package de.blinkt.openvpn.vpnservice.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListOrderComparator;

import app.serverlist.PremiumAccessKt;


import de.blinkt.openvpn.activities.ServerClickListener;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.fragments.ProtocolOptionClickListener;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;


import app.entitlement.PlanTier;

import leaderboard.ui.ServerFilterFunctions;

import app.support.list.EmptyViewHolder;

import io.securevpn.android.R;

import util.AppLog;

import media.MediaHost;

import app.premium.PremiumStatusProvider;
import app.premium.ViewHelpers;



import app.ui.list.CityDividerItem;
import app.ui.list.CityDividerViewHolder;
import app.ui.list.ConnectionState;
import app.ui.list.CountryHeaderItem;
import app.ui.list.CountryServerViewHolder;
import app.ui.list.CountryViewHolder;
import app.ui.list.LoadBucket;
import app.ui.list.ServerEntryItem;

import vpn.state.ConnectedServerMarker;


import widget.LevelMeterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Two-level collapsible country list. Top-level rows show countries; expanding a
 * country reveals city dividers, which expand to individual servers.
 */
public final class CountryAdapter extends RecyclerView.Adapter {

    /**
     * The groups exactly as set by the constructor or setCountryGroups; rebuildRows reorders
     * copies of them and never changes this list.
     */
    public List countryGroups;
    public final Function1 onCountryClick;
    public final Function2 onGroupClick;
    public final Function1 onServerClick;

    /**
     * Lower-cased country codes, as rebuildRows derives them from each group's first server; a
     * code in this set shows that country's city dividers.
     */
    public final LinkedHashSet expandedCountries = new LinkedHashSet();
    public final LinkedHashSet collapsedCities = new LinkedHashSet();
    /**
     * Keys in the form cityKey(countryCode, cityName); a key in this set makes rebuildRows emit
     * that city's server rows under its divider.
     */
    public final LinkedHashSet expandedCities = new LinkedHashSet();
    /**
     * The server the row states are matched against, by country code and by objectId; when it is
     * null, every row is IDLE.
     */
    public ConnectedServerMarker selectedServer;
    public boolean prevPickState;
    /**
     * The flat row list from the last rebuildRows call, holding CountryHeaderItem, CityDividerItem
     * and ServerEntryItem objects in display order; it is typed Object and cast to List wherever
     * it is read.
     */
    public Object rows = CollectionsKt.emptyList();
    /** Set by the list's host before the first bind: whether the user is signed in. */
    public boolean loggedIn;

    /**
     * Stores the callbacks and builds rows at once, so getItemCount is valid before the first
     * layout; showMoreFunc is accepted but not kept.
     */
    public CountryAdapter(List<CountryGroup> list, Function1 countryClickFunc, Function2 groupClickFunc, Function1 serverClickFunc, Function1 showMoreFunc) {
        this.countryGroups = list;
        this.onCountryClick = countryClickFunc;
        this.onGroupClick = groupClickFunc;
        this.onServerClick = serverClickFunc;
        rebuildRows();
    }

    /**
     * Rebuilds rows from scratch on each call. For each country it emits one header, then, if the
     * country is expanded and has at least two servers, a divider per city, and the servers of
     * each expanded city after its divider. No row is reused from the previous list.
     */
    public final void rebuildRows() {
        // For any tier but PAID, filterForPlan returns the groups reordered by the key from
        // ServerFilterFunctions(16); for PAID it returns them as given.
        List visibleGroups = filterForPlan(this.countryGroups, new ServerFilterFunctions(16));
        ArrayList result = new ArrayList();

        for (CountryGroup group : (List<CountryGroup>) visibleGroups) {
            Server firstServer = (Server) CollectionsKt.firstOrNull(group.getServers());
            // The code stays "" when the group is empty or its first server has no country code;
            // such a country can never be expanded by code and never counts as connected.
            String code = "";
            if (firstServer != null) {
                String countryCode = firstServer.getCountryCode();
                if (countryCode != null) {
                    String lowerCase = countryCode.toLowerCase(Locale.ROOT);
                    code = lowerCase;
                }
            }
            // Lower-casing the code matters: expandedCountries and the cityKey prefixes all use
            // this lower-case form.
            boolean expanded = this.expandedCountries.contains(code);
            Iterable servers = group.getServers();

            // Groups servers by trimmed, lower-cased display city, so "Berlin " and "berlin" share
            // one bucket. LinkedHashMap keeps the first-seen order of the cities until they are
            // sorted below.
            LinkedHashMap grouped = new LinkedHashMap();
            for (Object server : servers) {
                Server s = (Server) server;
                String cityKey = StringsKt.trim(ServerKt.displayCity(s)).toString().toLowerCase(Locale.ROOT);
                Object list = grouped.get(cityKey);
                if (list == null) {
                    list = new ArrayList();
                    grouped.put(cityKey, list);
                }
                ((List) list).add(server);
            }
            // This is the number of distinct city keys, which is not the same as the number of
            // servers: three servers in two cities give 2.
            int citiesCount = grouped.size();

            // A country takes the best load level found among its servers.
            LoadBucket loadLevel;
            List<Server> serverList = group.getServers();
            if (serverList.isEmpty()) {
                loadLevel = null;
            } else {
                ArrayList buckets = new ArrayList(CollectionsKt.collectionSizeOrDefault(serverList, 10));
                for (Server loadServer : serverList) {
                    buckets.add(updateRows(loadServer.getLoadStatus(), loadServer.getLoadPercentage()));
                }
                // Picks the best bucket present. For servers whose buckets are HIGH, UNKNOWN and
                // MEDIUM, MEDIUM wins, and UNKNOWN is chosen only when no server maps to a known
                // bucket.
                if (buckets.contains(LoadBucket.LOW)) {
                    loadLevel = LoadBucket.LOW;
                } else if (buckets.contains(LoadBucket.MEDIUM)) {
                    loadLevel = LoadBucket.MEDIUM;
                } else if (buckets.contains(LoadBucket.HIGH)) {
                    loadLevel = LoadBucket.HIGH;
                } else {
                    loadLevel = LoadBucket.UNKNOWN;
                }
            }

            boolean connected;
            // With no country code, the match falls back to nothing; otherwise the selection's
            // countryCode decides when it has one, and objectId matching is used only when it has
            // none.
            if (code.length() == 0) {
                connected = false;
            } else {
                ConnectedServerMarker selected = this.selectedServer;
                String selectedCode = selected != null ? selected.countryCode : null;
                connected = selectedCode != null
                    ? Objects.equals(selectedCode, code)
                    : containsSelectedServer(group.getServers());
            }

            // serverCount counts entries in the group, while totalServers adds up each entry's
            // getServerCount. Two entries reporting 3 and 4 give serverCount 2 and totalServers 7.
            int serverCount = group.getServers().size();

            Iterator iterator = group.getServers().iterator();
            int totalServers = 0;
            while (iterator.hasNext()) {
                totalServers += ((Server) iterator.next()).getServerCount();
            }

            // Rows built here only ever carry IDLE, CONNECTED or PAUSED; a connected row becomes
            // PAUSED only when the selection's paused flag is set.
            ConnectionState countryState;
            if (connected) {
                ConnectedServerMarker pickState = this.selectedServer;
                countryState = pickState != null && pickState.paused
                    ? ConnectionState.PAUSED
                    : ConnectionState.CONNECTED;
            } else {
                countryState = ConnectionState.IDLE;
            }

            // accessible asks canAccessAll about the whole group. free is true only for a
            // non-empty group in which every server passes canAccessServer.
            boolean accessible = PremiumAccessKt.canAccessAll(group.getServers());
            boolean free = allServersPermitted(group.getServers());

            result.add(new CountryHeaderItem(group, expanded, serverCount, citiesCount, totalServers, loadLevel, countryState, accessible, free));

            // The size check matches the chevron rule in onBindViewHolder: a country with a single
            // server never shows children, even if its code is in expandedCountries.
            if (expanded && group.getServers().size() >= 2) {
                // City entries are sorted with ListOrderComparator(22) and then passed through the
                // plan reordering with ServerFilterFunctions(17).
                List sortedCities = CollectionsKt.sortedWith(grouped.entrySet(), new ListOrderComparator(22));

                List filteredCities = filterForPlan(sortedCities, new ServerFilterFunctions(17));
                for (Map.Entry entry : (List<Map.Entry>) filteredCities) {
                    List cityServers = (List) entry.getValue();

                    Iterable displayCities = (Iterable) cityServers;
                    ArrayList<String> displayCitiesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(displayCities, 10));
                    for (Object displayCity : displayCities) {
                        displayCitiesList.add(StringsKt.trim(ServerKt.displayCity((Server) displayCity)).toString());
                    }
                    // Blank city spellings are dropped before the label is chosen, so a bucket
                    // whose servers all have blank cities ends up with the label "".
                    ArrayList nonEmptyStrings = new ArrayList();
                    for (String element : displayCitiesList) {
                        if (element.length() > 0) {
                            nonEmptyStrings.add(element);
                        }
                    }

                    // Prefer the first spelling that contains an uppercase letter as the city label.
                    Iterator iterator6 = nonEmptyStrings.iterator();
                    String cityName = null;
                    search:
                    while (iterator6.hasNext()) {
                        String candidate = (String) iterator6.next();
                        int afterIndex = 0;
                        while (afterIndex < candidate.length()) {
                            if (Character.isUpperCase(candidate.charAt(afterIndex))) {
                                cityName = candidate;
                                break search;
                            }
                            afterIndex++;
                        }
                    }

                    // Falls back to the first non-empty spelling when none has an uppercase
                    // letter. For spellings ["berlin", "Berlin"] the label is "Berlin"; for
                    // ["berlin"] it is "berlin"; for none it is "".
                    if (cityName == null && (cityName = (String) CollectionsKt.firstOrNull(nonEmptyStrings)) == null) {
                        cityName = "";
                    }

                    // The lookup uses the chosen label, which cityKey lower-cases. Keys stored in
                    // expandedCities must therefore look like "de/berlin" to match.
                    boolean isPremium = expandedCities.contains(cityKey(code, cityName));
                    String countryName = group.getCountryName();
                    int serverCount2 = cityServers.size();

                    ConnectionState cityState;
                    if (containsSelectedServer(cityServers)) {
                        ConnectedServerMarker pickState = this.selectedServer;
                        cityState = pickState != null && pickState.paused
                            ? ConnectionState.PAUSED
                            : ConnectionState.CONNECTED;
                    } else {
                        cityState = ConnectionState.IDLE;
                    }

                    boolean accessible2 = PremiumAccessKt.canAccessAll(cityServers);
                    boolean free2 = allServersPermitted(cityServers);

                    result.add(new CityDividerItem(code, countryName, cityName, cityServers, serverCount2, isPremium, cityState, accessible2, free2));

                    if (isPremium) {
                        Iterable resultServers = (Iterable) cityServers;
                        // Servers are sorted by the MediaHost(3) comparator wrapping
                        // ListOrderComparator(23), then passed through the plan reordering with
                        // ServerFilterFunctions(18).
                        ListOrderComparator sortByName = new ListOrderComparator(23);
                        List filteredServers = filterForPlan(
                            CollectionsKt.sortedWith(resultServers, new MediaHost(3, sortByName)),
                            new ServerFilterFunctions(18)
                        );

                        // serverPosition is 1-based and gives the "ServerN" suffix for nameless
                        // servers; the overflow check can fire only past Integer.MAX_VALUE
                        // entries.
                        int index = 0;
                        for (Object entry2 : filteredServers) {
                            int serverPosition = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            Server server = (Server) entry2;

                            int totalInGroup = filteredServers.size();
                            // A blank city label falls back to this server's own display city, so
                            // the generated name still tells where the server is.
                            String cityDisplay = StringsKt.isBlank(cityName) ? ServerKt.displayCity(server) : cityName;

                            String entryName;
                            String name = server.getName();
                            // A server without a name gets a generated one. In "Berlin" with three
                            // listed servers, the second becomes "Berlin - Server2"; if it is the
                            // only one, it becomes "Berlin"; with no city at all, it becomes
                            // "Server".
                            if (StringsKt.isBlank(name)) {
                                entryName = StringsKt.isBlank(cityDisplay)
                                    ? "Server"
                                    : totalInGroup > 1
                                        ? cityDisplay + " - Server" + serverPosition
                                        : cityDisplay;
                            } else {
                                entryName = name;
                            }

                            // Each server gets its own bucket from updateRows, with no
                            // best-of-group choice as for the country header.
                            LoadBucket serverLevel = updateRows(server.getLoadStatus(), server.getLoadPercentage());

                            ConnectionState serverState;
                            // Wrapping the server in a one-element list reuses the objectId match
                            // and the access checks that headers and dividers use on whole lists.
                            if (containsSelectedServer(CollectionsKt.listOf(server))) {
                                ConnectedServerMarker pickState = this.selectedServer;
                                serverState = pickState != null && pickState.paused
                                    ? ConnectionState.PAUSED
                                    : ConnectionState.CONNECTED;
                            } else {
                                serverState = ConnectionState.IDLE;
                            }

                            boolean accessible3 = PremiumAccessKt.canAccessAll(CollectionsKt.listOf(server));
                            boolean free3 = allServersPermitted(CollectionsKt.listOf(server));

                            result.add(new ServerEntryItem(server, entryName, serverLevel, serverState, accessible3, free3));
                            index = serverPosition;
                        }
                    }
                }
            }
        }

        // rows is replaced only at the end, so nothing reads a half-built list while the loop
        // runs.
        this.rows = result;
    }

    /** The groups as set, before the plan filter (the home's sort reorders them). */
    public final List<CountryGroup> getCountryGroups() {
        return countryGroups;
    }

    /**
     * When the new list equals the current one, no rebuild or notify happens. Changes to the
     * expansion sets or selectedServer do not pass through here, so whoever makes them has to call
     * rebuildRows and notify.
     */
    public final void setCountryGroups(List newGroups) {
        if (newGroups.equals(this.countryGroups)) {
            return;
        }
        this.countryGroups = newGroups;
        rebuildRows();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Counts built rows, not groups, so expanding a country raises the count by its dividers
        // and servers.
        return ((List) this.rows).size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The codes 0, 2 and 3 must match the cases in onCreateViewHolder; any other object in
        // rows throws.
        Object item = ((List) this.rows).get(position);

        if (item instanceof CountryHeaderItem) return 0;
        if (item instanceof CityDividerItem) return 2;
        if (!(item instanceof ServerEntryItem)) throw new NoWhenBranchMatchedException();
        return 3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_vpn_country, parent, false);
                return new CountryViewHolder(this, view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_vpn_city_divider, parent, false);
                return new CityDividerViewHolder(this, view);
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_vpn_server_row, parent, false);
                return new CountryServerViewHolder(this, view);
            }
            // Type 4 inflates a show-more row held by an EmptyViewHolder; getItemViewType never
            // returns 4.
            case 4: {
                View view = inflater.inflate(R.layout.item_vpn_show_more, parent, false);
                EmptyViewHolder holder = new EmptyViewHolder(view);
                View showMore = view.findViewById(R.id.tvShowMore);
                TextView t = (TextView) showMore;
                return holder;
            }
            default: {
                // Any code without a layout here fails fast with the bad value in the message.
                String message = AppLog.prefix(viewType, "Unknown view type: ");
                throw new IllegalArgumentException(message);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class is assumed from the row's class; this holds as long as
        // getItemViewType and onCreateViewHolder stay paired.
        Object item = ((List) this.rows).get(position);
        if (item instanceof CountryHeaderItem) {
            CountryViewHolder vh = (CountryViewHolder) holder;
            CountryHeaderItem item2 = (CountryHeaderItem) item;

            ImageView flag = vh.flagView;
            View badgeContainer = vh.badgeView;
            View dot = vh.dotView;
            TextView badge = vh.connectedLabelView;
            ImageView chevron = vh.moreView;
            int citiesCount = item2.cityCount;
            int totalServers = item2.totalServers;
            CountryGroup group = item2.country;
            TextView label = vh.countryNameView;
            label.setText(group.getCountryName());

            CountryAdapter adapter = vh.adapter;
            View itemView = vh.itemView;
            // Sets or clears the badge, padding and description on every bind, so a recycled
            // holder never keeps a badge from a previous row.
            applyPremiumBadge(adapter, itemView, label, item2.isPremiumLocked, item2.isPremium);

            ConnectionState state = item2.connectionState;
            // CONNECTING shows only the progress bar; CONNECTED and PAUSED show the dot and the
            // labelled badge, tinted by statusColor.
            boolean isVisible = state == ConnectionState.CONNECTED || state == ConnectionState.PAUSED;

            // Each of these is set on every bind because holders are recycled between rows.
            vh.progressBar.setVisibility(state == ConnectionState.CONNECTING ? View.VISIBLE : View.GONE);
            dot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            badgeContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            // The tint, text and description are refreshed only when the badge is visible. A
            // hidden badge keeps stale values, which do not show.
            if (isVisible) {
                int color = statusColor(adapter, itemView, state);
                dot.setBackgroundTintList(ColorStateList.valueOf(color));
                vh.badgeView.setBackgroundTintList(ColorStateList.valueOf(color));
                badge.setTextColor(color);
                badge.setText(state == ConnectionState.PAUSED ? R.string.row_paused : R.string.row_connected);
                badgeContainer.setContentDescription(itemView.getContext()
                    .getString(R.string.country_connected_a11y, group.getCountryName(), badge.getText()));
            }

            // The flag is always made visible, since a recycled holder may have hidden it.
            flag.setVisibility(View.VISIBLE);

            TextView subtitle = vh.cityCountView;
            String subtitleText;
            // With five servers in three cities the multi-city text gets 5 and 3. With five
            // servers in one city it gets 5 and that city. With one server it shows only the city
            // of the first server, or "" for an empty group.
            if (totalServers <= 1) {
                Server onlyServer = (Server) CollectionsKt.firstOrNull(group.getServers());
                subtitleText = onlyServer != null ? ServerKt.displayCity(onlyServer) : "";
            } else if (citiesCount <= 1) {
                subtitleText = itemView.getContext().getString(R.string.country_subtitle_one_city,
                    Integer.valueOf(totalServers), ServerKt.displayCity((Server) CollectionsKt.first(group.getServers())));
            } else {
                subtitleText = itemView.getContext().getString(R.string.country_subtitle_multi_city,
                    Integer.valueOf(totalServers), Integer.valueOf(citiesCount));
            }
            subtitle.setText(subtitleText);

            // A group whose first server has no country code falls back to "US" and so shows the
            // US flag.
            Server firstServer = (Server) CollectionsKt.firstOrNull(group.getServers());
            String countryCode;
            if (firstServer != null && (countryCode = firstServer.getCountryCode()) != null) {
                countryCode = countryCode.toUpperCase(Locale.ROOT);
            } else {
                countryCode = "US";
            }

            String upperCode = countryCode.toUpperCase(Locale.ROOT);
            int flagRes;
            // Codes without a case here get the generic world icon; both "GB" and "UK" use the
            // United Kingdom flag.
            switch (upperCode) {
                case "AE":
                    flagRes = R.drawable.flag_united_arab_emirates;
                    break;
                case "AT":
                    flagRes = R.drawable.flag_austria;
                    break;
                case "AU":
                    flagRes = R.drawable.flag_australia;
                    break;
                case "BE":
                    flagRes = R.drawable.flag_belgium;
                    break;
                case "BG":
                    flagRes = R.drawable.flag_bulgaria;
                    break;
                case "BR":
                    flagRes = R.drawable.flag_brazil;
                    break;
                case "CA":
                    flagRes = R.drawable.flag_canada;
                    break;
                case "CH":
                    flagRes = R.drawable.flag_switzerland;
                    break;
                case "CL":
                    flagRes = R.drawable.flag_chile;
                    break;
                case "CZ":
                    flagRes = R.drawable.flag_czechia;
                    break;
                case "DE":
                    flagRes = R.drawable.flag_germany;
                    break;
                case "DK":
                    flagRes = R.drawable.flag_denmark;
                    break;
                case "ES":
                    flagRes = R.drawable.flag_spain;
                    break;
                case "FI":
                    flagRes = R.drawable.flag_finland;
                    break;
                case "FR":
                    flagRes = R.drawable.flag_france;
                    break;
                case "GB":
                    flagRes = R.drawable.flag_united_kingdom;
                    break;
                case "GR":
                    flagRes = R.drawable.flag_greece;
                    break;
                case "HK":
                    flagRes = R.drawable.flag_hong_kong;
                    break;
                case "HU":
                    flagRes = R.drawable.flag_hungary;
                    break;
                case "ID":
                    flagRes = R.drawable.flag_indonesia;
                    break;
                case "IE":
                    flagRes = R.drawable.flag_ireland;
                    break;
                case "IL":
                    flagRes = R.drawable.flag_israel;
                    break;
                case "IN":
                    flagRes = R.drawable.flag_india;
                    break;
                case "IS":
                    flagRes = R.drawable.flag_iceland;
                    break;
                case "IT":
                    flagRes = R.drawable.flag_italy;
                    break;
                case "JP":
                    flagRes = R.drawable.flag_japan;
                    break;
                case "MD":
                    flagRes = R.drawable.flag_moldova;
                    break;
                case "MX":
                    flagRes = R.drawable.flag_mexico;
                    break;
                case "NL":
                    flagRes = R.drawable.flag_netherlands;
                    break;
                case "NO":
                    flagRes = R.drawable.flag_norway;
                    break;
                case "NZ":
                    flagRes = R.drawable.flag_new_zealand;
                    break;
                case "PL":
                    flagRes = R.drawable.flag_poland;
                    break;
                case "PT":
                    flagRes = R.drawable.flag_portugal;
                    break;
                case "RO":
                    flagRes = R.drawable.flag_romania;
                    break;
                case "RU":
                    flagRes = R.drawable.flag_russia;
                    break;
                case "SE":
                    flagRes = R.drawable.flag_sweden;
                    break;
                case "SG":
                    flagRes = R.drawable.flag_singapore;
                    break;
                case "SK":
                    flagRes = R.drawable.flag_slovakia;
                    break;
                case "TH":
                    flagRes = R.drawable.flag_thailand;
                    break;
                case "TR":
                    flagRes = R.drawable.flag_turkey;
                    break;
                case "TW":
                    flagRes = R.drawable.flag_taiwan;
                    break;
                case "UA":
                    flagRes = R.drawable.flag_ukraine;
                    break;
                case "UK":
                    flagRes = R.drawable.flag_united_kingdom;
                    break;
                case "US":
                    flagRes = R.drawable.flag_usa;
                    break;
                case "ZA":
                    flagRes = R.drawable.flag_south_africa;
                    break;
                default:
                    flagRes = R.drawable.ic_world;
                    break;
            }
            flag.setImageResource(flagRes);

            // The chevron shows only for two or more server entries, the same rule rebuildRows
            // uses to emit children. Rotating it 180 degrees marks the country as expanded.
            if (item2.serverCount >= 2) {
                chevron.setVisibility(View.VISIBLE);
                chevron.setImageResource(R.drawable.ic_arrow_down);
                chevron.setRotation(item2.isExpanded ? 180.0f : 0.0f);
                chevron.setPadding(vh.dpToPx(4), vh.dpToPx(8), vh.dpToPx(4), vh.dpToPx(8));
            } else {
                chevron.setVisibility(View.GONE);
            }

            // Row clicks go to a ProtocolOptionClickListener that holds the group, adapter, holder
            // and header item.
            itemView.setOnClickListener(new ProtocolOptionClickListener(group, adapter, vh, item2, 3));
        } else if (item instanceof CityDividerItem) {
            CityDividerViewHolder vh2 = (CityDividerViewHolder) holder;
            CityDividerItem item2 = (CityDividerItem) item;

            View progress = vh2.chevronView;
            View pulsingDot = vh2.connectedDot;
            TextView cityName = vh2.labelView;
            View itemView = vh2.itemView;
            // The label combines the city name with the number of servers in that city's bucket,
            // counted before any plan reordering.
            cityName.setText(itemView.getContext().getString(R.string.city_divider_label,
                item2.cityName, Integer.valueOf(item2.serverCountInCity)));

            CountryAdapter adapter = vh2.adapter;
            applyPremiumBadge(adapter, itemView, cityName, item2.isPremiumLocked, item2.isPremium);

            ConnectionState state2 = item2.connectionState;
            // As on country headers, only CONNECTED and PAUSED show the dot; its description names
            // the city and the localized state.
            boolean visible = state2 == ConnectionState.CONNECTED || state2 == ConnectionState.PAUSED;
            pulsingDot.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                pulsingDot.setBackgroundTintList(ColorStateList.valueOf(statusColor(adapter, itemView, state2)));
                pulsingDot.setContentDescription(itemView.getContext()
                    .getString(R.string.country_connected_a11y, item2.cityName,
                        itemView.getContext().getString(state2 == ConnectionState.PAUSED ? R.string.row_paused : R.string.row_connected)));
            }

            // The chevron and the whole row each get their own listener, so a tap on the chevron
            // is handled apart from a tap on the row.
            progress.setRotation(item2.isExpanded ? 180.0f : 0.0f);
            progress.setOnClickListener(new LevelMeterView(adapter, 19, item2));
            itemView.setOnClickListener(new ServerClickListener(item2, adapter, vh2, 5));
        } else {
            if (!(item instanceof ServerEntryItem)) throw new NoWhenBranchMatchedException();
            CountryServerViewHolder vh3 = (CountryServerViewHolder) holder;
            ServerEntryItem item3 = (ServerEntryItem) item;

            TextView loadText = vh3.loadPercentView;
            View loadingProgress = vh3.loadingProgress;
            ImageView locationIcon = vh3.locationIcon;
            TextView statusText = vh3.statusView;
            TextView nameLabel = vh3.labelView;
            nameLabel.setText(item3.label);

            CountryAdapter adapter = vh3.adapter;
            View itemView = vh3.itemView;
            applyPremiumBadge(adapter, itemView, nameLabel, item3.isPremiumLocked, item3.isPremium);

            // The percentage is rounded, so 42.6 shows as "43%". A null or zero load hides the
            // text, as does a rounded value of 0 such as 0.4.
            Number loadPercentage = item3.server.getLoadPercentage();
            int intLoad = loadPercentage != null ? (int) Math.round(loadPercentage.doubleValue()) : 0;
            if (intLoad > 0) {
                loadText.setVisibility(View.VISIBLE);
                loadText.setText(intLoad + "%");
            } else {
                loadText.setVisibility(View.GONE);
            }

            // Clears any colour filter left by an earlier CONNECTED or PAUSED bind before the
            // state switch sets a new one.
            locationIcon.clearColorFilter();

            // All four states set the progress, icon and status views, so nothing carries over
            // from a recycled row.
            switch (item3.connectionState) {
                case IDLE:
                    loadingProgress.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    break;
                case CONNECTING:
                    loadingProgress.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the icon's space while the progress indicator shows.
                    locationIcon.setVisibility(View.INVISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(itemView.getContext().getString(R.string.row_connecting));
                    break;
                case CONNECTED: {
                    loadingProgress.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.VISIBLE);
                    int color = statusColor(adapter, itemView, ConnectionState.CONNECTED);
                    locationIcon.setColorFilter(color);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(color);
                    statusText.setText(itemView.getContext().getString(R.string.row_connected));
                    break;
                }
                case PAUSED: {
                    loadingProgress.setVisibility(View.GONE);
                    locationIcon.setVisibility(View.VISIBLE);
                    int color = statusColor(adapter, itemView, ConnectionState.PAUSED);
                    locationIcon.setColorFilter(color);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(color);
                    statusText.setText(itemView.getContext().getString(R.string.row_paused));
                    break;
                }
                default:
                    throw new NoWhenBranchMatchedException();
            }

            itemView.setOnClickListener(new ServerClickListener(adapter, vh3, item3, 6));
        }
    }

    /**
     * Shows the premium icon at the end of the label when the row is locked or premium. The
     * adapter parameter is not used.
     */
    public static final void applyPremiumBadge(CountryAdapter adapter, View itemView, TextView labelView, boolean isPremiumLocked, boolean isPremium) {
        // Alpha is reset to fully opaque on every bind, whatever a recycled row had before.
        itemView.setAlpha(1.0f);

        boolean showBadge = isPremiumLocked || isPremium;
        // The drawable is sized to a square matching the label's text size in pixels, so a 14px
        // label gets a 14 by 14 icon.
        Drawable badgeDrawable = null;
        if (showBadge) {
            badgeDrawable = itemView.getContext().getDrawable(R.drawable.ic_server_premium);
            if (badgeDrawable != null) {
                int size = (int) labelView.getTextSize();
                badgeDrawable.setBounds(0, 0, size, size);
            }
        }
        labelView.setCompoundDrawablesRelative(null, null, badgeDrawable, null);
        // The 6dp gap is converted with the screen density: at a density of 2.0 it becomes 12
        // pixels, and 0 when no badge shows.
        labelView.setCompoundDrawablePadding(showBadge ? (int) (6 * itemView.getResources().getDisplayMetrics().density) : 0);
        // Only locked rows get a spoken description, built from the label text. Other rows have it
        // cleared to null, so TalkBack reads their children instead.
        itemView.setContentDescription(isPremiumLocked
            ? itemView.getContext().getString(R.string.premium_server_locked_a11y, labelView.getText())
            : null);
    }

    /**
     * Matches by objectId only. It returns false when nothing is selected, when the selection has
     * no objectId, or when the list is empty.
     */
    public final boolean containsSelectedServer(List servers) {
        ConnectedServerMarker selected = this.selectedServer;
        if (selected == null) return false;
        String objectId = selected.objectId;
        if (objectId == null) return false;
        Iterable s = (Iterable) servers;
        if (!(s instanceof Collection) || !((Collection) s).isEmpty()) {
            for (Server server : (Iterable<Server>) s) {
                if (Objects.equals(server.getObjectId(), objectId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the list itself for a PAID plan. For any other tier it returns a new sorted list
     * whose order comes from the MediaHost(4) comparator wrapping keySelector; no element is
     * removed either way.
     */
    public static List filterForPlan(List list, Function1 keySelector) {
        Object plan;
        // Any Throwable from reading the entitlement is wrapped as a Result failure, which the
        // next line maps to PlanTier.NONE; the error is never rethrown.
        try {
            plan = PremiumStatusProvider.INSTANCE.getCurrentEntitlement();
        } catch (Throwable e) {
            plan = ResultKt.createFailure(e);
        }
        PlanTier tier = (PlanTier) (plan instanceof Result.Failure ? PlanTier.NONE : plan);
        if (tier == PlanTier.PAID) return list;
        return CollectionsKt.sortedWith((Iterable) list, new MediaHost(4, keySelector));
    }

    /**
     * An empty list gives false; otherwise it gives true only when canAccessServer accepts every
     * server.
     */
    public static boolean allServersPermitted(List list) {
        if (((Collection) list).isEmpty()) return false;
        Iterable iterable = (Iterable) list;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (Object element : iterable) {
                if (!PremiumAccessKt.canAccessServer((Server) element)) return false;
            }
        }
        return true;
    }

    /**
     * A text status wins over the percentage whenever it is present. An unrecognized status such
     * as "busy" gives UNKNOWN even if a percentage exists, and case is ignored.
     */
    public static LoadBucket updateRows(String level, Double percentage) {
        if (level != null) {
            String lowerCase = level.toLowerCase(Locale.ROOT);
            switch (lowerCase) {
                case "high":
                case "critical":
                    return LoadBucket.HIGH;
                case "medium":
                    return LoadBucket.MEDIUM;
                case "healthy":
                case "low":
                    return LoadBucket.LOW;
            }
            return LoadBucket.UNKNOWN;
        }
        // With no status, thresholds apply with inclusive upper bounds: 30.0 gives LOW, 45 gives
        // MEDIUM, 70.0 gives MEDIUM and 70.1 gives HIGH. With neither input, the result is
        // UNKNOWN.
        if (percentage != null) {
            double value = percentage.doubleValue();
            return value <= 30.0 ? LoadBucket.LOW : value <= 70.0 ? LoadBucket.MEDIUM : LoadBucket.HIGH;
        }
        return LoadBucket.UNKNOWN;
    }

    /**
     * Opens the paywall with the "country_list_row" source tag. Any exception is logged under the
     * CountryAdapter tag and swallowed, so a failure leaves the list as it is.
     */
    public static final void navigateToLogin(CountryAdapter adapter, View itemView) {
        try {
            Context context = itemView.getContext();
            ViewHelpers.openPaywall(context, "country_list_row");
        } catch (Exception exception) {
            AppLog.e("Error redirecting to login: ", exception.getMessage(), "CountryAdapter");
        }
    }

    /**
     * PAUSED maps to the brand gold colour; any other state, CONNECTED included, maps to the
     * active status colour.
     */
    public static final int statusColor(CountryAdapter adapter, View itemView, ConnectionState state) {
        boolean isPaused = state == ConnectionState.PAUSED;
        return itemView.getContext().getColor(isPaused ? R.color.brand_gold : R.color.vpn_status_active);
    }

    /**
     * Joins the country code and the lower-cased city with "/"; ("de", "Berlin") gives
     * "de/berlin". The country code is used as passed, so callers supply it already lower-cased,
     * as rebuildRows does.
     */
    public static String cityKey(String name, String cityName) {
        String lowerCity = cityName.toLowerCase(Locale.ROOT);
        return name + "/" + lowerCity;
    }
}
