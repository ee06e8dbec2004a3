// SecurityScoreFragment's lines that wait on classes still missing (this file is on left-out.txt):
// the four checks' explainer screens (AutoConnectToVPNFragment, IxroLixMonitoringFragment,
// ActiveVpnConnectionFragment, CheckForUpdateFragment) and their tags. They go back at the place
// named when those come in.
package de.blinkt.openvpn.fragments

// onViewCreated, after the back button's listener
        optionRowAutoConnect.setOnClickListener {
            openSubScreen(AutoConnectToVPNFragment(), AUTO_CONNECT_FRAGMENT_TAG)
        }
        optionRowIxroLixMonitor.setOnClickListener {
            openSubScreen(IxroLixMonitoringFragment(), DARK_WEB_FRAGMENT_TAG)
        }
        optionRowVpn.setOnClickListener {
            openSubScreen(ActiveVpnConnectionFragment(), ACTIVE_VPN_FRAGMENT_TAG)
        }
        optionRowUpdateApp.setOnClickListener {
            openSubScreen(CheckForUpdateFragment(), CHECK_FOR_UPDATE_FRAGMENT_TAG)
        }

