package killswitch;

import ri.Intrinsics;

public abstract class VpnIntentState {
    public static volatile AttachState intent = AttachState.USER;

    public static void setIntent(AttachState attachState) {
        // Logs only on a change; the volatile write happens either way.
        if (intent != attachState) {
            Intrinsics.j("msg", "intent: " + intent + " -> " + attachState);
        }
        intent = attachState;
    }
}
