/*
 * Bundles five unrelated two-argument callbacks behind one p_2 implementation, with the behavior
 * picked by the type given to the constructor. Type 0 runs a token refresh and returns its
 * RefreshResponse. Type 1 schedules deletion of temporary photo and video files, and type 2
 * re-enables protocol retries and reports a protocol switch. Type 3 compares two CountryGroup
 * values, and any other type logs a named analytics event. Each branch casts both arguments to the
 * types it expects, so the caller must pair the type with matching arguments or get a
 * ClassCastException.
 */
package app.auth;

import bb.a2_2;

import app.shared.Analytics;

import bj.l_2;
import bj.n0_2;

import app.attach.DeleteTempFilesJob;

import ci.n_2;

import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;
import de.blinkt.openvpn.auth2.model.RefreshResponse;
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import di.y_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.vpn.MultiProtocolManager;

import analytics.ConnectionAnalytics;

import qi.p_2;

import ri.k_2;
import ri.w_2;

import app.support5.VideoAttachment;

public final class AppActions implements p_2 {
    /**
     * Fixed at construction; 0 to 3 select a branch, and every other value falls through to
     * analytics logging.
     */
    public final int type;

    public AppActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Assigned only in case 0; every other case returns from inside the switch, so the final
        // return is reached only after a refresh.
        RefreshResponse refreshToken;
        switch (this.type) {
            case 0:
                String refreshToken2 = (String) obj;
                String str = (String) obj2;
                k_2.j("refreshToken", refreshToken2);
                k_2.j("logLabel", str);
                // The refresh runs through l_2.s with the token and the log label, and its result
                // is cast to RefreshResponse for the final return.
                refreshToken = (RefreshResponse) l_2.s(new RefreshTokenCoroutine(refreshToken2, str, null));
                break;
            case 1:
                List files = (List) obj;
                final VideoAttachment selectedVideo = (VideoAttachment) obj2;
                k_2.j("photos", files);
                // The video file and its poster file are appended after the photo list; with no
                // selected video, both slots are built from null.
                ArrayList plus = di.l_2.t0((Collection) files, di.k_2.K(new File[]{selectedVideo != null ? selectedVideo.file : null, selectedVideo != null ? selectedVideo.posterFile : null}));
                // No delete job is launched when the combined list is empty.
                if (!plus.isEmpty()) {
                    l_2.o(l_2.b(a2_2.D(l_2.d(), n0_2.b)), null, 0, new DeleteTempFilesJob(plus, null), 3);
                }
                return n_2.a;
            case 2:
                VpnProtocol vpnProtocol = (VpnProtocol) obj;
                ResolvedConnection newPrimary = (ResolvedConnection) obj2;
                MultiProtocolManager multiProtocolManager = MultiProtocolManager.INSTANCE;
                // Set on every switch, before and apart from the analytics checks below.
                MultiProtocolManager.retryAllowed = true;
                ConnectionAnalytics analytics = ConnectionAnalytics.INSTANCE;
                String string = vpnProtocol != null ? vpnProtocol.getWire() : null;
                String wire = newPrimary.getProtocol().getWire();
                String switchReason = newPrimary.getSwitchReason();
                int attemptNumber = newPrimary.getAttemptNumber();
                String objectId = newPrimary.getObjectId();
                String serverName = newPrimary.getServerName();
                String batchId = newPrimary.getBatchId();
                k_2.j("toProtocol", wire);
                // The event is sent only when the app context is set, the object id is present and
                // passes both checks, and the batch id and the target wire pass the i0 check;
                // otherwise the switch goes unreported.
                if (ConnectionAnalytics.appContext != null && objectId != null && !zi.k_2.i0(objectId)
                        && ConnectionAnalytics.isObjectId(objectId) && batchId != null && !zi.k_2.i0(batchId)
                        && !zi.k_2.i0(wire)) {
                    // Fall back to a name derived from the object id when the server name is missing or blank.
                    String displayName = null;
                    if (serverName != null) {
                        if (!zi.k_2.i0(serverName)) {
                            displayName = serverName;
                        }
                        if (displayName == null) {
                            // For objectId "42" with a null or blank server name, this yields
                            // "server-42".
                            displayName = "server-".concat(objectId);
                        }
                    } else {
                        displayName = "server-".concat(objectId);
                    }
                    String timestamp = ConnectionAnalytics.isoTimestamp();
                    ConnectionAnalytics.sendEvent(new AnalyticsEventDto("protocol_switch_decision", wire, objectId, displayName, batchId, timestamp, y_2.V(new ci.g_2[]{new ci.g_2("fromProtocol", string), new ci.g_2("toProtocol", wire), new ci.g_2("switchReason", switchReason), new ci.g_2("attemptNumber", Integer.valueOf(attemptNumber))}), null, null, null, null, null, null, null, null, null, null, 130944, null));
                }
                return n_2.a;
            case 3:
                CountryGroup countryGroup = (CountryGroup) obj;
                CountryGroup countryGroup2 = (CountryGroup) obj2;
                // The server counts go to k_2.l with the arguments in the opposite order from the
                // name comparison below. On equal counts, the country names decide in String
                // natural order.
                int comparison = k_2.l(countryGroup2.getServers().size(), countryGroup.getServers().size());
                comparison = comparison == 0 ? countryGroup.getCountryName().compareTo(countryGroup2.getCountryName()) : comparison;
                return Integer.valueOf(comparison);
            default:
                String eventName = (String) obj;
                Map<String, Object> eventParams = (Map) obj2;
                k_2.j("name", eventName);
                k_2.j("params", eventParams);
                // Every Throwable from logging is caught and handed to w_2.g, so an analytics
                // failure never reaches the caller.
                try {
                    Analytics.logEvent(eventName, eventParams);
                } catch (Throwable th) {
                    w_2.g(th);
                }
                return n_2.a;
        }
        return refreshToken;
    }
}
