package app.auth;


import app.shared.Analytics;


import app.attach.DeleteTempFilesJob;


import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;
import de.blinkt.openvpn.auth2.model.RefreshResponse;
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;


import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.vpn.MultiProtocolManager;

import analytics.ConnectionAnalytics;



import app.support5.VideoAttachment;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * One two-argument action per type: 0 refreshes a token, 1 deletes temp files, 2 records a
 * protocol switch, 3 compares country groups, any other value logs an analytics event.
 */
public final class AppActions implements Function2 {
    public final int type;

    public AppActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshResponse refreshToken;
        switch (this.type) {
            case 0:
                String refreshToken2 = (String) obj;
                String str = (String) obj2;
                Intrinsics.checkNotNullParameter(refreshToken2, "refreshToken");
                Intrinsics.checkNotNullParameter(str, "logLabel");
                // The only branch that leaves through break; it returns the RefreshResponse that
                // l_2.s gives back.
                refreshToken = (RefreshResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new RefreshTokenCoroutine(refreshToken2, str, null));
                break;
            case 1:
                List files = (List) obj;
                final VideoAttachment selectedVideo = (VideoAttachment) obj2;
                Intrinsics.checkNotNullParameter(files, "photos");
                // The video file and its poster are added to the photos; nothing is scheduled when
                // the combined list is empty.
                ArrayList plus = CollectionsKt.plus((Collection) files, ArraysKt.filterNotNull(new File[]{selectedVideo != null ? selectedVideo.file : null, selectedVideo != null ? selectedVideo.posterFile : null}));
                if (!plus.isEmpty()) {
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteTempFilesJob(plus, null));
                }
                return Unit.INSTANCE;
            case 2:
                VpnProtocol vpnProtocol = (VpnProtocol) obj;
                ResolvedConnection newPrimary = (ResolvedConnection) obj2;
                MultiProtocolManager multiProtocolManager = MultiProtocolManager.INSTANCE;
                // Set on every switch before any check, so retries are re-enabled even when the
                // event below is skipped.
                MultiProtocolManager.retryAllowed = true;
                ConnectionAnalytics analytics = ConnectionAnalytics.INSTANCE;
                String string = vpnProtocol != null ? vpnProtocol.getWire() : null;
                String wire = newPrimary.getProtocol().getWire();
                String switchReason = newPrimary.getSwitchReason();
                int attemptNumber = newPrimary.getAttemptNumber();
                String objectId = newPrimary.getObjectId();
                String serverName = newPrimary.getServerName();
                String batchId = newPrimary.getBatchId();
                Intrinsics.checkNotNullParameter(wire, "toProtocol");
                // The event is skipped without notice unless analytics has a context, objectId
                // passes isObjectId, and objectId, batchId and wire are all non-blank.
                if (ConnectionAnalytics.appContext != null && objectId != null && !StringsKt.isBlank(objectId)
                        && ConnectionAnalytics.isObjectId(objectId) && batchId != null && !StringsKt.isBlank(batchId)
                        && !StringsKt.isBlank(wire)) {
                    // Fall back to a name derived from the object id when the server name is missing or blank.
                    String displayName = null;
                    if (serverName != null) {
                        if (!StringsKt.isBlank(serverName)) {
                            displayName = serverName;
                        }
                        if (displayName == null) {
                            displayName = "server-".concat(objectId);
                        }
                    } else {
                        displayName = "server-".concat(objectId);
                    }
                    String timestamp = ConnectionAnalytics.isoTimestamp();
                    ConnectionAnalytics.sendEvent(new AnalyticsEventDto("protocol_switch_decision", wire, objectId, displayName, batchId, timestamp, MapsKt.mapOf(new Pair[]{new Pair("fromProtocol", string), new Pair("toProtocol", wire), new Pair("switchReason", switchReason), new Pair("attemptNumber", Integer.valueOf(attemptNumber))}), null, null, null, null, null, null, null, null, null, null, 130944, null));
                }
                return Unit.INSTANCE;
            case 3:
                CountryGroup countryGroup = (CountryGroup) obj;
                CountryGroup countryGroup2 = (CountryGroup) obj2;
                // More servers first, since the arguments are reversed; ties go by country name
                // ascending. Example: 5 servers sorts before 3.
                int comparison = Intrinsics.compare(countryGroup2.getServers().size(), countryGroup.getServers().size());
                comparison = comparison == 0 ? countryGroup.getCountryName().compareTo(countryGroup2.getCountryName()) : comparison;
                return Integer.valueOf(comparison);
            default:
                String eventName = (String) obj;
                Map<String, Object> eventParams = (Map) obj2;
                Intrinsics.checkNotNullParameter(eventName, "name");
                Intrinsics.checkNotNullParameter(eventParams, "params");
                // Any failure is handed to w_2.g and swallowed, so logging never breaks the
                // caller.
                try {
                    Analytics.logEvent(eventName, eventParams);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
        }
        return refreshToken;
    }
}
