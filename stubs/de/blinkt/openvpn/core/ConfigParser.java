// Stand-in for the OpenVPN core library's ConfigParser (not served by any registry): reads an
// .ovpn text into a VpnProfile, with the members the app calls.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    private final Map<String, List<String>> options = new LinkedHashMap<>();
    private final StringBuilder text = new StringBuilder();

    /** Reads option lines; inline blocks such as <ca>...</ca> are kept whole in the text only. */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        String block = null;
        while ((line = br.readLine()) != null) {
            text.append(line).append('\n');
            String t = line.trim();
            if (block != null) {
                if (t.equals("</" + block + ">")) block = null;
                continue;
            }
            if (t.startsWith("<") && t.endsWith(">") && !t.startsWith("</")) {
                block = t.substring(1, t.length() - 1);
                continue;
            }
            if (t.isEmpty() || t.startsWith("#") || t.startsWith(";")) continue;
            String[] words = t.split("\\s+");
            // A repeated option keeps only its last line here, and words are split on spaces
            // without honouring quotes; the library's parser keeps every occurrence, such as
            // several remote lines, and handles quoted arguments.
            options.put(words[0], new ArrayList<>(List.of(words).subList(1, words.length)));
        }
        if (block != null) throw new ConfigParseError("Unterminated block <" + block + ">");
    }

    public VpnProfile convertProfile() throws ConfigParseError, IOException {
        VpnProfile profile = new VpnProfile();
        List<String> remote = options.get("remote");
        if (remote == null || remote.isEmpty()) throw new ConfigParseError("No remote in the config");
        profile.remote = remote.get(0) + (remote.size() > 1 ? ":" + remote.get(1) : "");
        profile.z = options.containsKey("auth-user-pass") ? VpnProfile.TYPE_USERPASS : VpnProfile.TYPE_CERTIFICATES;
        profile.Q0 = text.toString();
        return profile;
    }
}
