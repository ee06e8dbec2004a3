/*
 * The backend stand-in's routes of the rewards part (see BackendServer): the loyalty status and
 * its daily claim, the family plan (status, invitations by e-mail or token, leaving) and the
 * affiliate attribution, the analytics events the app sends. State is kept in memory per account.
 */
package stub.backend;

import de.blinkt.openvpn.analyticsservice.backend.model.LogEventBatchRequest;
import de.blinkt.openvpn.analyticsservice.backend.model.LogEventBatchResponse;
import de.blinkt.openvpn.analyticsservice.backend.model.LogEventItem;
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;
import de.blinkt.openvpn.family.AcceptRequest;
import de.blinkt.openvpn.family.FamilyMemberSummaryDto;
import de.blinkt.openvpn.family.FamilyStatusDto;
import de.blinkt.openvpn.family.GenericSuccessResponse;
import de.blinkt.openvpn.family.InvitationActionResponse;
import de.blinkt.openvpn.family.InvitationDto;
import de.blinkt.openvpn.family.InvitationListResponse;
import de.blinkt.openvpn.family.InvitationResponse;
import de.blinkt.openvpn.family.InviteRequest;
import de.blinkt.openvpn.feature.affiliate.model.AttributeRequest;
import de.blinkt.openvpn.feature.affiliate.model.AttributeResponse;
import de.blinkt.openvpn.feature.referral.ReferralActivationResponse;
import de.blinkt.openvpn.feature.support.api.dto.OkDto;
import de.blinkt.openvpn.feature.support.api.dto.PushUnbindRequest;
import de.blinkt.openvpn.feature.referral.ReferralPremiumStatusResponse;
import de.blinkt.openvpn.feature.referral.SharePointsRequest;
import de.blinkt.openvpn.feature.referral.SharePointsResponse;
import de.blinkt.openvpn.leaderboard.model.Breakdown;
import de.blinkt.openvpn.leaderboard.model.CombinedResponse;
import de.blinkt.openvpn.leaderboard.model.CountriesResponse;
import de.blinkt.openvpn.leaderboard.model.CountryBucket;
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;
import de.blinkt.openvpn.leaderboard.model.LeaderboardStatsResponse;
import de.blinkt.openvpn.leaderboard.model.UserStats;
import de.blinkt.openvpn.leaderboard.model.UserStatsResponse;
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimData;
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimRequest;
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.BackendServer.Call;

public final class RewardsRoutes {
    /** Points of one daily claim. */
    static final int DAILY_POINTS = 10;
    static final int FAMILY_SLOTS = 5;
    /** Points of one share of the app. */
    static final int SHARE_POINTS = 5;

    static final class Loyalty {
        int points;
        int streak;
        LocalDate lastClaim;
    }

    static final class Family {
        final String ownerId;
        final String token = Store.newId() + Store.newId() + Store.newId().substring(0, 16);
        final List<String> memberIds = new CopyOnWriteArrayList<>();

        Family(String ownerId) {
            this.ownerId = ownerId;
        }
    }

    static final class Invite {
        final String id = Store.newId();
        final String ownerId;
        final String email;
        volatile String status = "pending";
        final String createdAt = Instant.now().toString();

        Invite(String ownerId, String email) {
            this.ownerId = ownerId;
            this.email = email;
        }
    }

    static final Map<String, Loyalty> loyalty = new ConcurrentHashMap<>();
    static final Map<String, Family> families = new ConcurrentHashMap<>();
    static final Map<String, Invite> invites = new ConcurrentHashMap<>();
    static final Map<String, String> attributions = new ConcurrentHashMap<>();
    /** The push tokens unbound, as they were sent. */
    static final List<PushUnbindRequest> unbound = new CopyOnWriteArrayList<>();
    /** The shares each account reported, as they were sent. */
    public static final Map<String, List<SharePointsRequest>> shares = new ConcurrentHashMap<>();
    /** The analytics events sent, in the order they came. */
    public static final List<LogEventItem> loggedEvents = new CopyOnWriteArrayList<>();
    /** The connection events tracked one by one (analytics/track), in the order they came. */
    public static final List<AnalyticsEventDto> trackedEvents = new CopyOnWriteArrayList<>();

