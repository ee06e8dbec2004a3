package app.vpn

/** What [LeafXrayConfig.parseLeafConfig] reads from a Leaf INI: its trojan endpoints, DNS servers and log level. */
class LeafProxyConfig(
    @JvmField val endpoints: List<TrojanEndpoint>,
    @JvmField val dnsServers: List<String>,
    @JvmField val logLevel: String?,
)

/** One `trojan, host, port, password=..., ws=..., ws-path=...` line; TLS names the server by its host. */
class TrojanEndpoint(
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val password: String,
    @JvmField val ws: Boolean,
    @JvmField val wsPath: String?,
) {
    @JvmField val sni: String = host
}

/** A Leaf config that cannot become an Xray config. */
class InvalidConfigException(message: String) : IllegalArgumentException(message)
