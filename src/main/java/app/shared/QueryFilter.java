/*
 * Search predicate over list rows, chosen by kind. Kind 1 matches a LoadedAppInfo row by app label
 * or package name; any other kind throws IllegalStateException.
 */
package app.shared;

import app.recycler.SplitTunnelAppInfo;
import app.util.text.StringUtils;
import de.blinkt.openvpn.activities.LoadedAppInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class QueryFilter implements Function1 {
    public final int kind;
    public final String query;

    public QueryFilter(String query, int kind) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        String query = this.query;
        switch (kind) {
            case 1:
                LoadedAppInfo row = (LoadedAppInfo) p1;
                Intrinsics.checkNotNullParameter(row, "it");

                SplitTunnelAppInfo appInfo = row.info;
                // An empty query matches every row. Otherwise the row matches if either the label
                // or the package name passes the contains check.
                if (query.length() == 0) {
                    return true;
                }
                String string = appInfo.label;
                Locale locale = Locale.ROOT;
                // Label and package name are lowered with Locale.ROOT, so the result doesn't
                // depend on the device locale. The query itself is not lowered here.
                String label = string.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue("toLowerCase(...)", label);
                if (StringUtils.contains(label, query, false)) {
                    return true;
                }
                String lowerCase = appInfo.packageName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase);
                // Returns a boxed Boolean because Function1.invoke returns Object.
                return Boolean.valueOf(StringUtils.contains(lowerCase, query, false));
            default:
                // Kinds 0, 2, 3 and the rest wait in QueryFilterPending.java.
                throw new IllegalStateException("QueryFilter kind " + kind);
        }
    }
}
