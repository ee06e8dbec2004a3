package de.blinkt.openvpn.fragments;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** Announces a clickable row as a button to accessibility services. */
public final class ButtonRoleDelegate extends AccessibilityDelegateCompat {
    public static final ButtonRoleDelegate INSTANCE = new ButtonRoleDelegate();

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
    }
}
