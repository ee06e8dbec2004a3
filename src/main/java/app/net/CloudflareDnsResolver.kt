package app.net

import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves host names over Cloudflare's DNS-over-HTTPS JSON API (A and AAAA), each query bounded
 * by [timeoutSeconds]; when it yields nothing the system resolver answers.
 */
class CloudflareDnsResolver(timeoutSeconds: Int) : Dns {
    private val client = OkHttpClient.Builder()
        .callTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        .build()

    override fun lookup(hostname: String): List<InetAddress> {
        val found = runCatching { query(hostname, "A") + query(hostname, "AAAA") }.getOrDefault(emptyList())
        return found.ifEmpty { Dns.SYSTEM.lookup(hostname) }
    }

    private fun query(hostname: String, type: String): List<InetAddress> {
        val request = Request.Builder()
            .url("https://cloudflare-dns.com/dns-query?name=$hostname&type=$type")
            .header("Accept", "application/dns-json")
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw UnknownHostException(hostname)
            val answers = JsonParser.parseString(response.body?.string().orEmpty())
                .asJsonObject.getAsJsonArray("Answer") ?: return emptyList()
            // Type 1 is an A record, 28 an AAAA record; CNAME steps in the chain are skipped.
            return answers.map { it.asJsonObject }
                .filter { it.get("type")?.asInt == if (type == "A") 1 else 28 }
                .map { InetAddress.getByName(it.get("data").asString) }
        }
    }
}
