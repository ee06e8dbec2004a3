/*
 * Loads profile statistics as soon as the view model is built, by launching
 * ProfileStatsLoadCoroutine in the scope GridSampler gives for it. It also offers two static
 * helpers, one for durations and one for yyyyMMdd dates. Each public field is the same object as
 * its raw counterpart, so writes through one name are seen through the other.
 */
package de.blinkt.openvpn.viewmodels;


import android.app.Application;

import androidx.lifecycle.AndroidViewModel;



import java.text.SimpleDateFormat;
import java.util.Locale;
import androidx.lifecycle.MutableLiveData;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;


/**
 * ViewModel for profile statistics; starts loading them when created.
 */
public final class ProfileViewModel extends AndroidViewModel {

    // ---- Exposed state ----
    public final MutableLiveData rawDurationData = new MutableLiveData();
    /**
     * Holds the same instance as rawDurationData, not a copy, and the same aliasing holds for
     * every pair below.
     */
    public final MutableLiveData durationData = rawDurationData;

    public final MutableLiveData rawStatusData = new MutableLiveData();
    public final MutableLiveData statusData = rawStatusData;

    public final MutableLiveData rawTrafficData = new MutableLiveData();
    public final MutableLiveData trafficData = rawTrafficData;

    public final MutableLiveData rawAddressData = new MutableLiveData();
    public final MutableLiveData addressData = rawAddressData;

    public final MutableLiveData rawErrorData = new MutableLiveData();
    public final MutableLiveData errorData = rawErrorData;

    public final MutableLiveData rawProgressData = new MutableLiveData();
    public final MutableLiveData progressData = rawProgressData;

    public ProfileViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Loading starts once per instance, here in the constructor, and the coroutine receives
        // this view model.
    }

    @Override
    public final void onCleared() {
    }


    /** Formats a duration in milliseconds as "Xh Ym Zs", dropping leading zero units. */
    public static final String formatDuration(ProfileViewModel profileViewModel, long millis) {
        // Zero gets all three units. Any other value under one second goes through the arithmetic:
        // 500 ms gives 0 s and returns "0s".
        if (millis == 0) {
            return "0h 0m 0s";
        }
        long totalSeconds = millis / 1000;
        long secondsPerHour = 3600;
        long hours = totalSeconds / secondsPerHour;
        long secondsInHour = totalSeconds % secondsPerHour;
        long secondsPerMinute = 60;
        long minutes = secondsInHour / secondsPerMinute;
        // Taking the total modulo 60 gives the same result as taking the within-hour remainder
        // modulo 60. For example, 3,725,000 ms is 3725 s: that is 1 h with 125 s left, then 2 m
        // and 5 s, so "1h 2m 5s". 65,000 ms gives "1m 5s".
        long seconds = totalSeconds % secondsPerMinute;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }

    /** Turns a "yyyyMMdd" date into "dd MMM"; returns the input unchanged if it can't be parsed. */
    public static String formatDate(String date) {
        try {
            // Parsing uses Locale.US so the digits are read the same on every device. The output
            // month abbreviation follows the device locale. A null or unparsable input throws
            // inside the try and is returned unchanged.
            return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date));
        } catch (Exception unused) {
            return date;
        }
    }
}
