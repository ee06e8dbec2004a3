/*
 * Turns a DNS-over-HTTPS JSON response body into a DnsResult by reading the Status code and the
 * first A record in the Answer array. A non-zero status becomes NxDomain or ScanError. A missing
 * or empty address becomes ScanSkipped, a filtered-looking address becomes FilteredIp, and any
 * other address becomes Resolved. Malformed JSON yields a ScanError instead of throwing.
 */
package de.blinkt.openvpn.fragments.antivirus;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class DohResponseParser {
    /**
     * Answers holding these addresses count as filtered. The set covers the unspecified IPv4 and
     * IPv6 addresses and IPv4 loopback.
     */
    public static final Set sinkholeIps = SetsKt.setOf(new String[]{"0.0.0.0", "::", "127.0.0.1"});

    public static DnsResult parse(String body) {
        Object objCreateFailure;
        Intrinsics.checkNotNullParameter(body, "body");
        try {
            JSONObject jSONObject = new JSONObject(body);
            // A missing Status reads as -1 and ends in a ScanError reporting "DNS status -1".
            int iOptInt = jSONObject.optInt("Status", -1);
            if (iOptInt != 0) {
                // DNS status 3 is NXDOMAIN
                if (iOptInt != 3) {
                    objCreateFailure = new ScanError("DNS status " + jSONObject.optInt("Status", -1));
                } else {
                    objCreateFailure = NxDomain.INSTANCE;
                }
            } else {
                JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("Answer");
                String strOptString = null;
                if (jSONArrayOptJSONArray != null) {
                    int length = jSONArrayOptJSONArray.length();
                    int i = 0;
                    while (true) {
                        if (i < length) {
                            JSONObject jsonObject = jSONArrayOptJSONArray.getJSONObject(i);
                            // first record of type 1 (A record)
                            if (jsonObject.optInt("type") == 1) {
                                strOptString = jsonObject.optString("data");
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                objCreateFailure = (strOptString == null || strOptString.length() == 0) ? ScanSkipped.INSTANCE : (sinkholeIps.contains(strOptString) || StringsKt.startsWith(strOptString, "146.112.61.", false)) ? new FilteredIp(strOptString) : new Resolved(strOptString);
            }
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        // Any exception caught above, such as getJSONObject on a non-object element, becomes a
        // generic ScanError.
        return (DnsResult) (objCreateFailure instanceof kotlin.Result.Failure ? new ScanError("Unparseable DoH response") : objCreateFailure);
    }
}
