/*
 * Bundles an int kind with two untyped values, so one class can act as both a media3 listener
 * event and an accessibility command. As a command, it reads the values as a support list adapter
 * and a ticket row and passes the row to the adapter's delete callback.
 */
package app.dispatch2;





import java.util.concurrent.Executor;

import android.view.View;
import app.support5.TicketRow;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;




import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class TaskDispatcher implements ListenerSet.Event, AccessibilityViewCommand {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TaskDispatcher(Executor executor, Function0 function0) {
        // The function is stored cast to Lambda, so another Function0 type fails here.
        this.kind = 19;
        this.first = executor;
        this.second = (Lambda) function0;
    }







    /** Kind 7: the support list row's delete accessibility action. */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return h(view);
    }

    public boolean h(View view) {
        // The casts need the adapter first and the row second; a kind-19 instance fails here.
        SupportListAdapter supportListAdapter = (SupportListAdapter) this.first;
        TicketRow ticketRow = (TicketRow) this.second;
        supportListAdapter.onDelete.invoke(ticketRow);
        // True reports the action as handled.
        return true;
    }

    @Override
    public void invoke(Object input) {
        switch (kind) {
        }
    }





    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and checked throwables pass through.
        throw (T) thrown;
    }
}
