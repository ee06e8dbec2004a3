/*
 * On every start of the lifecycle owner it observes, builds a VpnTask from the stored application
 * context and posts it to FeedbackManager's handler, so the task runs later instead of inside the
 * lifecycle callback.
 */
package de.blinkt.openvpn.feature.support.feedback;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.feedback.FeedbackManager;
import app.ui.click.VpnTask;

public final class ChurnWatcher$install$4$1$1 implements DefaultLifecycleObserver {
    public final Context $appContext;

    public ChurnWatcher$install$4$1$1(Context context) {
        FeedbackManager manager = FeedbackManager.INSTANCE;
        this.$appContext = context;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        FeedbackManager manager = FeedbackManager.INSTANCE;
        FeedbackManager.getHandler().post(new VpnTask(this.$appContext));
    }
}
