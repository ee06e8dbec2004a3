package app.support.list;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.vpnservice.model.Server;
import app.feedback.DismissFeedbackSheet;
import app.feedback.FeedbackOutcome;
import app.feedback.MileBex;
import qi.l_2;
import ri.k_2;
import s1.c_2;
import app.support.SupportKeyProvider;
import app.support5.SupportRepository;
import app.support5.SupportRepositoryLocator;

public final class SupportListLambda2 implements l_2 {
  public final int kind;
  public final Context context;

  public SupportListLambda2(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override
  public final Object invoke(Object p0) {
    // The kind decides what the argument is. 0 takes an initializer scope and builds the list view
    // model, 1 takes a Server and returns its batch id, and any other kind takes a
    // FeedbackOutcome.
    switch (kind) {
      case 0: {
        c_2 it = (c_2) p0;
        k_2.j("$this$initializer", it);
        SupportRepository.locator.getClass();
        SupportRepository repo = SupportRepositoryLocator.getRepository();
        Context ctx = context;
        // The keys are built from the context this lambda holds. SupportListAction passes the
        // application context here.
        SupportKeyProvider keys = new SupportKeyProvider(ctx, 4);
        return new de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel(repo, keys);
      }
      case 1: {
        Server server = (Server) p0;
        k_2.j("it", server);
        k_2.j("ctx", context);
        Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + server.getName() + ") → " + server.getBatchId());
        // This can be null, because servers may lack a batch id. The value logged is the one
        // returned.
        return server.getBatchId();
      }
      default: {
        FeedbackOutcome it = (FeedbackOutcome) p0;
        bj.l_2.o(MileBex.scope, bj.n0_2.b, 0, new DismissFeedbackSheet(context, it, null), 2);
        return ci.n_2.a;
      }
    }
  }
}
