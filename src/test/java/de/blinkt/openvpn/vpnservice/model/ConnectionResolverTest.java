/*
 * Turns best-in-batch JSON into a ConnectionResolution. answer() builds the JSON, Gson parses it
 * into BestInBatchV2Response, and resolveConnection returns either Resolved, carrying one
 * ResolvedConnection, or Failed.
 */
package de.blinkt.openvpn.vpnservice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** A best-in-batch answer becomes the connection that an engine is given. */
public class ConnectionResolverTest {

    private static ConnectionResolution resolve(String json) {
        return ResolvedConnectionKt.resolveConnection(new Gson().fromJson(json, BestInBatchV2Response.class));
    }

    /**
     * The protocol goes into intelligenceData.selectedProtocol. The server text is appended after
     * batchId inside the server object, so it must be empty or begin with a comma.
     */
    private static String answer(String protocol, String server) {
        return "{\"success\":true,\"intelligenceData\":{\"selectedProtocol\":\"" + protocol + "\"},"
                + "\"server\":{\"_id\":\"abc\",\"serverName\":\"de-1\",\"batchId\":\"b1\"" + server + "}}";
    }

    @Test
    public void theSelectedProtocolGetsItsOwnPayloadOnly() {
        // " OpenVPN " has spaces and mixed case and still resolves to OPENVPN, so the protocol
        // name is trimmed and matched regardless of case.
        ConnectionResolution r = resolve(answer(" OpenVPN ",
                ",\"openvpnConfig\":{\"username\":\"u\",\"password\":\"p\",\"config\":\"remote h 1194\"},"
                        + "\"wireguardConfig\":{\"interface\":\"[Interface]\"}"));
        ResolvedConnection c = ((ConnectionResolution.Resolved) r).getConnection();
        assertEquals(VpnProtocol.OPENVPN, c.getProtocol());
        assertEquals("remote h 1194", c.getOpenvpn().getConfig());
        assertNull(c.getWireguard());
        // The server id is the absolute value of the _id's hash: "abc".hashCode() is 97·961 +
        // 98·31 + 99 = 96354.
        assertEquals(Math.abs("abc".hashCode()), c.getServerId());
        assertEquals("b1", c.getBatchId());

        ResolvedConnection wg = ((ConnectionResolution.Resolved) resolve(answer("wireguard",
                ",\"wireguardConfig\":{\"interface\":\"[Interface]\"}"))).getConnection();
        assertEquals("[Interface]", wg.getWireguard().getInterfaceConf());
    }

    @Test
    public void brokenAnswersFail() {
        assertTrue(resolve("{\"success\":false}") instanceof ConnectionResolution.Failed);
        // An unknown protocol fails, and so does an OpenVPN payload whose config is only
        // whitespace.
        assertTrue(resolve(answer("l2tp", "")) instanceof ConnectionResolution.Failed);
        assertTrue(resolve(answer("openvpn", ",\"openvpnConfig\":{\"username\":\"u\",\"password\":\"p\",\"config\":\" \"}"))
                instanceof ConnectionResolution.Failed);
        // A payload of another protocol does not stand in for the selected one.
        assertTrue(resolve(answer("vmpguard", ",\"wireguardConfig\":{\"interface\":\"[Interface]\"}"))
                instanceof ConnectionResolution.Failed);
    }
}
