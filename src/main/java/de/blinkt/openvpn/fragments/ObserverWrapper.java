package de.blinkt.openvpn.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * An Observer class that the shrinker merged: each kind hands the LiveData's value to the function
 * it wraps (kind 4: the server-list screen's ServerListObserver).
 */
public final class ObserverWrapper implements Observer<Object> {
    public final Function1 function;
    public final int kind;

    public ObserverWrapper(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
