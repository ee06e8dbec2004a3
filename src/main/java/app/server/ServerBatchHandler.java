package app.server;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import de.blinkt.openvpn.vpnservice.model.Server;

import app.milebex.MileBex;
import milebex.PromptBlock;
import app.milebex.SheetResult;



import app.support.ProfileFactory;

import app.widget.WidgetTask;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One handler whose behaviour depends on kind. The same object stands in for several
 * single-argument callbacks.
 */
public final class ServerBatchHandler implements Function1 {
    public final int kind;
    public final Context context;

    public ServerBatchHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Object batchId;
        // kind 0 expects a Server, kind 1 an s1.c_2, and anything else a SheetResult. A wrong
        // argument type fails the cast.
        switch (this.kind) {
            case 0:
                Server server = (Server) obj;
                Intrinsics.checkNotNullParameter(server, "it");
                Intrinsics.checkNotNullParameter(this.context, "ctx");
                // The batch id is logged before it is returned, so a null id logs as "null".
                Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + server.getName() + ") → " + server.getBatchId());
                batchId = server.getBatchId();
                break;
            case 1:
                Intrinsics.checkNotNullParameter((CreationExtras) obj, "$this$initializer");
                batchId = new SupportListViewModel(ProfileFactory.create(), new WidgetTask(this.context, 4));
                break;
            default:
                SheetResult sheetResult = (SheetResult) obj;
                BuildersKt.launch(MileBex.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PromptBlock(this.context, sheetResult, null));
                batchId = Unit.INSTANCE;
                break;
        }
        return batchId;
    }
}
