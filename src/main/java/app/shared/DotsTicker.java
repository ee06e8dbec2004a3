/*
 * Runnable behind DotsAnimator's two loops, with behaviour chosen by mode. Mode 1 (cycleTicker)
 * appends 0 to 3 dots to baseText; mode 0 (ellipsisTicker) rewrites whatever trailing dots the
 * view already shows. Each tick reposts itself on the owner's handler after 400 ms while its
 * mode's flag is set. When the view has been collected, the tick stops the owner instead.
 */
package app.shared;

import android.widget.TextView;

import kotlin.text.StringsKt;

public final class DotsTicker implements Runnable {
    public final int mode;
    public final DotsAnimator owner;

    public DotsTicker(DotsAnimator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextView view = (TextView)owner.viewRef.get();
                if (view == null) {
                    owner.stopAnimating();
                } else {
                    String cleaned;
                    CharSequence text = view.getText();
                    String currentText = text != null ? text.toString() : null;
                    if (currentText == null) {
                        currentText = "";
                    }
                    // Strips trailing '.', '…' and spaces. The text is rewritten only if something
                    // was stripped and something remains: "Loading…" with dotCount 0 becomes
                    // "Loading.", and dotCount then runs 1, 2, 3, 1. Text without trailing dots is
                    // left alone.
                    cleaned = StringsKt.trimEnd(currentText, '.', '\u2026', ' ');
                    if (cleaned.length() > 0 && cleaned.length() < currentText.length()) {
                        owner.dotCount = owner.dotCount % 3 + 1;

                        view.setText(cleaned + StringsKt.repeat(".", owner.dotCount));
                    }
                    if (owner.stopRequested) {
                        owner.handler.postDelayed(this, 400L);
                    }
                }
                return;
            default:
                TextView view2 = (TextView)owner.viewRef.get();
                if (view2 == null) {
                    owner.stopAnimating();
                } else {
                    // Cycles dotCount 0, 1, 2, 3, 0. With baseText "Connecting", the view shows
                    // "Connecting.", "Connecting..", "Connecting..." and then "Connecting" again.
                    owner.dotCount = (owner.dotCount + 1) % 4;
                    view2.setText(owner.baseText + StringsKt.repeat(".", owner.dotCount));
                    if (owner.running) {
                        owner.handler.postDelayed(this, 400L);
                    }
                }
                return;
        }
    }
}
