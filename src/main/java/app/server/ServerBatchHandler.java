/*
 * One function object whose behaviour is picked by kind: 0 logs and returns the given Server's
 * batch id, 1 builds a SupportListViewModel from ProfileFactory.create() and a WidgetTask on the
 * stored context, and any other value passes a new PromptBlock with the context and SheetResult to
 * aj.l_2.o along with MileBex.scope, then returns bi.n_2.a.
 */
package app.server;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel;
import de.blinkt.openvpn.vpnservice.model.Server;

import app.milebex.MileBex;
import milebex.PromptBlock;
import app.milebex.SheetResult;

import pi.l_2;

import qi.k_2;

import app.support.ProfileFactory;

import app.widget.WidgetTask;

public final class ServerBatchHandler implements l_2 {
    /**
     * Fixed at construction; the argument later passed to invoke must match this branch, since
     * each branch casts obj and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Context context;

    public ServerBatchHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Object batchId;
        switch (this.kind) {
            case 0:
                Server server = (Server) obj;
                k_2.h("it", server);
                k_2.h("ctx", this.context);
                Log.i("ServerBatch", "[VMP][ListVis][store] ServerBatch.batchIdFor(" + server.getName() + ") → " + server.getBatchId());
                batchId = server.getBatchId();
                break;
            case 1:
                k_2.h("$this$initializer", (s1.c_2) obj);
                batchId = new SupportListViewModel(ProfileFactory.create(), new WidgetTask(this.context, 4));
                break;
            default:
                SheetResult sheetResult = (SheetResult) obj;
                aj.l_2.o(MileBex.scope, aj.n0_2.b, 0, new PromptBlock(this.context, sheetResult, null), 2);
                batchId = bi.n_2.a;
                break;
        }
        return batchId;
    }
}
