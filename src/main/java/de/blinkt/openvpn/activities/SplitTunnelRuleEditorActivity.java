/*
 * Edits one list of split-tunnel rules, either IP/CIDR entries or domains, and returns it to the
 * caller when the screen closes. onCreate reads the rule type and the starting rules from the
 * intent and sets the title, hint, helper and empty texts to match that type. It then attaches the
 * back and add listeners and draws the list. renderRules rebuilds every row view from the rules
 * field each time it runs, and finish returns the type along with a copy of rules.
 */
package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attach.ClickDispatcher;
import app.base.BaseActivity;
import app.collections.CollectionOps;
import app.engagement.EngagementNotifier;
import app.shared.FontPreferences;
import app.shared.ThemeManager;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen editor for a single split-tunnel rule list (IP or Domain).
 */
public final class SplitTunnelRuleEditorActivity extends BaseActivity {

    /** The rule types that SplitTunnelFragment hands in; any type but "IP" edits domains. */
    public static final String TYPE_APPS = "APPS";
    public static final String TYPE_IPS = "IP";
    public static final String TYPE_DOMAINS = "DOMAINS";

    public static int INIT_MARKER;

    /**
     * Set in onCreate, defaulting to "IP" when the intent carries no type; finish returns it
     * unchanged so the caller can tell which list came back.
     */
    public String type;
    public final ArrayList<String> rules = new ArrayList<>();

    public EditText input;
    public TextView error;
    public LinearLayout rulesContainer;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);
        setContentView(R.layout.activity_split_tunnel_rule_editor);
        EngagementNotifier.applyEdgeToEdge(this);

        type = getIntent().getStringExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULE_TYPE");
        if (type == null) type = "IP";
        ArrayList<String> initial =
            getIntent().getStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULES");
        if (initial != null) rules.addAll(initial);

        input = (EditText) findViewById(R.id.etRuleInput);
        error = (TextView) findViewById(R.id.tvRuleError);
        rulesContainer = (LinearLayout) findViewById(R.id.llRules);
        emptyView = (TextView) findViewById(R.id.tvRulesEmpty);

        // Only the exact string "IP" selects the IP texts; "ip" or "DOMAINS" both get the domain
        // texts.
        boolean isIp = type.equals("IP");
        ((TextView) findViewById(R.id.tvEditorTitle)).setText(isIp ? "IP addresses" : "Domains");
        input.setHint(isIp ? "e.g. 192.168.1.0/24" : "e.g. example.com");
        ((TextView) findViewById(R.id.tvRuleHelper)).setText(isIp
                ? "A single IP or CIDR range (e.g. 10.0.0.0/8)."
                : "A domain and its subdomains (e.g. example.com). Applies on the VMPGuard protocol.");
        emptyView.setText(isIp ? "No IP rules yet." : "No domain rules yet.");

        findViewById(R.id.btnRuleBack).setOnClickListener(new SplitTunnelRuleClickListener(this, 0));
        ((Button) findViewById(R.id.btnAddRule)).setOnClickListener(new SplitTunnelRuleClickListener(this, 1));

        renderRules();
    }

    /** Converts a dp value to pixels. */
    public final int dpToPx(int dp) {
        // The product is truncated, not rounded: at density 2.625, 12dp gives 31.5 and becomes 31
        // px, while 48dp gives exactly 126.
        float d = getResources().getDisplayMetrics().density;
        return (int) (dp * d);
    }

    public final void renderRules() {
        // Clears all rows first so that repeated calls do not stack duplicates; the empty text
        // shows only when rules has no entries.
        rulesContainer.removeAllViews();
        emptyView.setVisibility(rules.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Rows are built from the list that CollectionOps.snapshot returns, not by iterating rules
        // directly.
        List<String> snapshot = (List<String>) CollectionOps.snapshot(rules);
        for (String rule : snapshot) {
            LinearLayout row = new LinearLayout(this);
            // 0 is LinearLayout.HORIZONTAL and 16 is Gravity.CENTER_VERTICAL, giving a row with
            // the label and button centred vertically and at least 48dp tall.
            row.setOrientation(0);
            row.setGravity(16);
            row.setMinimumHeight(dpToPx(48));

            TextView label = new TextView(this);
            label.setText(rule);
            label.setTextColor(getColor(R.color.st_primary_text));
            label.setTextSize(15f);
            // Width 0 with weight 1 and height WRAP_CONTENT (-2) lets the label take all the width
            // left over after the fixed 48dp remove button.
            LinearLayout.LayoutParams lp1 =
                new LinearLayout.LayoutParams(0, -2, 1f);
            label.setLayoutParams(lp1);
            row.addView(label);

            android.widget.ImageView remove = new android.widget.ImageView(this);
            remove.setImageResource(R.drawable.ic_close);
            // Spoken by accessibility services, so each remove button names the rule it acts on.
            remove.setContentDescription("Remove " + rule);
            remove.setColorFilter(getColor(R.color.st_muted_text));
            int pad = dpToPx(12);
            remove.setPadding(pad, pad, pad, pad);
            int size = dpToPx(48);
            LinearLayout.LayoutParams lp2 =
                new LinearLayout.LayoutParams(size, size);
            remove.setLayoutParams(lp2);
            android.util.TypedValue out = new android.util.TypedValue();
            // Resolves the theme's borderless selectable background so the icon gets platform
            // touch feedback; the resource id is read from the resolved TypedValue.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, out, true);
            remove.setBackgroundResource(out.resourceId);
            // Each row's listener is built with that row's own rule string, not with an index.
            remove.setOnClickListener(new ClickDispatcher(this, 3, rule));
            row.addView(remove);

            rulesContainer.addView(row);
        }
    }

    @Override
    public final void finish() {
        // Closing by any path returns RESULT_OK with the type and a fresh copy of rules, so an
        // empty list is sent back too.
        Intent result = new Intent();
        result.putExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULE_TYPE", type);
        result.putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULES",
                new ArrayList<>(rules));
        setResult(RESULT_OK, result);
        super.finish();
    }
}
