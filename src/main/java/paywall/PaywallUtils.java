package paywall;

import ci.h;

import di.c_2;

import ji.b_2;

import app.tls.p0;

import org.json.JSONObject;

import retrofit2.Response;

import ri.w_2;

public final class PaywallUtils {
    /**
     * Returns the "message" field of the JSON error body, or null when there is no body. optString
     * yields "" when the field is absent. Read and parse failures are caught here instead of being
     * thrown.
     */
    public static final String parseErrorMessage(Response response) {
        Object obj;
        String optString = null;
        try {
            p0 errorBody = response.errorBody();
            String string = errorBody != null ? errorBody.string() : null;
            if (string != null) {
                obj = new JSONObject(string).optString("message");
            } else {
                obj = null;
            }
        } catch (Throwable th) {
            obj = w_2.g(th);
        }
        if (!(obj instanceof h)) {
            optString = (String) obj;
        }
        return optString;
    }

    /**
     * Linear search over all plans by code. When nothing matches, including a null code, it
     * returns null.
     */
    public static PaywallPlan findPlanByCode(String str) {
        Object obj;
        b_2 enumEntries = PaywallPlan.ENTRIES;
        enumEntries.getClass();
        c_2 entryIterator = new c_2(0, enumEntries);
        while (true) {
            if (!entryIterator.hasNext()) {
                obj = null;
                break;
            }
            obj = entryIterator.next();
            if (((PaywallPlan) obj).code.equals(str)) {
                break;
            }
        }
        return (PaywallPlan) obj;
    }
}
