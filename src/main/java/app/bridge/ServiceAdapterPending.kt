/*
 * The members and kinds of app.bridge.ServiceAdapter (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ServiceAdapter when what it uses comes in.
 */
package app.bridge

import a6.ModuleContext
import a6.AppLog
import android.os.Bundle
import android.util.Log
import app.engagement.ResolutionResult
import app.engagement.ResolverHost
import app.engagement.ResolverConfig
import app.tls.BundleListener
import app.wrapper.Callback
import app.wrapper.SecurityBridge
import bi.FlagSupplier
import ca.ComponentContainer
import com.google.android.gms.internal.measurement.a7_2
import com.google.android.gms.internal.measurement.b9_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.e7_2
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.gms.internal.measurement.g7_2
import com.google.android.gms.internal.measurement.h9_2
import com.google.android.gms.internal.measurement.n8_2
import com.google.android.gms.internal.measurement.p7_2
import com.google.android.gms.internal.measurement.p8
import com.google.android.gms.internal.measurement.x6_2
import com.google.android.gms.internal.measurement.y6_2
import com.google.android.gms.internal.measurement.z8_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.perf.session.SessionManager
import hb.ResultHandler
import ia.ExecutorHook
import sa.ComponentFactory
import wa.HostResolver
import x7.TraceTrimmer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.KeyPairGenerator
import java.security.Provider
import kotlin.Pair
import kotlin.collections.toList

/* the header as the first commit has it:
class ServiceAdapter(val kind: Int) :
    SecurityBridge, FlagSupplier, ResultHandler, ExecutorHook, BundleListener, ResolverHost,
    ComponentFactory, HostResolver, TraceTrimmer {
*/

final class ServiceAdapterPending {

    /**
     * The context argument is never read; every instance built through this constructor passes 5
     * to the primary constructor.
     */
    constructor(context: ModuleContext) : this(5)

    override fun get(): Any {
        val sessionManager = SessionManager.getInstance()
        e4_2.c(sessionManager)
        return sessionManager
    }

