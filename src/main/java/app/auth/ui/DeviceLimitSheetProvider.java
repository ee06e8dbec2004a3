package app.auth.ui;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet;

import app.dispatch.GridSampler;
import base.Pair2;
import functions.ZeroArgAction;
import ri.Intrinsics;

public final class DeviceLimitSheetProvider implements ZeroArgAction {
    public final String email;
    public final String password;
    public final int limit;

    /**
     * The constructor takes (limit, email, password), which is not the field order, so swapping
     * the strings at a call site goes unnoticed.
     */
    public DeviceLimitSheetProvider(int i, String str, String str2) {
        this.email = str;
        this.password = str2;
        this.limit = i;
    }

    @Override // ZeroArgAction
    public final Object invoke() {
        String str = this.email;
        // Email and password are null-checked when the sheet is built, not when this provider is
        // created.
        Intrinsics.checkNotNullParameter("email", str);
        String str2 = this.password;
        Intrinsics.checkNotNullParameter("password", str2);
        Fragment deviceLimitBottomSheet = new DeviceLimitBottomSheet();
        // These bundle keys must match the ones the sheet reads back.
        deviceLimitBottomSheet.b0(GridSampler.bundleOf(new Pair2[]{new Pair2("arg_email", str), new Pair2("arg_password", str2), new Pair2("arg_limit", Integer.valueOf(this.limit))}));
        return deviceLimitBottomSheet;
    }
}
