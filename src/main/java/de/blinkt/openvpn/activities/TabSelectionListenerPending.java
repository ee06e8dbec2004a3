// The first branch of TabSelectionListener.onSplashScreenExit, which waits on SplashExitSequence
// (left out); it goes back at the top of that method when the splash sequence comes in. This file
// is on left-out.txt.
package de.blinkt.openvpn.activities;

import callbacks.ActivityCallback;
import de.blinkt.openvpn.ui.splash.SplashExitSequence;

        // While the primer is pending and the activity is not finishing, the exit sequence plays
        // with its own callback, and the steps below are skipped.
        if (this.activity.notifPrimerPending && !this.activity.isFinishing()) {
            MainActivity mainActivity = this.activity;
            mainActivity.splashExitSequence = SplashExitSequence.Companion.play(mainActivity, provider, new ActivityCallback(mainActivity, 3));
            return;
        }
