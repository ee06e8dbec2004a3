/*
 * Deferred factory for a DeviceLimitBottomSheet: each invoke builds a new sheet and hands it the
 * email, password and device limit through its arguments bundle.
 */
package app.auth.ui;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import androidx.core.os.BundleKt;

public final class DeviceLimitSheetProvider implements Function0 {
    public final String email;
    public final String password;
    public final int limit;

    /**
     * Takes the limit first, then email and password, unlike the field order.
     */
    public DeviceLimitSheetProvider(int i, String str, String str2) {
        this.email = str;
        this.password = str2;
        this.limit = i;
    }

    @Override // Function0
    public final Object invoke() {
        String str = this.email;
        // Null checks happen at invoke time, not at construction, so a null email or password only
        // fails when the sheet is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "email");
        String str2 = this.password;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "password");
        Fragment deviceLimitBottomSheet = new DeviceLimitBottomSheet();
        deviceLimitBottomSheet.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("arg_email", str), new Pair("arg_password", str2), new Pair("arg_limit", Integer.valueOf(this.limit))}));
        return deviceLimitBottomSheet;
    }
}
