/*
 * The members and kinds of app.home.HomeActionRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into HomeActionRunnable when what it uses comes in.
 */
package app.home;

import android.app.Activity;
import api.ApiClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import kotlin.io.CloseableKt;

final class HomeActionRunnablePending {

    // cases of: public final void run()
    public final void run() {
        switch (kind) {
            case 2: {
                if (fragment.y()) {
                    fragment.v0();
                }
                return;
            }
            // This case does network I/O, so it must run off the main thread. Its UI results are
            // posted back with runOnUiThread.
            case 3: {
                // Look up the public IP address as seen from outside
                Throwable error;
                fetch: {
                    BufferedReader reader;
                    try {
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(
                                new URL("https://api.ipify.org?format=text").openConnection());
                        // Connect and read are each capped at 5000 ms, after which the lookup
                        // fails into the fallback below.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        InputStream inputStream = connection.getInputStream();
                        Charset charset = zi.a_2.a;
                        reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    } catch (Exception e) {
                        error = e;
                        break fetch;
                    }
                    String ip;
                    try {
                        // A read failure is rethrown and caught right after, so it reaches the
                        // same fallback as a connect failure.
                        ip = ka.b_2.A(reader);
                    } catch (Throwable e) {
                        try {
                            CloseableKt.closeFinally(reader, e);
                            throw e;
                        } catch (Exception readError) {
                            error = readError;
                            break fetch;
                        }
                    }
                    try {
                        reader.close();
                        Activity activity = fragment.getActivity();
                        // With no activity attached, the fetched IP is dropped without any UI
                        // update.
                        if (activity != null) {
                            activity.runOnUiThread(new HomeTextRunnable(fragment, ip, 0));
                        }
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // Every failure path ends here and shows "Unavailable" through action 4 on the UI
                // thread.
                Log.e("HomeFragment", "Error fetching IP: " + error.getMessage());
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new HomeActionRunnable(fragment, 4));
                }
                return;
            }
        }
    }

}

/* case 0's lines that wait on the missing api.ApiClient (the client that they keep in the home's
   apiClient is read by no file of the build), moved by hand; they go back after
   `fragment.setLoading(true);` when the class comes in:
                    if (fragment.sessionManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                        throw null;
                    }
                    String token = SessionManager2.getInstance().getAuthToken();
                    // An ApiClient is created only when a non-empty auth token exists, and only if
                    // the fragment has none yet.
                    if (token != null && token.length() != 0) {
                        if (fragment.sessionManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
                            throw null;
                        }
                        SessionManager2.getInstance().getAuthToken();
                        if (fragment.apiClient == null) {
                            fragment.apiClient = new ApiClient(fragment.requireContext(), 2);
                        }
                    }
*/
