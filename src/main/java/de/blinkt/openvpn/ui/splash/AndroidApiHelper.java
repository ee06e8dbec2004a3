/*
 * Gathers one-line static wrappers around Android platform constructors, setters and getters for
 * media recording, content info, window rounded corners, notification actions and log sessions.
 * Nothing is stored; each method only forwards its arguments to the platform call.
 */
package de.blinkt.openvpn.ui.splash;

import android.app.Notification;
import android.content.ClipData;
import android.content.Context;
import android.media.MediaRecorder;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Declared abstract, so it is reached only through its static methods.
 */
public abstract class AndroidApiHelper {
    public static MediaRecorder newMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int flags) {
        return new ContentInfo.Builder(clipData, flags);
    }

    public static RoundedCorner topLeftCorner(WindowInsets insets) {
        // 0 is the platform's top-left corner position; the result is null when the display
        // reports no rounded corner there.
        return insets.getRoundedCorner(0);
    }

    public static void requireAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(true);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static boolean isNoneSession(LogSessionId logSessionId) {
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static RoundedCorner topRightCorner(WindowInsets windowInsets) {
        // 1 is the platform's top-right corner position, with the same null result when no corner
        // exists.
        return windowInsets.getRoundedCorner(1);
    }

}