    static void register(BackendServer server) {
        server.route("GET", "points/loyalty/status", RewardsRoutes::loyaltyStatus);
        server.route("POST", "points/loyalty/claim", RewardsRoutes::loyaltyClaim);
        server.route("GET", "family/status", RewardsRoutes::familyStatus);
        server.route("POST", "family/invite", RewardsRoutes::familyInvite);
        server.route("GET", "family/invitations/sent", call -> invitations(call, true));
        server.route("GET", "family/invitations/received", call -> invitations(call, false));
        server.route("POST", "family/invitations/accept", RewardsRoutes::acceptByToken);
        server.route("POST", "family/invitations/{invitationId}/accept", RewardsRoutes::acceptById);
        server.route("POST", "family/invitations/{invitationId}/reject", call -> closeInvite(call, "rejected"));
        server.route("DELETE", "family/invitations/{invitationId}", call -> closeInvite(call, "cancelled"));
        server.route("POST", "family/leave", RewardsRoutes::familyLeave);
        server.route("POST", "affiliate/me/attribute", RewardsRoutes::attribute);
        server.route("GET", "leaderboard/v2/combined", RewardsRoutes::combined);
        server.route("GET", "leaderboard/v2/stats", RewardsRoutes::leaderboardStats);
        server.route("GET", "leaderboard/v2/countries", RewardsRoutes::countries);
        server.route("GET", "points/stats", RewardsRoutes::userStats);
        server.route("POST", "points/share", RewardsRoutes::share);
        server.route("GET", "referral/premium-status", RewardsRoutes::referralStatus);
        server.route("POST", "referral/activate", RewardsRoutes::referralActivate);
        server.route("POST", "push/token/unbind", RewardsRoutes::pushUnbind);
        server.route("POST", "analytics/logevent", RewardsRoutes::logEvents);
        server.route("POST", "analytics/track", RewardsRoutes::track);
    }

    static Store.User user(Call call) {
        Store.User user = call.caller();
        if (user == null) {
            throw call.fail(401, "Unauthorized");
        }
        return user;
    }

    static Object loyaltyStatus(Call call) {
        Store.User user = user(call);
        Loyalty state = loyalty.computeIfAbsent(user.id, id -> new Loyalty());
        boolean claimedToday = LocalDate.now(ZoneOffset.UTC).equals(state.lastClaim);
        LoyaltyReward daily = new LoyaltyReward("daily_login", DAILY_POINTS, !claimedToday, claimedToday,
                null, null, "Open the app once a day", null);
        return new LoyaltyStatusResponse(true, "user", user.id, null, "status", state.points, state.points,
                state.streak, state.streak, 0, null, 0, 0, Map.of("daily_login", daily), Instant.now().toString());
    }

