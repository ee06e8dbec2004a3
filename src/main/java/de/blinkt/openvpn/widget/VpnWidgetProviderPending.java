/*
 * The lines of de.blinkt.openvpn.widget.VpnWidgetProvider that wait on app.vpn.ui.WidgetActionTask
 * (still left out: its notification request code, server list and widget helper names are another
 * version's), moved here unchanged. This file is on left-out.txt; they go back at the place named
 * when it comes in.
 */
package de.blinkt.openvpn.widget;

import app.vpn.ui.WidgetActionTask;

// onReceive, in the switch on the action, after the ACTION_WIDGET_DISCONNECT case
                    case "de.blinkt.openvpn.widget.ACTION_WIDGET_SET_PROTOCOL": {
                        String proto = intent.getStringExtra("proto");
                        // A missing or unsupported proto is ignored without any action.
                        if (proto != null) {
                            if (!supportedProtocols.contains(proto)) {
                                proto = null;
                            }
                            if (proto == null) {
                                return;
                            }
                            runAsync(new WidgetActionTask(this, context, proto));
                        }
                        return;
                    }
