/*
 * A flow collector whose behaviour is chosen by the integer kind, with target cast to whatever
 * that kind expects. Kind 1 pairs with a MainActivity and turns each emitted boolean into either a
 * call to mark the profile badge seen or a badge update on the bottom navigation. A kind with no
 * case in emit returns Unit without acting.
 */
package app.update;
import de.blinkt.openvpn.widget.VpnTileService;
import kotlinx.coroutines.CoroutineScope;





import de.blinkt.openvpn.activities.MainActivity;





import de.blinkt.openvpn.ui.CurvedBottomNav;
import io.securevpn.android.R;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionHandler implements FlowCollector {
    public final int kind;
    public final Object target;

    public ActionHandler(int i10, Object obj) {
        this.kind = i10;
        this.target = obj;
    }


    /**
     * Kind 1 and a MainActivity target are fixed together here, because the kind 1 branch of emit
     * casts target straight to MainActivity.
     */
    public ActionHandler(MainActivity mainActivity) {
        this.kind = 1;
        kotlinx.coroutines.flow.StateFlow mainScope = UpdateBadge.badgeVisibleFlow;
        this.target = mainActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i10 = this.kind;
        Object obj2 = this.target;
        Unit unit = Unit.INSTANCE;
        switch (i10) {
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MainActivity mainActivity = (MainActivity) obj2;
                int[] iArr = mainActivity.tabIds;
                // A true value while the profile tab is selected calls markBadgeSeen instead of
                // showing the dot; with the profile tab selected and true emitted, the navigation
                // badge is left untouched.
                if (booleanValue && mainActivity.selectedTab == kotlin.collections.ArraysKt.indexOf(iArr, R.id.navigation_profile)) {
                    UpdateBadge.markBadgeSeen(mainActivity.getApplicationContext());
                } else {
                    CurvedBottomNav curvedBottomNav = mainActivity.bottomNavigation;
                    if (curvedBottomNav != null) {
                        // The emitted value goes through as is, so false also reaches setBadge; if
                        // the profile id is absent from tabIds, indexOf gives -1 and that index is
                        // passed.
                        curvedBottomNav.setBadge(kotlin.collections.ArraysKt.indexOf(iArr, R.id.navigation_profile), booleanValue);
                    } else {
                        // A bottomNavigation that was never set throws
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("bottomNavigation");
                        throw null;
                    }
                }
                return unit;
        }
        // The other kinds wait in ActionHandlerPending; this return goes when their default branch
        // comes back.
        return unit;
    }
    /**
     * The scope argument is not stored; kind 8 has no case in emit, so emissions return Unit.
     */
    public ActionHandler(CoroutineScope mainScope, VpnTileService vpnTileService) {
        this.kind = 8;
        this.target = vpnTileService;
    }
}
