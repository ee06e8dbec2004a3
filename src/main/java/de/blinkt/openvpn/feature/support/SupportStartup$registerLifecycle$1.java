/*
 * Lifecycle observer that schedules refreshTask on the main thread two seconds after each onStart.
 * On onStop it cancels any refresh still pending and deactivates the shared OutboxSender.
 */
package de.blinkt.openvpn.feature.support;

import aj.t1_2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.e_2;

import app.outbox.OutboxSender;

import app.support.dispatch.TaskRunnable;

public final class SupportStartup$registerLifecycle$1 implements e_2 {
    public final OutboxSender outboxSender;
    public final Handler handler;
    public final TaskRunnable refreshTask;

    public SupportStartup$registerLifecycle$1(SupportStartup startup, Application application, OutboxSender outboxSender) {
        this.outboxSender = outboxSender;
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshTask = new TaskRunnable(startup, application, outboxSender);
    }

    @Override // androidx.lifecycle.e_2
    public void onStart(androidx.lifecycle.v_2 owner) {
        // If onStop arrives within the 2000 ms delay, the task is removed before it ever runs.
        this.handler.postDelayed(this.refreshTask, 2000L);
    }

    @Override // androidx.lifecycle.e_2
    public void onStop(androidx.lifecycle.v_2 owner) {
        this.handler.removeCallbacks(this.refreshTask);
        // Deactivate the sender and cancel its running job, if any.
        OutboxSender sender = this.outboxSender;
        // active, job and the job's cancellation all change together under sender.lock, so code
        // holding the same lock never sees the sender inactive while a job is still attached.
        synchronized (sender.lock) {
            sender.active = false;
            t1_2 job = sender.job;
            if (job != null) {
                job.c(null);
            }
            sender.job = null;
        }
    }
}
