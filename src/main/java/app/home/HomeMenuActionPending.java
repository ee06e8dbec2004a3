// HomeMenuAction's modes that wait: 0 refer a friend, 4 auto-connect (the variant-A home's showFragment is its
// addOverlayFragment; AutoConnectFragment is left out, mode 0 has no caller in the build yet) and 1 (HomeOverlayController is missing). This file is on
// left-out.txt; the cases go back into invoke()'s switch, before the default, when their classes come in.
import de.blinkt.openvpn.fragments.AutoConnectFragment;
import de.blinkt.openvpn.fragments.ReferFriendFragment;

            case 0: {
                ReferFriendFragment referFriendFragment = new ReferFriendFragment();
                homeVariantAFragment.showFragment(referFriendFragment, false, "ReferFriend");
                break;
            }
            // Dismissing changes no screen, so this mode returns at once with the same result as
            // the others.
            case 1: {
                HomeOverlayController overlayController = homeVariantAFragment.overlayController;
                if (overlayController != null) {
                    overlayController.dismiss();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                AutoConnectFragment autoConnectFragment = new AutoConnectFragment();
                homeVariantAFragment.showFragment(autoConnectFragment, false, "AutoConnect");
                break;
            }
