/*
 * The members and kinds of app.media.ResultMapper (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ResultMapper when what it uses comes in.
 */
package app.media;

import de.blinkt.openvpn.ui.PopupGate;
import pelnevik.ProbeAllTask;
import pelnevik.TunnelVerifier;
import pelnevik.UrlFetcher;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import okhttp3.OkHttpClient;

final class ResultMapperPending {

    // cases of: public final Object invoke(Object obj)
    public final Object invoke(Object obj) {
        switch (kind) {
            case 15:
                return PopupGate.waitingLabel((Pair) obj);
            case 20:
                VpnProtocol vpnProtocol = (VpnProtocol) obj;
                // TunnelVerifier gets 5 for WIREGUARD and 3 for every other protocol.
                int i3 = 3;
                if (vpnProtocol == VpnProtocol.WIREGUARD) {
                    i3 = 5;
                }
                Object probeUrls = TunnelVerifier.PROBE_URLS;
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                clientBuilder.b(800L, timeUnit);
                clientBuilder.a(1200L, timeUnit);
                clientBuilder.h_2 = false;
                clientBuilder.i = false;
                // Two fixed probe targets, both on port 443.
                List targets = CollectionsKt.listOf(new Pair[]{new Pair("1.1.1.1", 443), new Pair("8.8.8.8", 443)});
                return new TunnelVerifier(i3, new UrlFetcher(new OkHttpClient(clientBuilder), null), new ProbeAllTask(targets, null));
            case 24:
                String str3 = (String) obj;
                Intrinsics.checkNotNullParameter(str3, "it");
                return CollectionsKt.asSequence((Iterable) zi.k_2.s0(str3, new char[]{','}, 6));
        }
    }

}
