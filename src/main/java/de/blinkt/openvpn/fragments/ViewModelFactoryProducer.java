package de.blinkt.openvpn.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * The factory of a fragment's view model: the owner's default factory when it has one, else the
 * fragment's own.
 */
public final class ViewModelFactoryProducer implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;
    public final Lazy<?> owner;

    public ViewModelFactoryProducer(Fragment fragment, int kind, Lazy<?> owner) {
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        Object value = owner.getValue();
        return value instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelProviderFactory()
                : fragment.getDefaultViewModelProviderFactory();
    }
}
