// MainActivity's members and calls that wait on classes still left out of the build (this file is
// on left-out.txt). Each goes back into MainActivity, at the place named, when its classes come in.
package de.blinkt.openvpn.activities

import app.shared.TypedDispatcher
import de.blinkt.openvpn.ui.splash.SplashExitSequence
import flags.FeatureFlags

// Field (SplashExitSequence); ActivityCallback.invoke begins with `activity.splashExitSequence = null`.
    @JvmField var splashExitSequence: SplashExitSequence? = null

// onCreate, the permission launcher's callback (TypedDispatcher's merged interfaces):
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            TypedDispatcher(0).onActivityResult(it)
        }




// maybeRequestNotificationPrimer, last line (EngagementPrimer waits on EngagementNotifier, WhatsNewLaunchAction)
        EngagementPrimer(this, 1).invoke()
