package killswitch;


public abstract class VpnIntentState {
    public static volatile AttachState intent = AttachState.USER;

    public static void setIntent(AttachState attachState) {
        // Logs only on a change; the volatile write happens either way.
        if (intent != attachState) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("intent: " + intent + " -> " + attachState, "msg");
        }
        intent = attachState;
    }
}