    /** One claim a day: the second one of the same (UTC) day is refused. */
    static Object loyaltyClaim(Call call) {
        Store.User user = user(call);
        ClaimRequest request = call.body(ClaimRequest.class);
        if (request == null || !"daily_login".equals(request.getRewardType())) {
            throw call.fail(400, "Unknown reward");
        }
        Loyalty state = loyalty.computeIfAbsent(user.id, id -> new Loyalty());
        synchronized (state) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            if (today.equals(state.lastClaim)) {
                throw call.fail(409, "Reward already claimed today");
            }
            state.streak = today.minusDays(1).equals(state.lastClaim) ? state.streak + 1 : 1;
            state.lastClaim = today;
            state.points += DAILY_POINTS;
            return new ClaimResponse(true, "user", user.id, null, "claim", state.points, DAILY_POINTS,
                    "Reward claimed", DAILY_POINTS, Instant.now().toString(),
                    new ClaimData(state.points, state.points, DAILY_POINTS));
        }
    }

    static Family familyOf(String userId) {
        for (Family family : families.values()) {
            if (family.memberIds.contains(userId)) {
                return family;
            }
        }
        return families.get(userId);
    }

    static Object familyStatus(Call call) {
        Store.User user = user(call);
        long now = System.currentTimeMillis();
        Family family = familyOf(user.id);
        if (family == null && user.isPremium(now)) {
            family = families.computeIfAbsent(user.id, Family::new);
        }
        if (family == null) {
            return new FamilyStatusDto(null, false, null, null, null, null, null, null, null, null, null);
        }
        Store.User owner = call.store.users.get(family.ownerId);
        if (!family.ownerId.equals(user.id)) {
            return new FamilyStatusDto("member", owner.isPremium(now), owner.premiumUntil(), null, null, null,
                    null, null, null, owner.email, null);
        }
        List<FamilyMemberSummaryDto> members = new ArrayList<>();
        for (String id : family.memberIds) {
            members.add(new FamilyMemberSummaryDto(call.store.users.get(id).email, null));
        }
        int pending = 0;
        for (Invite invite : invites.values()) {
            if (invite.ownerId.equals(user.id) && invite.status.equals("pending")) {
                pending++;
            }
        }
        return new FamilyStatusDto("owner", user.isPremium(now), user.premiumUntil(), family.token, members,
                members.size(), FAMILY_SLOTS, FAMILY_SLOTS - members.size(), pending, null, null);
    }

    static Object familyInvite(Call call) {
        Store.User user = user(call);
        InviteRequest request = call.body(InviteRequest.class);
        Family family = families.get(user.id);
        if (family == null || !user.isPremium(System.currentTimeMillis())) {
            throw call.fail(403, "Only a premium family owner can invite");
        }
        if (request == null || request.getEmail() == null || !request.getEmail().contains("@")) {
            throw call.fail(400, "A valid e-mail is required");
        }
        if (family.memberIds.size() >= FAMILY_SLOTS) {
            throw call.fail(409, "The family is full");
        }
        Invite invite = new Invite(user.id, request.getEmail().trim().toLowerCase());
        invites.put(invite.id, invite);
        return new InvitationResponse(true, "Invitation sent", dto(call, invite),
                FAMILY_SLOTS - family.memberIds.size(), null);
    }

    static InvitationDto dto(Call call, Invite invite) {
        return new InvitationDto(invite.id, invite.email, null, call.store.users.get(invite.ownerId).email,
                invite.status, invite.createdAt, null, null, null);
    }

    static Object invitations(Call call, boolean sent) {
        Store.User user = user(call);
        List<InvitationDto> list = new ArrayList<>();
        for (Invite invite : invites.values()) {
            boolean mine = sent ? invite.ownerId.equals(user.id) : invite.email.equalsIgnoreCase(String.valueOf(user.email));
            if (mine && invite.status.equals("pending")) {
                list.add(dto(call, invite));
            }
        }
        return new InvitationListResponse(list, list.size());
    }

    static Object join(Call call, Store.User user, Family family) {
        if (family.ownerId.equals(user.id)) {
            throw call.fail(400, "You own this family");
        }
        if (familyOf(user.id) != null) {
            throw call.fail(409, "You are already in a family");
        }
        if (family.memberIds.size() >= FAMILY_SLOTS) {
            throw call.fail(409, "The family is full");
        }
        family.memberIds.add(user.id);
        return new InvitationActionResponse(true, "Welcome to the family", (FamilyStatusDto) familyStatus(call));
    }

    static Object acceptByToken(Call call) {
        Store.User user = user(call);
        AcceptRequest request = call.body(AcceptRequest.class);
        for (Family family : families.values()) {
            if (request != null && family.token.equals(request.getToken())) {
                return join(call, user, family);
            }
        }
        throw call.fail(404, "Invitation not found");
    }

    static Object acceptById(Call call) {
        Store.User user = user(call);
        Invite invite = invites.get(call.param("invitationId"));
        if (invite == null || !invite.status.equals("pending") || !invite.email.equalsIgnoreCase(String.valueOf(user.email))) {
            throw call.fail(404, "Invitation not found");
        }
        Object answer = join(call, user, families.get(invite.ownerId));
        invite.status = "accepted";
        return answer;
    }

    static Object closeInvite(Call call, String status) {
        Store.User user = user(call);
        Invite invite = invites.get(call.param("invitationId"));
        boolean allowed = invite != null && (status.equals("cancelled")
                ? invite.ownerId.equals(user.id) : invite.email.equalsIgnoreCase(String.valueOf(user.email)));
        if (!allowed || !invite.status.equals("pending")) {
            throw call.fail(404, "Invitation not found");
        }
        invite.status = status;
        return new GenericSuccessResponse(true, "Invitation " + status, null);
    }

    static Object familyLeave(Call call) {
        Store.User user = user(call);
        Family family = familyOf(user.id);
        if (family == null || !family.memberIds.remove(user.id)) {
            throw call.fail(400, "You are not a member of a family");
        }
        return new GenericSuccessResponse(true, "You left the family", FAMILY_SLOTS - family.memberIds.size());
    }

    /** Records the first affiliate code of the caller, else of the body's device; a second one is declined. */
    static Object attribute(Call call) {
        AttributeRequest request = call.body(AttributeRequest.class);
        Store.User user = call.caller();
        if (user == null && request != null && request.getDeviceId() != null) {
            user = call.store.userByDevice(request.getDeviceId());
        }
        if (user == null) {
            return new AttributeResponse(false, null, "user_not_found");
        }
        String code = request == null ? null : request.getCode();
        if (code == null || code.isBlank()) {
            throw call.fail(400, "code is required");
        }
        String kept = attributions.putIfAbsent(user.id, code);
        return kept == null ? new AttributeResponse(true, code, null) : new AttributeResponse(false, kept, "already_attributed");
    }

    static int loyaltyPoints(String userId) {
        Loyalty state = loyalty.get(userId);
        return state == null ? 0 : state.points;
    }

    static int shareCount(String userId) {
        List<SharePointsRequest> sent = shares.get(userId);
        return sent == null ? 0 : sent.size();
    }

    static int points(String userId) {
        return loyaltyPoints(userId) + SHARE_POINTS * shareCount(userId);
    }

    /** Every account with points, highest first; equal points keep the older account first. */
    static List<LeaderboardEntry> ranking(Call call) {
        List<Store.User> players = new ArrayList<>();
        for (Store.User user : call.store.users.values()) {
            if (points(user.id) > 0) {
                players.add(user);
            }
        }
        players.sort(Comparator.comparingInt((Store.User user) -> -points(user.id))
                .thenComparing(user -> user.createdAt));
        List<LeaderboardEntry> entries = new ArrayList<>();
        for (Store.User user : players) {
            entries.add(new LeaderboardEntry(entries.size() + 1, "user", user.id, null, null, points(user.id), user.country,
                    new Breakdown(loyaltyPoints(user.id), 0, SHARE_POINTS * shareCount(user.id), 0, 0, 0, 0)));
        }
        return entries;
    }

    static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A page of the ranking: limit entries from skip on, of one country when one is asked for. */
    static Object combined(Call call) {
        List<LeaderboardEntry> entries = new ArrayList<>();
        String country = call.query("country");
        for (LeaderboardEntry entry : ranking(call)) {
            if (country == null || country.equalsIgnoreCase(String.valueOf(entry.getCountry()))) {
                entries.add(entry);
            }
        }
        int limit = Math.max(1, number(call.query("limit"), 50));
        int skip = Math.min(entries.size(), Math.max(0, number(call.query("skip"), 0)));
        List<LeaderboardEntry> page = new ArrayList<>(entries.subList(skip, Math.min(entries.size(), skip + limit)));
        int total = entries.size();
        return new CombinedResponse(page, total, 0, total, skip + page.size() < total, skip / limit + 1,
                (total + limit - 1) / limit, null);
    }

    static Object leaderboardStats(Call call) {
        long points = 0;
        List<LeaderboardEntry> entries = ranking(call);
        for (LeaderboardEntry entry : entries) {
            points += entry.getTotalPoints();
        }
        return new LeaderboardStatsResponse(entries.size(), 0, entries.size(), points, null, null);
    }

    /** The ranked accounts by country; accounts without one are not counted. */
    static Object countries(Call call) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (LeaderboardEntry entry : ranking(call)) {
            if (entry.getCountry() != null) {
                counts.merge(entry.getCountry(), 1, Integer::sum);
            }
        }
        List<CountryBucket> buckets = new ArrayList<>();
        counts.forEach((code, count) -> buckets.add(new CountryBucket(code, count)));
        return new CountriesResponse(buckets);
    }

    /** The caller's own points and rank (null while it has no points). */
    static Object userStats(Call call) {
        Store.User user = user(call);
        Integer rank = null;
        for (LeaderboardEntry entry : ranking(call)) {
            if (user.id.equals(entry.getId())) {
                rank = entry.getRank();
            }
        }
        UserStats stats = new UserStats(rank, points(user.id), loyaltyPoints(user.id), 0, SHARE_POINTS * shareCount(user.id),
                shareCount(user.id), 0, 0, 0, 0, "android", null, null);
        return new UserStatsResponse(true, "user", user.id, null, "stats", stats, Instant.now().toString());
    }

    /** The account that shares: the caller's, else the one of the body's device. */
    static Store.User sharer(Call call, String deviceId) {
        Store.User user = call.caller();
        if (user == null && deviceId != null) {
            user = call.store.userByDevice(deviceId);
        }
        if (user == null) {
            throw call.fail(401, "user_not_found");
        }
        return user;
    }

    /** Every share of the app is kept and earns its points. */
    static Object share(Call call) {
        SharePointsRequest request = call.body(SharePointsRequest.class);
        Store.User user = sharer(call, request == null ? null : request.getDeviceId());
        shares.computeIfAbsent(user.id, id -> new CopyOnWriteArrayList<>()).add(request);
        return new SharePointsResponse(true, SHARE_POINTS, shareCount(user.id), SHARE_POINTS * shareCount(user.id),
                points(user.id));
    }

    /** No referral bonus is granted here: the stand-in answers that none is active. */
    static Object referralStatus(Call call) {
        Store.User user = sharer(call, call.query("deviceId"));
        return new ReferralPremiumStatusResponse(false, null, 0, shareCount(user.id));
    }

    static Object referralActivate(Call call) {
        de.blinkt.openvpn.feature.referral.ReferralActivationRequest request =
                call.body(de.blinkt.openvpn.feature.referral.ReferralActivationRequest.class);
        Store.User user = sharer(call, request == null ? null : request.getDeviceId());
        return new ReferralActivationResponse(false, null, 0, shareCount(user.id), "No referral bonus to activate");
    }

    /** The push service's unbind: the token no longer receives pushes. */
    static Object pushUnbind(Call call) {
        PushUnbindRequest request = call.body(PushUnbindRequest.class);
        if (request == null || request.getToken() == null || request.getToken().isBlank()) {
            throw call.fail(400, "token is required");
        }
        unbound.add(request);
        SupportRoutes.pushTokens.values().removeIf(sent -> request.getToken().equals(sent.getToken()));
        return SupportRoutes.json(new OkDto(true));
    }

    /** Keeps each event of a batch; a batch without events is refused. */
    static Object logEvents(Call call) {
        LogEventBatchRequest batch = call.body(LogEventBatchRequest.class);
        if (batch == null || batch.getEvents() == null) {
            throw call.fail(400, "events are required");
        }
        loggedEvents.addAll(batch.getEvents());
        return new LogEventBatchResponse(true, null, batch.getEvents().size(), 0);
    }

    static Object track(Call call) {
        trackedEvents.add(call.body(AnalyticsEventDto.class));
        return null;
    }
}
