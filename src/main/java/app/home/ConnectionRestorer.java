/*
 * Rebuilds the home screen's connection UI after binding to the VPN service, then unbinds, so each
 * bind is a one-shot check. When the binder carries a live service and VpnConnectionService
 * reports a connection, the saved protocol, pause flag, server name and country code are read from
 * the preferences and pushed into the fragment's fields and views, and into the shared
 * MultiProtocolManager protocol. Otherwise it either keeps a connected UI recovered from
 * preferences while the system VPN is still up, or resets every panel to the disconnected layout.
 * A required layout or status view that is null makes the callback throw.
 */
package app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import vpn.state.ConnectedServerStore;

import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService;

import io.securevpn.android.R;

import logging.LogHelper;

import network.VpnState;

import app.vpn.MultiProtocolManager;

import app.servers.util.ServerHelper;

import autoconnect.VpnServiceBinder;

public final class ConnectionRestorer implements ServiceConnection {

    /**
     * Fragment whose fields and views are rewritten; its views must already exist, since a missing
     * required one ends the callback with a throw.
     */
    public final HomeFragment fragment;

    /**
     * Source of connected_protocol, is_paused, server_name and country_code; is_paused may also be
     * written back as false.
     */
    public final SharedPreferences preferences;

    /**
     * Context the connection is unbound from once the callback finishes.
     */
    public final Context context;

