/*
 * Helpers that pull a message out of an HTTP error body and map a stored plan code back to a
 * PaywallPlan. Both return null instead of throwing when the input can't be used.
 */
package paywall;

import java.util.Iterator;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public final class PaywallUtils {
    public static final String parseErrorMessage(Response response) {
        Object obj;
        String optString = null;
        try {
            // errorBody().string() reads the body stream, which OkHttp allows only once per
            // response.
            ResponseBody errorBody = response.errorBody();
            String string = errorBody != null ? errorBody.string() : null;
            if (string != null) {
                // optString returns an empty string, not null, when the JSON has no message key. A
                // body that isn't JSON throws, is caught, and ends up as null.
                obj = new JSONObject(string).optString("message");
            } else {
                obj = null;
            }
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        if (!(obj instanceof Result.Failure)) {
            optString = (String) obj;
        }
        return optString;
    }

    public static PaywallPlan findPlanByCode(String str) {
        Object obj;
        EnumEntries enumEntries = PaywallPlan.ENTRIES;
        enumEntries.getClass();
        Iterator entryIterator = enumEntries.iterator();
        while (true) {
            // A null or unknown code never matches any entry's code, so the loop runs out and
            // returns null.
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
