// Stand-in for the OpenVPN core library's OpenVPNStatusService (not served by any registry): holds
// the passwords that the launch screen asked for, per profile, for this process.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

public class OpenVPNStatusService extends Service {
    static final ConcurrentHashMap<String, String> cachedPasswords = new ConcurrentHashMap<>();

    private final IServiceStatus.Stub binder = new IServiceStatus.Stub() {
        @Override
        public void setCachedPassword(String uuid, int type, String password) {
            cachedPasswords.put(uuid + ":" + type, password);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
