/*
 * The member of app.alwayson.AlwaysOnStateStore that waits on classes still left out of the build
 * (the widget provider, the Always-on controller), moved here unchanged with the imports that only
 * it uses. It goes back into AlwaysOnStateStore when they come in.
 */
package app.alwayson;

import android.content.Context;
import android.os.Handler;

import de.blinkt.openvpn.widget.VpnWidgetProvider;


import java.util.Set;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

final class AlwaysOnStateStorePending {


    // The rest of update: posted after a flag change, when Always-On was just turned on.
    public static void update(Snapshot previous, Snapshot next, AlwaysOnSource source) {
            // Just enabled by something other than the system start: post to the main handler.
            if (!previous.alwaysOn && next.alwaysOn && source != AlwaysOnSource.SYSTEM_START) {
                Handler handler = AlwaysOnController.mainHandler;
                // Nothing is posted while mainHandler is null.
                if (handler != null) {
                    handler.post(new a5.g_2(source, 26, handler));
                }
            }
    }
}
