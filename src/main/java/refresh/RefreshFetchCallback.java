package refresh;

import app.serverrepo.ServerListCallback;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the answer of a server-list fetch for the ServerListViewModel passed as target (kind 22, a
 * manual refresh): on the main thread the fetched servers replace the list, or the message goes to
 * error; either way the fetch, refreshing and loading flags come down.
 */
public final class RefreshFetchCallback implements ServerListCallback {
    public final int kind;
    public final Object target;

    public RefreshFetchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(ArrayList list) {
        ServerListViewModel viewModel = (ServerListViewModel) target;
        List<Server> fetched = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof Server) {
                fetched.add((Server) item);
            }
        }
        viewModel.mainHandler.post(() -> {
            viewModel.error.setValue(null);
            viewModel._servers.setValue(fetched);
            viewModel.finishFetch();
        });
    }

    @Override
    public void onError(String message) {
        ServerListViewModel viewModel = (ServerListViewModel) target;
        viewModel.mainHandler.post(() -> {
            viewModel.error.setValue(message);
            viewModel.finishFetch();
        });
    }
}
