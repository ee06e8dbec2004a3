package vpn;

import android.content.Context;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.util.SharedLibraryLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * WireGuard's native part (libwg-go, which no JVM can load) for the tests: the served tunnel
 * library runs as it is, and its native calls keep the tunnels that are on, by handle, with the
 * settings that the library hands them. Needs the library's package instrumented.
 */
public final class ShadowWgGo {
    public static final Map<Integer, String> tunnels = new ConcurrentHashMap<>();
    private static final AtomicInteger handles = new AtomicInteger();

    @Implements(SharedLibraryLoader.class)
    public static class Loader {
        @Implementation
        public static void loadSharedLibrary(Context context, String libName) {
        }
    }

    @Implements(GoBackend.class)
    public static class Backend {
        @Implementation
        protected static int wgTurnOn(String ifName, int tunFd, String settings) {
            int handle = handles.incrementAndGet();
            tunnels.put(handle, settings);
            return handle;
        }

        @Implementation
        protected static void wgTurnOff(int handle) {
            tunnels.remove(handle);
        }

        @Implementation
        protected static String wgGetConfig(int handle) {
            return tunnels.getOrDefault(handle, "");
        }

        @Implementation
        protected static int wgGetSocketV4(int handle) {
            return -1;
        }

        @Implementation
        protected static int wgGetSocketV6(int handle) {
            return -1;
        }

        @Implementation
        protected static String wgVersion() {
            return "stand-in";
        }
    }
}
