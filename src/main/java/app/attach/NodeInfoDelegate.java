/*
 * Adjusts the accessibility node that a host view reports, according to a kind fixed at
 * construction. Kind 2 marks the node not scrollable, while kinds 0, 4, 6 and every other value
 * announce the view as a button.
 */
package app.attach;

import android.view.View;



import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class NodeInfoDelegate extends AccessibilityDelegateCompat {
    public final int kind;

    public NodeInfoDelegate(int i) {
        this.kind = i;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                // The superclass fills in the default node first, so the class name set next
                // overrides only that one field.
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
                return;
            case 2:
                // Keeps the default class name; only the scrollable flag is cleared, after the
                // defaults are filled in.
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setScrollable(false);
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "host");
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("android.widget.Button");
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
