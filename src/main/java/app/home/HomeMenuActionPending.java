// HomeMenuAction's modes that wait: 0 refer a friend, 2 split tunnel, 3 dark web, 4 auto-connect (the variant-A
// home's showFragment, the overlay host, is missing) and 1 (HomeOverlayController is missing). This file is on
// left-out.txt; the cases go back into invoke()'s switch, before the default, when their classes come in.
import de.blinkt.openvpn.fragments.AutoConnectFragment;
import de.blinkt.openvpn.fragments.IxroLixFragment;
import de.blinkt.openvpn.fragments.ReferFriendFragment;
import de.blinkt.openvpn.fragments.SplitTunnelFragment;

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
            case 2: {
                SplitTunnelFragment splitTunnelFragment = new SplitTunnelFragment();
                homeVariantAFragment.showFragment(splitTunnelFragment, false, "SplitTunnel");
                break;
            }
            case 3: {
                IxroLixFragment ixroLixFragment = new IxroLixFragment();
                homeVariantAFragment.showFragment(ixroLixFragment, false, "IxroLix");
                break;
            }
            case 4: {
                AutoConnectFragment autoConnectFragment = new AutoConnectFragment();
                homeVariantAFragment.showFragment(autoConnectFragment, false, "AutoConnect");
                break;
            }
