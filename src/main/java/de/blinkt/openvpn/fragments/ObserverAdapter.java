/*
 * Adapts a Kotlin function to a LiveData Observer: each emitted value, null included, goes to the
 * function unchanged, and its result is discarded.
 */
package de.blinkt.openvpn.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Hands each LiveData value to a screen's handler function. */
public final class ObserverAdapter implements Observer<Object> {
    public final Function1<Object, ?> function;

    public ObserverAdapter(Function1<Object, ?> function, int kind) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
