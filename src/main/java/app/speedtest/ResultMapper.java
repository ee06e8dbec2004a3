/*
 * Packs three one-argument functions into one Function1 class, chosen by the variant given at
 * construction: 0 splits a key=value line, 1 reads a server's load with 0.0 for a missing value,
 * and any other value returns the server's object id.
 */
package app.speedtest;



import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import kotlin.Pair;
import kotlin.text.StringsKt;



public final class ResultMapper implements kotlin.jvm.functions.Function1 {
    public final int variant;

    public ResultMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Splits a "key=value" line; lines without a key yield null.
                String l = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(l, "l");
                int eq = StringsKt.indexOf(l, '=', 0, false);
                Integer num = eq;
                // eq is -1 when there is no '=' and 0 when the line starts with one, so both give
                // null; for example "=x" has an empty key and maps to null.
                if (eq <= 0) {
                    num = null;
                }
                if (num != null) {
                    int i = num.intValue();
                    // The split is at the first '=', so "a=b=c" gives ("a", "b=c") and "k=" gives
                    // ("k", "").
                    String key = l.substring(0, i);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "substring(...)");
                    String value = l.substring(i + 1);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
                    return new Pair(key, value);
                }
                return null;
            case 1:
                ServerListEntry it = (ServerListEntry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                Double load = it.getLoadPercentage();
                if (load == null) {
                    return Double.valueOf(0.0d);
                }
                return load;
            default:
                ServerListEntry it2 = (ServerListEntry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it2, "it");
                return it2.getObjectId();
        }
    }
}
