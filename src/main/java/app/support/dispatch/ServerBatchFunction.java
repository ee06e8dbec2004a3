/*
 * Provides one of three single-argument actions bound to a context, chosen by kind. Kind 0 creates
 * a SupportListViewModel from the feedback API and a support store, kind 1 maps a server to its
 * batch id, and kind 2 (or any other value) launches a background job for a feedback directive.
 * The context captured at construction is reused on every call.
 */
package app.support.dispatch;

import android.content.Context;
import android.util.Log;

import checks.Intrinsics;
import coroutines.DispatcherSet;
import coroutines.Launcher;
import factory.CreationParams;
import feedback.FeedbackDirective;
import app.feedback.FeedbackOutcomeJob;
import app.feedback.FeedbackSheetController;
import functions.StateAction;
import lang.Unit;
import schedulers.BackgroundDispatcher;
import scopes.AppScope;
import storage.SupportStore;
import supportapi.FeedbackApi;
import supportapi.FeedbackApiProvider;

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import de.blinkt.openvpn.vpnservice.model.Server;

public final class ServerBatchFunction implements StateAction {

    /**
     * 0 builds the view model, 1 looks up batch ids, and any other value launches feedback work.
     */
    public final int kind;
    public final Context context;

    public ServerBatchFunction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // functions.StateAction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CreationParams creationParams = (CreationParams) obj;
                Intrinsics.checkParameterNotNull("$this$initializer", creationParams);
                FeedbackApi.Companion.getClass();
                // Each call creates a new view model with a new SupportStore (given 4 as its
                // second argument) and the API returned by FeedbackApiProvider.get().
                return new SupportListViewModel(FeedbackApiProvider.get(), new SupportStore(this.context, 4));
            case 1:
                Server server = (Server) obj;
                Intrinsics.checkParameterNotNull("it", server);
                Intrinsics.checkParameterNotNull("ctx", this.context);
                Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + server.getName() + ") → " + server.getBatchId());
                // The batch id is logged together with the server name and returned unchanged.
                return server.getBatchId();
            default:
                FeedbackDirective directive = (FeedbackDirective) obj;
                AppScope scope = FeedbackSheetController.scope;
                BackgroundDispatcher dispatcher = DispatcherSet.background;
                Context context = this.context;
                // Launched in FeedbackSheetController's scope on the background dispatcher, so
                // invoke returns Unit at once without waiting for the job.
                Launcher.launch(scope, dispatcher, 0, new FeedbackOutcomeJob(context, directive, null), 2);
                return Unit.INSTANCE;
        }
    }
}
