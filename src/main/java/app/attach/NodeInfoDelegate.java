package app.attach;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

import v0.AccessibilityDelegateBase;
import v0.ViewTagStore;
import w0.NodeInfoWrapper;

/**
 * Adjusts accessibility node info in one of several ways chosen by kind.
 */
public final class NodeInfoDelegate extends AccessibilityDelegateBase {
    public final int kind;

    public NodeInfoDelegate(int i) {
        this.kind = i;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        // Kinds 0, 4, 6 and any unlisted kind are announced as buttons. Kinds 1 and 3 drop
        // collection info, kind 2 drops scrollability, and kind 5 detaches hidden children.
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Stops the view being reported as a list or grid.
                info.info.setCollectionInfo(null);
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Accessibility scroll actions are no longer offered for this node.
                info.setScrollable(false);
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.info.setCollectionInfo(null);
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
                return;
            case 5:
                super.onInitializeAccessibilityNodeInfo(view, info);
                int[] drawerAttrs = DrawerLayout.e0;
                WeakHashMap weakHashMap = ViewTagStore.viewMap;
                // Children hidden from accessibility are detached from the node tree
                if (view.getImportantForAccessibility() == 4 || view.getImportantForAccessibility() == 2) {
                    info.info.setParent(null);
                }
                return;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
                return;
        }
    }
}
