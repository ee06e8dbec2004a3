// EngagementPrimer's case 0, which waits on the missing ue.ActivityDelegate (nothing in the tree
// builds an EngagementPrimer of kind 0); it goes back as the first case of invoke's switch when
// that class comes in. This file is on left-out.txt.
package de.blinkt.openvpn.activities;

            case 0:
                MainActivityHolder mainActivityHolder = MainActivity.slideTransition;
                return new ue.ActivityDelegate(mainActivity, new app.callbacks.DispatchingLambda(4, mainActivity));
