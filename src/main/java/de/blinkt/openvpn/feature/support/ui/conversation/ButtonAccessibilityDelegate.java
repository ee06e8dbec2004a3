/*
 * One shared delegate that keeps the host view's default accessibility info and then reports its
 * class as Button, so screen readers announce it as a button.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final  class ButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
    public static final ButtonAccessibilityDelegate INSTANCE = new ButtonAccessibilityDelegate();

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The super call fills in the default node info first, so only the class name is replaced.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Announce the view as a button to accessibility services
        info.setClassName("android.widget.Button");
    }
}
