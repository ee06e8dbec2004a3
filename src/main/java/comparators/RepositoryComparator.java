package comparators;

import android.content.Context;

import app.serverrepo.ServerRepository;

/**
 * ServerRepository's companion under the shrinker's name (ServerRepository.comparator and
 * ServerRepository.Companion): it hands out the process's one repository.
 */
public final class RepositoryComparator {
    public final int kind;

    public RepositoryComparator(int kind) {
        this.kind = kind;
    }

    public ServerRepository getInstance(Context context) {
        return ServerRepository.getInstance(context);
    }
}
