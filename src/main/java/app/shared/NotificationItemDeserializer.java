/*
 * Gson deserializer that builds a NotificationItem from one JSON object, tolerating missing, null
 * or malformed fields. id, title and message fall back to empty strings, while actionText,
 * groupKey and emoji may stay null. timestamp, isRead and repeatCount are parsed inside try blocks
 * that turn any throwable into a kotlin Result failure, which is then replaced by a default. The
 * four enum fields are matched by constant name, each with its own fixed default. INSTANCE holds
 * no state.
 */
package app.shared;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.blinkt.openvpn.models.NotificationActionType;
import de.blinkt.openvpn.models.NotificationCategory;
import de.blinkt.openvpn.models.NotificationIconType;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.models.NotificationSeverity;

import java.lang.reflect.Type;

import app.premium.AppUtils;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;



public final class NotificationItemDeserializer implements JsonDeserializer {
    public static final NotificationItemDeserializer INSTANCE = new NotificationItemDeserializer();

    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
		// getAsJsonObject throws when the element is not a JSON object, and that exception is not
		// caught here.
		JsonObject jsonObject2 = json.getAsJsonObject();
		
		String temp = AppUtils.getJsonString(jsonObject2, "id");
		// A null result from getJsonString becomes the empty string, so id, title and message are
		// never null.
		String jsonString = (temp == null) ? "" : temp;
		
		temp = AppUtils.getJsonString(jsonObject2, "title");
		String jsonString2 = (temp == null) ? "" : temp;
		
		temp = AppUtils.getJsonString(jsonObject2, "message");
		String jsonString3 = (temp == null) ? "" : temp;
		
        // Unlike the three fields above, actionText keeps a null result.
        String jsonString4 = AppUtils.getJsonString(jsonObject2, "actionText");

        JsonElement jsonElement = jsonObject2.get("timestamp");
        Long lValueOf;
        if (jsonElement == null || jsonElement.isJsonNull()) {
            lValueOf = null;
        } else {
            Object objG;
            try
			{
                objG = Long.valueOf(jsonElement.getAsLong());
            }
			catch (Throwable th2)
			{
                // Any throwable is wrapped instead of propagated; for example the string "abc"
                // makes getAsLong throw NumberFormatException.
                objG = ResultKt.createFailure(th2);
            }

            // The failure marker maps to null, so the fallback below applies.
            lValueOf = (Long)(objG instanceof Result.Failure ? null : objG);
        }
        // A missing, null or unparsable timestamp becomes the current epoch milliseconds, so
        // parsing the same JSON twice can give different values.
        long j = lValueOf != null ? lValueOf.longValue() : System.currentTimeMillis();
        JsonElement jsonElement2 = jsonObject2.get("isRead");
        Boolean blValueOf;
        if (jsonElement2 == null || jsonElement2.isJsonNull()) {
            blValueOf = null;
        } else {
            Object objG2;
            try {
                objG2 = Boolean.valueOf(jsonElement2.getAsBoolean());
            } catch (Throwable th3) {
                objG2 = ResultKt.createFailure(th3);
            }
            blValueOf = (Boolean)(objG2 instanceof Result.Failure ? null : objG2);
        }
        // isRead defaults to false when it is missing, null or unparsable.
        boolean zBooleanValue = blValueOf != null ? blValueOf.booleanValue() : false;
        // Enum names must match a constant exactly, including case; a lowercase "security" makes
        // valueOf throw, and the SECURITY default is kept.
        NotificationIconType notificationIconType = NotificationIconType.SECURITY;
		 String string = AppUtils.getJsonString(jsonObject2, "iconType");
        if (string != null) {
            Object objG3;
            try {
                objG3 = NotificationIconType.valueOf(string);
            }
			catch (Throwable th4) {
                objG3 = ResultKt.createFailure(th4);
            }
            if (!(objG3 instanceof Result.Failure)) {
                notificationIconType = (NotificationIconType)objG3;
            }
        }
        // The same pattern applies, with NONE as the default.
        NotificationActionType notificationActionType = NotificationActionType.NONE;
        String string2 = AppUtils.getJsonString(jsonObject2, "actionType");
        if (string2 != null) {
            Object objG4;
            try {
                objG4 = NotificationActionType.valueOf(string2);
            } catch (Throwable th5) {
                objG4 = ResultKt.createFailure(th5);
            }
            if (!(objG4 instanceof Result.Failure)) {
                notificationActionType = (NotificationActionType)objG4;
            }
        }
        // Defaults to SECURITY when the name is absent or unknown.
        NotificationCategory notificationCategory = NotificationCategory.SECURITY;
        String string3 = AppUtils.getJsonString(jsonObject2, "category");
        if (string3 != null) {
            Object objG5;
            try {
                objG5 = NotificationCategory.valueOf(string3);
            } catch (Throwable th6) {
                objG5 = ResultKt.createFailure(th6);
            }
            if (!(objG5 instanceof Result.Failure)) {
                notificationCategory = (NotificationCategory)objG5;
            }
        }
        // Defaults to INFO when the name is absent or unknown.
        NotificationSeverity notificationSeverity = NotificationSeverity.INFO;
        String string4 = AppUtils.getJsonString(jsonObject2, "severity");
        if (string4 != null) {
            Object objG6;
            try {
                objG6 = NotificationSeverity.valueOf(string4);
            } catch (Throwable th7) {
                objG6 = ResultKt.createFailure(th7);
            }
            if (!(objG6 instanceof Result.Failure)) {
                notificationSeverity = (NotificationSeverity)objG6;
            }
        }
        JsonElement jsonElement3 = jsonObject2.get("repeatCount");
        Integer numValueOf = null;
        if (jsonElement3 != null && !jsonElement3.isJsonNull()) {
            Object objG7 = null;
            try {
                objG7 = Integer.valueOf(jsonElement3.getAsInt());
            } catch (Throwable th8) {
                objG7 = ResultKt.createFailure(th8);
            }
            if (!(objG7 instanceof Result.Failure)) {
                numValueOf = (Integer)objG7;
            }
        }
        // repeatCount defaults to 1 when it is missing, null or unparsable.
        int iIntValue = numValueOf != null ? numValueOf.intValue() : 1;
        // Clamps to at least 1, so both 0 and -3 become 1.
        if (iIntValue < 1) {
            iIntValue = 1;
        }
        // groupKey and emoji are read only here and, like actionText, may be null.
        return new NotificationItem(
			jsonString, 
			jsonString2,
			jsonString3,
			jsonString4,
			j, 
			zBooleanValue, 
			notificationIconType,
			notificationActionType, 
			notificationCategory, 
			notificationSeverity, 
			iIntValue,
			AppUtils.getJsonString(jsonObject2, "groupKey"), 
			AppUtils.getJsonString(jsonObject2, "emoji")
		);
    }
}
