/*
 * Keeps the Shield tab in step with the view model. The coroutine body collects uiState and passes
 * each emitted state to show, which copies the flags and categories onto the switches and chips.
 * create makes a fresh instance for every invocation, so label starts at 0 and collection begins
 * once per launch.
 */
package de.blinkt.openvpn.fragments;

import com.google.android.material.chip.Chip;

import de.blinkt.openvpn.databinding.FragmentShieldBinding;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

import shield.ShieldUiState;

/** Shows each new ShieldUiState of the view model on the Shield tab while its view lives. */
public final class ShieldLoadBlock extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ShieldFragment fragment;
    public int label;

    public ShieldLoadBlock(ShieldFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ShieldLoadBlock(this.fragment, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShieldLoadBlock) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Label 0 is the first entry and starts collecting. Label 1 means collect has resumed, so
        // any failure is rethrown and the body ends.
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            this.label = 1;
            FlowCollector<ShieldUiState> collector = (state, continuation) -> {
                show(state);
                return Unit.INSTANCE;
            };
            // If collect suspends, the marker goes back to the caller and the body is later
            // resumed with label 1.
            if (fragment.getViewModel().getUiState().collect(collector, this) == suspended) {
                return suspended;
            }
        } else {
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }

    public final void show(ShieldUiState state) {
        FragmentShieldBinding binding = fragment.binding;
        // Nothing is drawn before the state is loaded, so the controls keep their defaults until
        // then.
        if (binding == null || !state.isLoaded()) return;
        // ShieldSwitchListener returns early when the new value equals the view model's current
        // loaded state. Redrawing that state here therefore does not write it back.
        binding.switchMaster.setChecked(state.getEnabled());
        binding.switchNotifyBlock.setChecked(state.getNotifyOnBlock());
        binding.switchWeekly.setChecked(state.getWeeklyReport());
        for (Object entry : fragment.chipsByTool.entrySet()) {
            Map.Entry chipEntry = (Map.Entry) entry;
            // A tool missing from the categories map counts as off, so its chip ends up unchecked.
            Boolean on = state.getCategories().get(chipEntry.getKey());
            ((Chip) chipEntry.getValue()).setChecked(on != null && on);
        }
    }
}
