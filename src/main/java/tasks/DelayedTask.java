package tasks;

import android.util.Log;

import app.vpn.OpenVpnEngine;

import java.io.File;

/**
 * A task the shrinker merged by kind (the captured object's type depends on it). Kind 1, run once
 * per process on the "ovpn-profile-purge" thread by the OpenVPN connect, deletes the profile files
 * ("*.vp") that earlier connects left in the app's files folder: each connect builds a new
 * temporary profile. The other kinds belong to classes that are not built yet.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            File[] stale = ((OpenVpnEngine) target).appContext.getFilesDir().listFiles((dir, name) -> name.endsWith(".vp"));
            int purged = 0;
            for (File file : stale == null ? new File[0] : stale) {
                if (file.delete()) purged++;
            }
            Log.i("OpenVpnEngine", "[VMP][ConnectFlow] purged " + purged + " stale profile file(s)");
        }
    }
}
