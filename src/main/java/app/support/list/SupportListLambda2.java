/*
 * Function1 whose kind selects its job. Kind 0 builds a SupportListViewModel from the located
 * repository and a SupportKeyProvider over the stored context. Kind 1 maps a Server to its batch
 * id, and other kinds throw.
 */
package app.support.list;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.vpnservice.model.Server;
import app.support.SupportKeyProvider;
import app.support5.SupportRepository;
import app.support5.SupportRepositoryLocator;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SupportListLambda2 implements Function1 {
  public final int kind;
  public final Context context;

  public SupportListLambda2(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override
  public final Object invoke(Object p0) {
    switch (kind) {
      case 0: {
        CreationExtras it = (CreationExtras) p0;
        Intrinsics.checkNotNullParameter(it, "$this$initializer");
        // Calling getClass on the locator throws NullPointerException if that field is null,
        // before the repository is fetched.
        SupportRepository.locator.getClass();
        SupportRepository repo = SupportRepositoryLocator.getRepository();
        Context ctx = context;
        SupportKeyProvider keys = new SupportKeyProvider(ctx, 4);
        return new de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel(repo, keys);
      }
      case 1: {
        Server server = (Server) p0;
        Intrinsics.checkNotNullParameter(server, "it");
        Intrinsics.checkNotNullParameter(context, "ctx");
        // The lookup is logged with the server name and batch id, and the returned batch id may be
        // null.
        Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + server.getName() + ") → " + server.getBatchId());
        return server.getBatchId();
      }
    }
    // The feedback kind waits in SupportListLambda2Pending.
    throw new IllegalArgumentException("kind " + kind);
  }
}
