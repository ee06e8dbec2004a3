/*
 * The lines of SplitTunnelSettingsActivity and SplitTunnelRuleEditorActivity that wait on
 * EngagementNotifier.applyEdgeToEdge (its insets listener, app.shared.TypedDispatcher kind 0, is
 * still left out), moved here unchanged. This file is on left-out.txt; each line goes back at the
 * place named when it comes in.
 */
package de.blinkt.openvpn.activities;

import app.engagement.EngagementNotifier;

// SplitTunnelSettingsActivity.onCreate, after FontPreferences.applyTheme(this);
        EngagementNotifier.applyEdgeToEdge(this);

// SplitTunnelRuleEditorActivity.onCreate, after setContentView(R.layout.activity_split_tunnel_rule_editor);
        EngagementNotifier.applyEdgeToEdge(this);
