// FeedbackManager's lines that wait on classes still missing or left out: the churn channel
// receiver (FeedbackChannelReceiver: another version's app.events.AppEvents) and the start and
// stop notices (VpnTask 14 and 15, in VpnTaskPending) and the handler's provider
// (providers.ValueProvider kind 24, missing).
// This file is on left-out.txt; each piece goes back at its place when its classes come in.

import app.ui.click.VpnTask;

// --
import providers.ValueProvider;

// --
            Throwable a = bi.i_2.a(result);
// --
            FeedbackChannelReceiver feedbackChannelReceiver = new FeedbackChannelReceiver(2, null);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, feedbackChannelReceiver);

// --
    public static void notifyStarted(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Posts VpnTask kind 15 with the application context, so the queued task does not keep the
        // caller's context.
        getHandler().post(new VpnTask(applicationContext, 15));
    }

    public static void notifyStopped(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Same as notifyStarted but with task kind 14.
        getHandler().post(new VpnTask(applicationContext, 14));
    }


// --
        ValueProvider valueProvider = new ValueProvider(24);
        Lazy lazyHandler = LazyKt.lazy(valueProvider);
