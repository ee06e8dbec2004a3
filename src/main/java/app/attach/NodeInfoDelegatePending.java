/*
 * The members and kinds of app.attach.NodeInfoDelegate (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into NodeInfoDelegate when what it uses comes in.
 */
package app.attach;

import androidx.drawerlayout.widget.DrawerLayout;
import java.util.WeakHashMap;
import v0.ViewTagStore;

final class NodeInfoDelegatePending {

    // cases of: public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        switch (kind) {
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Stops the view being reported as a list or grid.
                info.info.setCollectionInfo(null);
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.info.setCollectionInfo(null);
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
        }
    }

}
