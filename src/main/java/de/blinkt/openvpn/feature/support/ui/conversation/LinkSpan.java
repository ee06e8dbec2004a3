/*
 * Clickable text span that draws its text in the given color with an underline and opens its URL
 * when tapped. The tap first tries a Custom Tabs intent and falls back to a plain ACTION_VIEW
 * intent.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final String url;
    public final int color;

    public LinkSpan(String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        zi.h linkPattern = LinkParser.LINK_PATTERN;
        Context context = view.getContext();
        String url = this.url;
        // Uri.parse does not validate, so a malformed url is not rejected here.
        Uri uri = Uri.parse(url);
        try {
            c2.b_2 builder = new c2.b_2();
            ((Intent) builder.b).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            Intent intent = (Intent) builder.a().A;
            intent.setData(uri);
            context.startActivity(intent, null);
            return;
        } catch (ActivityNotFoundException e) {
            // Нет ни одного браузера — открываем обычным VIEW; если и его нет — гасим тихо.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {}
            return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(true);
    }
}
