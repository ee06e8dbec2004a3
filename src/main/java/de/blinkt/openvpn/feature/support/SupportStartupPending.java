// SupportStartup's lines that wait on missing classes: the feedback API factory (xf.FeedbackApi,
// FeedbackApiConfig, FeedbackSender), app.outbox.OutboxSender's work scheduler and pass provider,
// app.tasks.Provider, ag.ContextBinding, the merged app.support.dispatch.TaskRunnable, and
// support.SupportPrefetch / SupportSync. This file is on left-out.txt; each piece goes back at
// the place named when its classes come in.
import app.tasks.Provider;
import app.tasks.ServiceLocator;
import ag.ContextBinding;
import app.outbox.OutboxSender;
import app.support.dispatch.TaskRunnable;
import app.widget.WidgetHelper;
import support.SupportPrefetch;
import support.SupportSync;
import xf.FeedbackApi;
import xf.FeedbackApiConfig;
import xf.FeedbackSender;

// initialize, in the main process, before the network callback is registered
                // Reads FeedbackSender's static state, which also initializes that class.
                WidgetHelper widgetHelper = FeedbackSender.widgetHelper;
                FeedbackApiConfig feedbackApiConfig = FeedbackApi.INSTANCE;
                Provider provider = new Provider(22, LazyKt.lazy(new ContextBinding(primary.getApplicationContext(), 7)));
                feedbackApiConfig.getClass();
                FeedbackApiConfig.factory = provider;
                ServiceLocator serviceLocator = OutboxSender.workScheduler;
                OutboxSender.passProvider = new Provider(18, primary);
                serviceLocator.start(primary);
                // Posting to the main looper runs the task on the main thread after the current
                // message has finished, not inline inside initialize.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 25, primary));

// initialize, at its end ("Reached whether or not the callback registration failed.")
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SupportPrefetch(primary, null));
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SupportSync(primary, null));