    public ConnectionRestorer(HomeFragment homeFragment, SharedPreferences sharedPreferences, Context context) {
        this.fragment = homeFragment;
        this.preferences = sharedPreferences;
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        HomeFragment homeFragment = this.fragment;
        Context context = this.context;
        // When y() is false, nothing is restored: the binding is dropped at once, and a Throwable
        // from unbinding is caught so the callback still returns quietly.
        if (!homeFragment.y()) {
            try {
                context.unbindService(this);
                return;
            } catch (Throwable th) {
                ri.w_2.g(th);
                return;
            }
        }
        VpnServiceBinder vpnServiceBinder;
        // Any other binder type leaves vpnServiceBinder null, which makes connected false and
        // sends control to the disconnected branch.
        if (iBinder instanceof VpnServiceBinder) {
            vpnServiceBinder = (VpnServiceBinder) iBinder;
        } else {
            vpnServiceBinder = null;
        }
        // Both checks must pass: a bound service instance is not enough while the static
        // isConnected() is false, and isConnected() alone is not enough without the service.
        boolean connected = (vpnServiceBinder != null ? vpnServiceBinder.service : null) != null
                && VpnConnectionService.isConnected();
        SharedPreferences sharedPreferences = this.preferences;
        if (connected) {
            String protocol = sharedPreferences.getString("connected_protocol", null);
            // A null name, or one that i0 rejects, skips all protocol handling; an accepted name
            // is stored on the fragment and shown in tvProtocol.
            boolean hasProtocol = protocol != null && !zi.k_2.i0(protocol);
            if (hasProtocol) {
                homeFragment.connectedProtocol = protocol;
                VpnProtocol fromWire = VpnProtocol.Companion.fromWire(protocol);
                if (fromWire != null) {
                    MultiProtocolManager multiProtocolManager = MultiProtocolManager.INSTANCE;
                    // The shared protocol is set only when none is set yet, so a choice already
                    // held by MultiProtocolManager wins; a name that fromWire cannot map gives
                    // null and is ignored.
                    if (MultiProtocolManager.currentProtocol == null) {
                        MultiProtocolManager.currentProtocol = fromWire;
                    }
                }
                TextView textView = homeFragment.tvProtocol;
                if (textView != null) {
                    textView.setText(HomeFragment.protocolDisplayName(protocol));
                }
            }
            boolean paused = sharedPreferences.getBoolean("is_paused", false);
            homeFragment.isPaused = paused;
            if (paused) {
                // A pause with no saved protocol is kept, since there is no protocol to test.
                if (hasProtocol) {
                    // A persisted pause only applies to OpenVPN connections
                    if (!zi.t_2.S(protocol, "openvpn")) {
                        LogHelper.info("Ignoring persisted is_paused for non-OpenVPN proto=", protocol, " (Bug 2)", "HomeFragment");
                        homeFragment.isPaused = false;
                        // Clearing the stored flag as well stops the same stale pause from being
                        // read on the next restore.
                        sharedPreferences.edit().putBoolean("is_paused", false).apply();
                    }
                }
            }
            // Reads the field rather than paused, because the check above may have cleared it.
            if (homeFragment.isPaused) {
                TextView textView2 = homeFragment.tvConnectionStatus;
                if (textView2 != null) {
                    textView2.setText("Paused");
                    TextView textView3 = homeFragment.tvConnectionStatus;
                    if (textView3 != null) {
                        textView3.setTextColor(resolveStatusColor(homeFragment.requireContext()));
                        View view = homeFragment.connectedInfoPanel;
                        if (view != null) {
                            // Paused: the status reads Paused, the info panel is hidden (8 is
                            // View.GONE) and protected UI is switched off; a null status view
                            // makes the callback throw.
                            view.setVisibility(8);
                        }
                        homeFragment.setProtectedUi(false);
                    } else {
                        ri.k_2.F("tvConnectionStatus");
                        throw null;
                    }
                } else {
                    ri.k_2.F("tvConnectionStatus");
                    throw null;
                }
            } else {
                TextView textView4 = homeFragment.tvConnectionStatus;
                if (textView4 != null) {
                    // Active connection: the status reads Connected, the info panel is shown (0 is
                    // View.VISIBLE), protected UI is on and the connecting UI is off.
                    textView4.setText("Connected");
                    TextView textView5 = homeFragment.tvConnectionStatus;
                    if (textView5 != null) {
                        textView5.setTextColor(resolveStatusColor(homeFragment.requireContext()));
                        View view2 = homeFragment.connectedInfoPanel;
                        if (view2 != null) {
                            view2.setVisibility(0);
                        }
                        homeFragment.setProtectedUi(true);
                        homeFragment.setConnectingUi(false);
                    } else {
                        ri.k_2.F("tvConnectionStatus");
                        throw null;
                    }
                } else {
                    ri.k_2.F("tvConnectionStatus");
                    throw null;
                }
            }
            String string = sharedPreferences.getString("server_name", null);
            String string2 = sharedPreferences.getString("country_code", null);
            // Switches to the connected layout in either pause state: unprotected and connecting
            // are hidden and connected is shown; each of the three views must exist or the
            // callback throws.
            View view3 = homeFragment.layoutUnprotected;
            if (view3 != null) {
                view3.setVisibility(8);
                View view4 = homeFragment.layoutConnecting;
                if (view4 != null) {
                    view4.setVisibility(8);
                    View view5 = homeFragment.layoutConnected;
                    if (view5 != null) {
                        view5.setVisibility(0);
                        homeFragment.setProtectedUi(true);
                        // Server info is restored only for a non-empty name; the country code may
                        // be null. updateConnectedInfo takes the country code before the name, and
                        // the store keeps the code together with the current pause flag. With no
                        // name, the info is cleared with nulls.
                        if (string != null && string.length() != 0) {
                            Log.e("HomeFragment", "Restoring with serverName=" + string + " and countryCode=" + string2);
                            ServerHelper.updateConnectedInfo(homeFragment, string2, string);
                            ConnectedServerStore.save(homeFragment.connectionState, string2, homeFragment.isPaused);
                        } else {
                            Log.e("HomeFragment", "restoreConnectionState: No serverName found in preferences");
                            ServerHelper.updateConnectedInfo(homeFragment, null, null);
                        }
                        Log.e("HomeFragment", "Restored connected state with verified VPN connection");
                    } else {
                        ri.k_2.F("layoutConnected");
                        throw null;
                    }
                } else {
                    ri.k_2.F("layoutConnecting");
                    throw null;
                }
            } else {
                ri.k_2.F("layoutUnprotected");
                throw null;
            }
        } else {
            // Service not connected: if the system still reports an active VPN and
            // restoreConnectedUiFromPrefs returns true, the recovered UI is left untouched; a null
            // context or a false result falls through to the reset.
            Context n = homeFragment.getContext();
            if ((n != null && VpnState.isSystemVpnActive(n)) && HomeFragment.restoreConnectedUiFromPrefs(homeFragment)) {
                Log.i("HomeFragment", "🚑 restoreConnectionState: OS VPN active — recovered connected UI from prefs (no clobber)");
            } else {
                // Reset to disconnected: connection info is cleared, the connected and connecting
                // layouts are hidden and unprotected is shown, each of which must exist.
                homeFragment.updateConnectionInfo(null, null, false, false);
                View view6 = homeFragment.layoutConnected;
                if (view6 != null) {
                    view6.setVisibility(8);
                    View view7 = homeFragment.layoutConnecting;
                    if (view7 != null) {
                        view7.setVisibility(8);
                        View view8 = homeFragment.layoutUnprotected;
                        if (view8 != null) {
                            view8.setVisibility(0);
                            View view9 = homeFragment.connectedInfoPanel;
                            if (view9 != null) {
                                view9.setVisibility(8);
                            }
                            Log.e("HomeFragment", "Found stale connection state, resetting to disconnected");
                        } else {
                            ri.k_2.F("layoutUnprotected");
                            throw null;
                        }
                    } else {
                        ri.k_2.F("layoutConnecting");
                        throw null;
                    }
                } else {
                    ri.k_2.F("layoutConnected");
                    throw null;
                }
            }
        }
        // Reached from both branches that finish without throwing, so the service is released once
        // the UI has been restored.
        context.unbindService(this);
    }

    // Theme's secondary brand color, falling back to accent blue
    private static int resolveStatusColor(Context themedContext) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed; a colour resource gives a non-zero
        // resourceId and is loaded with getColor, while an inline colour has resourceId 0 and its
        // ARGB value sits in data.
        if (themedContext.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, value, true)) {
            int resourceId = value.resourceId;
            return resourceId != 0 ? themedContext.getColor(resourceId) : value.data;
        }
        return themedContext.getColor(R.color.accent_blue);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
