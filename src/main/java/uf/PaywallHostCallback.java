package uf;

import androidx.fragment.app.o0_2;
import androidx.fragment.app.u0_2;
import androidx.fragment.app.w_2;

import bi.LazyValue;

import de.blinkt.openvpn.activities.MainActivity;

import io.securevpn.android.R;

import java.lang.ref.WeakReference;

import qi.Intrinsics;

public final class PaywallHostCallback extends o0_2 {
    public final WeakReference activityRef;

    public PaywallHostCallback(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void a(u0_2 fm, w_2 f) {
        MainActivity mainActivity;
        Intrinsics.h("fm", fm);
        Intrinsics.h("f", f);
        if (f.U == R.id.paywallOverlayHost && (mainActivity = (MainActivity) this.activityRef.get()) != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            LazyValue handler = SupportRouter.mainHandler;
            SupportRouter.launchSupportSetup(mainActivity);
        }
    }
}
