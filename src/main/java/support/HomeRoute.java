/*
 * Field-less route whose equals is inherited identity, so comparisons work only against INSTANCE.
 */
package support;

import route.ReminderPrefs;

public final class HomeRoute extends ReminderPrefs {
    public static final HomeRoute INSTANCE = new HomeRoute();
}
