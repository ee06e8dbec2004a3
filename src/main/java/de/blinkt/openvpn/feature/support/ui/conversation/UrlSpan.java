/*
 * Marks a URL inside text as a tappable link, drawn underlined in a given color. A tap tries a
 * Custom Tabs intent first, then a plain VIEW intent. If no app can handle either, the tap does
 * nothing.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import browser.TabsIntentBuilder;
import text.LinkPattern;

public final  class UrlSpan extends ClickableSpan {
    public final String url;

    public final int color;

    public UrlSpan(String url, int linkColor) {
        this.url = url;
        this.color = linkColor;
    }

    @Override
    public void onClick(View widget) {
        LinkPattern pattern = FeedbackSheetState.URL_PATTERN;
        Context context = widget.getContext();
        String url = this.url;
        Uri parse = Uri.parse(url);
        try {
            TabsIntentBuilder customTabs = new TabsIntentBuilder();
            ((Intent) customTabs.intent).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            Intent customTabsIntent = (Intent) customTabs.build().intent;
            customTabsIntent.setData(parse);
            // The options bundle is null, so the activity starts with the default transition.
            context.startActivity(customTabsIntent, null);
        } catch (ActivityNotFoundException e) {
            // No custom tabs handler: fall back to a plain view intent
            try {
                String action1 = "android.intent.action.VIEW";
                context.startActivity(new Intent(action1, parse));
            } catch (ActivityNotFoundException e1) {
                // No app can open the link
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(true);
    }
}
