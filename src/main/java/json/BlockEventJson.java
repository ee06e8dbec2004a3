package json;

import de.blinkt.openvpn.fragments.antivirus.BlockCategory;
import de.blinkt.openvpn.fragments.antivirus.BlockEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one stored shield history entry, written by AntivirusStore.addHistoryEntry. */
public final class BlockEventJson {
    private BlockEventJson() {
    }

    /** Keys: t the time (ms), d the domain, c the category's name, a the app (may be absent). */
    public static BlockEvent fromJson(JSONObject json) throws JSONException {
        String app = json.has("a") ? json.optString("a") : null;
        return new BlockEvent(json.getLong("t"), json.getString("d"), BlockCategory.valueOf(json.getString("c")), app);
    }
}
