/*
 * A coroutine body that runs as a two-step state machine inside invokeSuspend. The first pass runs
 * RiskyAppScanner on the IO dispatcher and suspends. The resumed pass takes the returned list and
 * fills the sheet's binding. create and invoke only make a fresh copy bound to the sheet and start
 * it with Unit.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.view.View;

import de.blinkt.openvpn.databinding.BottomsheetAppAuditBinding;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The app audit sheet's load: RiskyAppScanner lists the installed apps by risk off the main thread,
 * then the sheet shows them (or its empty text) in place of its loading state, if its view still
 * lives.
 */
public final class LoadAuditResultsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AppAuditBottomSheet sheet;
    /**
     * 0 before the scan starts, 1 once it has been launched. On resume, 1 skips the launch and
     * goes straight to the result.
     */
    public int label;

    public LoadAuditResultsCoroutine(AppAuditBottomSheet sheet, Continuation continuation) {
        super(2, continuation);
        this.sheet = sheet;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new LoadAuditResultsCoroutine(this.sheet, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((LoadAuditResultsCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // On resume this rethrows an exception thrown by the scan, so a failed scan never reaches
        // the view code.
        ResultKt.throwOnFailure(obj);
        if (this.label == 0) {
            this.label = 1;
            // The application context is passed, so the IO work does not use the sheet's activity
            // context.
            obj = BuildersKt.withContext(Dispatchers.getIO(), new RiskyAppScanner(this.sheet.requireContext().getApplicationContext(), null), this);
            // When withContext suspends, it returns the marker. The scan's list then arrives later
            // as obj in a second call to invokeSuspend.
            if (obj == suspended) {
                return suspended;
            }
        }
        List entries = (List) obj;
        BottomsheetAppAuditBinding binding = this.sheet.binding;
        // A null binding means the sheet's view is gone, so the results are dropped.
        if (binding == null) {
            return Unit.INSTANCE;
        }
        binding.loadingState.setVisibility(View.GONE);
        // An empty list shows the empty text above an empty adapter.
        binding.emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setAdapter(this.sheet.new Adapter(entries));
        return Unit.INSTANCE;
    }
}
