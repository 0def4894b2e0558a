/*
 * Decodes Base64 text with default flags and reads the bytes as UTF-8. Malformed input makes
 * Base64.decode throw IllegalArgumentException.
 */
package proxy;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// The server list is stored as the fetcher got it: Base64 of its JSON.
public final class ServerConfigDecoder {
    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
