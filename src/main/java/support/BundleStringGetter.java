/*
 * Looks up a string in a Bundle by key: the key is passed to m_2.i and then to Bundle.getString,
 * whose result may be null.
 */
package support;

import android.os.Bundle;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BundleStringGetter implements Function1 {
    public final int variant;
    public final Bundle $this_getString;

    public BundleStringGetter(int i, Bundle bundle) {
        this.variant = i;
        this.$this_getString = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        String str = (String) obj;
        // The variant selects a branch, but both branches are identical, so every variant value
        // behaves the same.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "key");
                return this.$this_getString.getString(str);
            default:
                Intrinsics.checkNotNullParameter(str, "key");
                return this.$this_getString.getString(str);
        }
    }
}
