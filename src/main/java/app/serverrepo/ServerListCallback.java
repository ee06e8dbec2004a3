/*
 * Receives a fetched server list, or an error message, from the repository.
 */
package app.serverrepo;

import java.util.ArrayList;

public interface ServerListCallback {
    void onSuccess(ArrayList arrayList);
    void onError(String msg);
}
