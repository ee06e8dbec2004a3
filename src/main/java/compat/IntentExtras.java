package compat;

import android.content.Intent;

/** Typed reads of an Intent's extras on Android 13 and later. */
public final class IntentExtras {
    private IntentExtras() {
    }

    /** The package installer's confirmation prompt carried under EXTRA_INTENT, or null. */
    public static Intent getConfirmIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
