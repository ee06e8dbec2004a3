/*
 * Supplies a shared date pattern and the single SharedPreferences file for daily-verse settings,
 * logging a debug message whenever that file is opened outside the main process.
 */
package syvetia;

import util.AppLog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.time.format.DateTimeFormatter;

public abstract class SyveTiaStore {
    /**
     * Compact year-month-day pattern with no separators, giving eight-digit stamps.
     */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    
    public SyveTiaStore() {
        super();
    }
    
    /**
     * Daily-verse preferences. Only the app's main process is expected to write them;
     * access from any other process is logged.
     */
    @org.jetbrains.annotations.NotNull()
    public static SharedPreferences getPrefs(@org.jetbrains.annotations.NotNull()
    Context context) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        // A null process name skips the check; the main process is the one whose name equals the
        // package name.
        if (processName != null && !processName.equals(context.getPackageName())) {
            AppLog.d("daily-verse prefs accessed from process '", processName, "' \u2014 single-writer violation",
                    "SyveTiaStore");
        }
        return context.getSharedPreferences("daily_verse_prefs", Context.MODE_PRIVATE);
    }
}