    override fun logDebug(bundle: Bundle?) {
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    /**
     * Always reports false; the callback is not consulted.
     */
    override fun isEnabled(config: Callback): Boolean = false

    /**
     * The branch is chosen by kind. Kinds 14, 15, 16, 18 and 21 yield a Boolean; 19, 22 and 28 an
     * Int; 23 a nullable String; 24 to 27 a Long; and any kind outside 14 to 28 falls to the else
     * branch's Long. A value of another type fails its cast with ClassCastException.
     */
    override fun readFeatureValue(): Any? = when (kind) {
        14 -> {
            f9_2.A.get()
            h9_2.h.a() as Boolean
        }
        15 -> {
            f9_2.A.get()
            h9_2.e.a() as Boolean
        }
        16 -> {
            f9_2.A.get()
            h9_2.k.a() as Boolean
        }
        17 -> p7_2.b()
        18 -> {
            n8_2.A.get()
            p8.b.a() as Boolean
        }
        // The Int kinds narrow a Long with toInt, which keeps only the low 32 bits, so
        // 4,294,967,297 becomes 1 instead of failing.
        19 -> {
            y6_2.A.get()
            (a7_2.V.a() as Long).toInt()
        }
        20 -> x6_2.a()
        21 -> {
            e7_2.A.get()
            g7_2.a.a() as Boolean
        }
        22 -> {
            y6_2.A.get()
            (a7_2.S.a() as Long).toInt()
        }
        23 -> {
            y6_2.A.get()
            a7_2.l.a() as String?
        }
        24 -> {
            y6_2.A.get()
            a7_2.b.a() as Long
        }
        25 -> {
            y6_2.A.get()
            a7_2.x.a() as Long
        }
        26 -> {
            y6_2.A.get()
            a7_2.O.a() as Long
        }
        27 -> {
            y6_2.A.get()
            a7_2.y.a() as Long
        }
        28 -> {
            y6_2.A.get()
            (a7_2.r.a() as Long).toInt()
        }
        else -> {
            z8_2.A.get()
            b9_2.e.a() as Long
        }
    }

    override fun compareVersions(context: Context, packageName: String, config: ResolverConfig): ResolutionResult {
        val result = ResolutionResult()
        result.first = config.localVersion(context, packageName)
        // The third argument is true only when the local lookup returned 0.
        result.second = config.remoteVersion(context, packageName, result.first == 0)
        val cmp = result.first
        // outcome is 0 only when both versions are 0, -1 when local is at least remote, and 1
        // otherwise: local 3 with remote 5 gives 1, 5 with 5 gives -1, and 0 with 0 gives 0.
        result.outcome =
            if (cmp == 0 && result.second == 0) 0
            else (if (cmp >= result.second) -1 else 1)
        return result
    }

    override fun onConfigChanged(config: Callback, ssl: Boolean) = Unit

    /**
     * With a null provider, KeyPairGenerator uses the most preferred registered provider that
     * supports the algorithm; either form throws NoSuchAlgorithmException when none does.
     */
    override fun createKeyPairGenerator(algorithm: String, provider: Provider?): Any =
        if (provider == null) KeyPairGenerator.getInstance(algorithm)
        else KeyPairGenerator.getInstance(algorithm, provider)

    override fun getComponent(container: ComponentContainer): Any =
        AnalyticsConnectorRegistrar.`lambda$getComponents$0`(container)

    override fun resolveIpv6Addresses(hostname: String): List<InetAddress> {
        val all = try {
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            // A NullPointerException from the lookup is rethrown as UnknownHostException, with the
            // original as its cause, so it reaches callers the same way as an unresolvable name.
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").also { it.initCause(e) }
        }
        val ipv6 = ArrayList<InetAddress>()
        // Only IPv6 results are kept, in the resolver's order; IPv4 addresses are dropped.
        for (address in all) if (address is Inet6Address) ipv6.add(address)
        // The list returned is never empty: a host that resolves only to IPv4 addresses throws
        // instead.
        if (ipv6.isEmpty()) throw UnknownHostException(AppLog.concat("no ", "AAAA", " for ", hostname))
        return ipv6
    }

    /**
     * When a block of frames repeats back to back, only its first ten copies are kept, so a
     * two-frame cycle repeated 50 times (100 elements) comes back as 20. seen maps each frame to
     * the index where it was last visited.
     */
    override fun collapseStackTrace(throwables: Array<StackTraceElement>): Array<StackTraceElement> {
        val seen = HashMap<StackTraceElement, Int>()
        // Slots are prefilled with the first element only as placeholders; for an empty array the
        // initializer never runs, and the input comes back unchanged.
        val buffer = Array(throwables.size) { throwables[0] }
        var length = 0
        var runLen = 1
        var repeatStart = 0
        var repeated = false
        var index = 0
        while (index < throwables.size) {
            val current = throwables[index]
            val firstSeen = seen[current]
            repeated = false
            if (firstSeen != null) {
                // span is the distance back to the frame's previous visit, which is the length of
                // the candidate repeating block.
                val span = index - firstSeen!!
                // The block is compared only when a full copy of it fits before the end, so the
                // inner loop never reads past the array.
                if (index + span <= throwables.size) {
                    var offset = 0
                    var matches = true
                    while (offset < span) {
                        if (throwables[firstSeen!! + offset] != throwables[index + offset]) { matches = false; break }
                        offset++
                    }
                    if (matches) {
                        val copyLen = index - firstSeen!!
                        // runLen counts copies of the current block, starting at 1; copies are
                        // written only while it is below 10, but later repeats are still skipped
                        // over.
                        if (runLen < 10) {
                            System.arraycopy(throwables, index, buffer, length, copyLen)
                            length += copyLen
                            runLen++
                        }
                        repeatStart = index + copyLen - 1
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                buffer[length] = throwables[index]
                length++
                runLen = 1
                repeatStart = index
            }
            seen[current] = index
            // After a match, index jumps past the whole repeated block; otherwise it advances by
            // one.
            index = repeatStart + 1
        }
        val collapsed = Array(length) { throwables[0] }
        System.arraycopy(buffer, 0, collapsed, 0, length)
        // The input array is returned whenever nothing was dropped, so a new array appears only
        // when frames were removed.
        return if (length < throwables.size) collapsed else throwables
    }

    companion object {
        /** Whether the session's access token is expired (true if none — treat as not usable). */
        fun isTokenExpired(): Boolean {
            val token = SessionManager2.current().getAccessToken() ?: return true
            return token.isAccessExpired()
        }
    }
}
