/*
 * Runnable that redraws the trailing dots of a loading label through the main-thread handler of a
 * LoadingTextAnimator, re-posting itself every 400 ms while a flag on the animator stays true.
 * Mode 0 re-dots whatever text the view shows now, and every other mode adds dots to the
 * animator's stored text. Both modes read and write the animator's public dotCount, and both call
 * stopAnimating once the weakly held view has been collected.
 */
package app.core;

import android.widget.TextView;
import kotlin.Triple;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DotsAnimationTask implements Runnable {
    public final int caseIndex;
    public final LoadingTextAnimator animator;

    public DotsAnimationTask(LoadingTextAnimator animator, int caseIndex) {
        this.caseIndex = caseIndex;
        this.animator = animator;
    }

    @Override
    public final void run() {
        int mode = this.caseIndex;
        LoadingTextAnimator loadingTextAnimator = this.animator;
        switch (mode) {
            case 0:
                final TextView view = (TextView) loadingTextAnimator.viewRef.get();
                if (view == null) {
                    loadingTextAnimator.stopAnimating();
                } else {
                    CharSequence text = view.getText();
                    String current = text != null ? text.toString() : null;
                    if (current == null) {
                        current = "";
                    }
                    // Strips any run of '.', '…' and spaces at the end, so "Loading..." becomes
                    // "Loading".
                    final String stripTrailingDots = StringsKt.trimEnd(current, '.', '\u2026', ' ');
                    // Rewrites only when something was stripped and text remains, so a label with
                    // no trailing dots, or made only of dots, is left alone.
                    if (stripTrailingDots.length() > 0 && stripTrailingDots.length() < current.length()) {
                        // Cycles 1, 2, 3, 1: from 3 it gives (3 % 3) + 1 = 1, so at least one dot
                        // is always shown.
                        loadingTextAnimator.dotCount = (loadingTextAnimator.dotCount % 3) + 1;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(stripTrailingDots);
                        stringBuilder.append(StringsKt.repeat(".", loadingTextAnimator.dotCount));

                        view.setText(stringBuilder.toString());
                    }
                    // Mode 0 goes on only while animating is true, and stopAnimating clears it.
                    if (loadingTextAnimator.animating) {
                        loadingTextAnimator.handler.postDelayed(this, 400L);
                    }
                }
                break;
            default:
                final TextView targetView = (TextView) loadingTextAnimator.viewRef.get();
                if (targetView == null) {
                    loadingTextAnimator.stopAnimating();
                } else {
                    // Cycles 0 to 3: from 3 it gives (3 + 1) % 4 = 0, so one tick shows the bare
                    // text.
                    loadingTextAnimator.dotCount = (loadingTextAnimator.dotCount + 1) % 4;
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(loadingTextAnimator.text);
                    stringBuilder2.append(StringsKt.repeat(".", loadingTextAnimator.dotCount));

                    targetView.setText(stringBuilder2.toString());
                    // stopAnimating clears scheduled and removes pending posts, which ends this
                    // loop.
                    if (loadingTextAnimator.scheduled) {
                        loadingTextAnimator.handler.postDelayed(this, 400L);
                    }
                }
                break;
        }
    }
}
