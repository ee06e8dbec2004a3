/*
 * Holds the loyalty API, taken from a shared lazy value, and a Gson instance, and turns failed
 * HTTP responses into LoyaltyError values. errorFromResponse uses the message parsed from a JSON
 * error body when there is one. Otherwise it builds a generic message from the status code.
 */
package loyalty;

import com.google.gson.Gson;

import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyV2Error;

import app.loyalty.LoyaltyApi;


import session.SessionManager2;

import util.AppLog;

public final class LoyaltyClient {

    public final LoyaltyApi api;

    public final Gson gson;

    public LoyaltyClient() {
        LoyaltyApi loyaltyApi = (LoyaltyApi) SessionManager2.apiLazy.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loyaltyApi, "api");
        this.api = loyaltyApi;
        this.gson = new Gson();
    }

    public static final LoyaltyError errorFromResponse(LoyaltyClient loyaltyClient, int code, String body) {
        LoyaltyV2Error loyaltyV2Error = null;
        if (body != null) {
            try {
                // Malformed JSON is ignored, which leaves loyaltyV2Error null so the fallback
                // message is used.
                loyaltyV2Error = loyaltyClient.gson.fromJson(body, LoyaltyV2Error.class);
            } catch (Exception unused) {
            }
        }
        String strBestMessage = loyaltyV2Error != null ? loyaltyV2Error.bestMessage() : null;
        // A null body, bad JSON or a parsed error with no message all reach this branch. Example:
        // code 503 with a null body gets a message built from 503 and the two literals.
        if (strBestMessage == null) {
            strBestMessage = AppLog.wrap(code, "Something went wrong (HTTP ", ")");
        }
        return new LoyaltyError(strBestMessage, code);
    }
}
