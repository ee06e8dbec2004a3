package de.blinkt.openvpn.fragments.antivirus

import app.support2.DohService
import java.net.URI
import java.util.Locale
import okhttp3.Request

/**
 * The Shield's link scan, shared by UrlCheckActivity and UrlScanBottomSheet: the verdict on a link
 * (the user's own block list first, then the chosen DNS-over-HTTPS resolver: a sinkholed answer is a
 * threat, no such domain is unreachable, a plain http link is insecure, noting whether its host
 * answers https) and whether its domain is on the block list. Blocking; callers run it off the main
 * thread.
 */
object ShieldScannerEngine {

    fun scan(store: AntivirusStore, doh: DohService, rawUrl: String): Pair<UrlVerdict, Boolean> {
        val parsed = parse(rawUrl)
        val blocked = parsed != null && parsed.domain in store.manualBlocklist
        val verdict = when {
            parsed == null -> UrlVerdict(rawUrl.trim(), UrlStatus.UNKNOWN, null, "Not a web link", null, null, null)
            blocked -> UrlVerdict(parsed.domain, UrlStatus.THREAT, BlockCategory.MANUAL, "On your block list", null, parsed.openUrl, null)
            else -> {
                val provider = store.dohProvider
                when (val answer = doh.query(provider.primaryHost, parsed.domain)) {
                    is FilteredIp -> UrlVerdict(parsed.domain, UrlStatus.THREAT, BlockCategory.MALWARE,
                        "Blocked by ${provider.label}", answer.ip, parsed.openUrl, null)
                    is NxDomain -> UrlVerdict(parsed.domain, UrlStatus.UNREACHABLE, null, "The domain does not exist", null, parsed.openUrl, null)
                    is ScanError -> UrlVerdict(parsed.domain, UrlStatus.UNKNOWN, null, answer.message, null, parsed.openUrl, null)
                    is Resolved -> UrlVerdict(parsed.domain, if (parsed.isPlainHttp) UrlStatus.INSECURE else UrlStatus.SAFE, null,
                        "${provider.label}: ${answer.ip}", answer.ip, parsed.openUrl, if (parsed.isPlainHttp) answersHttps(doh, parsed.domain) else null)
                    else -> UrlVerdict(parsed.domain, UrlStatus.UNKNOWN, null, "No address for the domain", null, parsed.openUrl, null)
                }
            }
        }
        return verdict to blocked
    }

    /** Whether the plain http link's host also answers over https (any HTTP answer counts). */
    private fun answersHttps(doh: DohService, domain: String): Boolean = runCatching {
        val request = Request.Builder().url("https://$domain/").head().build()
        doh.client.newCall(request).execute().close()
    }.isSuccess

    /** The lower-case host of a link (https:// is assumed without a scheme); null when it has none. */
    private fun parse(rawUrl: String): ParsedUrl? {
        val text = rawUrl.trim()
        val withScheme = if (Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://").containsMatchIn(text)) text else "https://$text"
        val uri = runCatching { URI(withScheme) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        val host = uri.host?.lowercase(Locale.ROOT)?.trimEnd('.')
        if (host.isNullOrEmpty() || (scheme != "http" && scheme != "https")) return null
        return ParsedUrl(host, withScheme, scheme == "http")
    }
}
