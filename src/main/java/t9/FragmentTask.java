package t9;

import androidx.fragment.app.Fragment;

import app.home.ShareBubbleController;

/**
 * A repeating step of a fragment's helper, one kind a helper (a class the shrinker merged; only the
 * kind that a built caller makes is here). Kind 16: the share bubble's label is rebuilt every
 * delayMillis while the bubble shows, so its bonus countdown stays current.
 */
public final class FragmentTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Fragment fragment;

    public FragmentTask(Object owner, int kind, Fragment fragment) {
        this.owner = owner;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16: {
                ShareBubbleController bubble = (ShareBubbleController) owner;
                // hide() removes the pending tick; this check covers a tick already running.
                if (!bubble.visible || !fragment.isAdded()) return;
                bubble.refreshLabel();
                bubble.handler.postDelayed(this, bubble.delayMillis);
                break;
            }
        }
    }
}
