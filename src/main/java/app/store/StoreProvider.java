package app.store;

import android.content.Context;

import app.shared.VpnUsageRepository;

/**
 * Hands out the one usage repository of the process (kind 2, the only kind that the code asks
 * for), built on the application context.
 */
public final class StoreProvider {
    public final int kind;

    public StoreProvider(int kind) {
        this.kind = kind;
    }

    public final VpnUsageRepository create(Context context) {
        VpnUsageRepository repository = VpnUsageRepository.instance;
        if (repository == null) {
            synchronized (this) {
                repository = VpnUsageRepository.instance;
                if (repository == null) {
                    repository = new VpnUsageRepository(context.getApplicationContext());
                    VpnUsageRepository.instance = repository;
                }
            }
        }
        return repository;
    }
}
