/*
 * Decides which servers may be offered for a protocol and turns the chosen one into a
 * ConnectTarget. isServerUsable needs a non-blank batch id, a matching protocol and
 * isAllowedForPlan. pickConnectTarget filters a list through it and prefers a US server whose city
 * contains New York, then any US server, then the first usable one. shouldRestrictPremium combines
 * the subscription gate and the current entitlement, and the default-plan variants pass its result
 * in.
 */
package app.connect;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;

import app.access.FeatureConfig;
import app.support2.AppUtils;
import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;
import premium.PremiumAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;


/**
 * Helpers for turning a {@link Server} into a {@link ConnectTarget}: checking batch-id presence,
 * protocol support and plan eligibility, and picking a default server (New York, then any US
 * server, then the first usable one).
 */
public final class ConnectTargets {

  public static boolean isServerUsable(Server server, String protocol, boolean restrictPremium) {
    Intrinsics.checkNotNullParameter(server, "s");
    Intrinsics.checkNotNullParameter(protocol, "protocol");
    String bid = server.getBatchId();

    boolean usable;
    // A null or blank batch id rejects the server at once. toConnectTarget relies on this, since
    // it requires a batch id.
    if (bid != null && !StringsKt.isBlank(bid)) {
      List<String> protocols = server.getProtocols();
      usable = false;
      if (protocols != null) {
        Iterable protocolList = protocols;
        boolean supported = false;
        if (!(protocolList instanceof Collection) || !((Collection) protocolList).isEmpty()) {
          Iterator iterator = protocolList.iterator();

          while (iterator.hasNext()) {
            Object element = iterator.next();
            String it = (String) element;
            // Protocol names match ignoring case, so asking for "udp" accepts a server that lists
            // "UDP". A null or empty protocol list leaves the server unusable.
            if (StringsKt.equals(it, protocol, true)) {
              supported = true;
              break;
            }
          }
        }

        if (supported && isAllowedForPlan(server, restrictPremium)) {
          usable = true;
        }
      }
    } else {
      usable = false;
    }

    return usable;
  }

  public static boolean isServerUsableForDefaultPlan(Server server, String protocol) {
    return isServerUsable(server, protocol, shouldRestrictPremium());
  }

  public static ConnectTarget pickConnectTarget(String protocol, List servers, boolean restrictPremium) {
    Intrinsics.checkNotNullParameter(protocol, "protocol");
    Iterable serverList = (Iterable) servers;
    ArrayList candidates = new ArrayList();
    Iterator iterator = serverList.iterator();

    while (iterator.hasNext()) {
      Object element = iterator.next();
      Server it = (Server) element;
      // Filtering keeps the input order, so each fallback below picks the earliest matching
      // server.
      if (isServerUsable(it, protocol, restrictPremium)) {
        candidates.add(element);
      }
    }

    if (candidates.isEmpty()) {
      return null;
    } else {
      Iterator candidateIterator = candidates.iterator();

      Object found;
      while (true) {
        if (candidateIterator.hasNext()) {
          Object element = candidateIterator.next();
          Server it = (Server) element;
          // Both tests ignore case, and the city test is a substring match. Given usable servers
          // [DE Berlin, US Chicago, US New York], the third is chosen. With only the first two,
          // the US fallback below picks Chicago.
          if (!StringsKt.equals(it.getCountryCode(), "us", true) || !StringsKt.contains(ServerKt.displayCity(it), "new york", true)) {
            continue;
          }

          found = element;
          break;
        }

        found = null;
        break;
      }

      Server best = (Server) found;
      if (best == null) {
        candidateIterator = candidates.iterator();

        while (true) {
          if (candidateIterator.hasNext()) {
            Object element = candidateIterator.next();
            Server it = (Server) element;
            if (!StringsKt.equals(it.getCountryCode(), "us", true)) {
              continue;
            }

            found = element;
            break;
          }

          found = null;
          break;
        }

        best = (Server) found;
        if (best == null) {
          // first cannot throw here, because the candidate list was checked to be non-empty above.
          best = (Server) CollectionsKt.first(candidates);
        }
      }

      return toConnectTarget(best);
    }
  }

  public static boolean isAllowedForPlan(Server server, boolean restrictPremium) {
    Intrinsics.checkNotNullParameter(server, "s");
    if (restrictPremium) {
      String batchId = server.getBatchId();
      boolean premiumOnly = server.getPremiumOnly();
      server.getName();
      FeatureConfig config = FeatureConfig.PAID_ONLY_CONFIG;
      // With restriction on, the server policy decides from the batch id and the premium-only
      // flag. With it off, every server passes.
      if (PremiumAccess.getInstance().getServerPolicy().isLocked(batchId, premiumOnly)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isAllowed(Server server) {
    return isAllowedForPlan(server, shouldRestrictPremium());
  }

  public static boolean shouldRestrictPremium() {
    FeatureConfig config = FeatureConfig.PAID_ONLY_CONFIG;
    // The entitlement is checked only when the subscription gate is restricted. Otherwise premium
    // servers are never filtered.
    boolean enabled = AppUtils.getSubscriptionTier().gate.isRestricted();
    boolean restrict = false;
    if (enabled) {
      Object result;
      try {
        Object plan;
        try {
          plan = PremiumStatusProvider.INSTANCE.getCurrentEntitlement();
        } catch (Throwable t) {
          plan = ResultKt.createFailure(t);
        }
        // An unreadable plan counts as not paid.
        PlanTier tier = (PlanTier) (plan instanceof Result.Failure ? PlanTier.NONE : plan);
        // Any tier other than PAID restricts. If this block itself fails, the failure result makes
        // restriction default to true, so errors lead to restricting.
        result = tier != PlanTier.PAID;
      } catch (Throwable t) {
        result = ResultKt.createFailure(t);
      }
      if ((Boolean) (result instanceof Result.Failure ? Boolean.TRUE : result)) {
        restrict = true;
      }
    }
    return restrict;
  }

  public static ConnectTarget toConnectTarget(Server s) {
    Intrinsics.checkNotNullParameter(s, "s");
    String batchId = s.getBatchId();
    // Throws if the batch id is null. Servers that passed isServerUsable always have one.
    Intrinsics.checkNotNull(batchId);
    String country = s.getCountryCode();
    String city = ServerKt.displayCity(s);
    String objectId = s.getObjectId();
    // serverId falls back to the numeric id as text. For example, a server with no object id and
    // id 42 gives serverId "42", while objectId stays null.
    String serverId = objectId == null ? String.valueOf(s.getId()) : objectId;
    String rawObjectId = s.getObjectId();
    Double latitude = s.getLatitude();

    Double longitude = s.getLongitude();

    return new ConnectTarget(batchId, country, city, serverId, rawObjectId, latitude, longitude);
  }
}
