package app.dispatch3;


import android.content.Context;


import util.AppLog;




import com.google.gson.Gson;

import de.blinkt.openvpn.vpnservice.model.IpGeolocation;



import java.util.ArrayList;






import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/** Runs one of several small deferred tasks, chosen by {@code kind}. */
public final class DispatchRunnable implements Runnable {
    /**
     * The meaning of first and second depends on kind. Each case casts them to the types it
     * expects, so a mismatched pair throws ClassCastException when the task runs.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The caller must pair kind with the argument types that the matching case in run() casts to.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override // java.lang.Runnable
    public final void run() {
        Object saveOutcome;
        // Every case returns, so no case falls through. Any kind outside 0 to 28 takes the default
        // branch, which expects a ya.q_2 and a String.
        switch (this.kind) {
            case 13:
                ((Function1) this.first).invoke((IpGeolocation) this.second);
                return;
            case 15:
                ArrayList recentServers = (ArrayList) this.first;
                Context context2 = (Context) this.second;
                try {
                    // apply() writes in the background, so disk errors are not seen here. The
                    // catch covers serialisation and the preference edit only.
                    String json = new Gson().toJson(recentServers);
                    context2.getSharedPreferences("vpn_connection_state", 0).edit().putString("recent_servers", json).apply();
                    return;
                } catch (Exception saveServersError) {
                    AppLog.e("Error saving recent servers: ", saveServersError.getMessage(), "HomeFragment");
                    return;
                }
        }
    }


}
