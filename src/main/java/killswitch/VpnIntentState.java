/*
 * Keeps the current VPN intent in one volatile static field starting at USER; setIntent always
 * overwrites it.
 */
package killswitch;


public abstract class VpnIntentState {
    public static volatile VpnIntent intent = VpnIntent.USER;

    public static void setIntent(VpnIntent attachState) {
        if (intent != attachState) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("intent: " + intent + " -> " + attachState, "msg");
        }
        intent = attachState;
    }
}
