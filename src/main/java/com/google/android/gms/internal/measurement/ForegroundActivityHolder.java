package com.google.android.gms.internal.measurement;

import java.lang.ref.Reference;

/**
 * The app's holder of the most recently resumed Activity, which app.lifecycle.ActivityTracker
 * keeps (the shrinker moved it into this package; it is no part of the measurement library).
 */
public final class ForegroundActivityHolder {
    public static volatile Reference activityRef;

    private ForegroundActivityHolder() {}
}
