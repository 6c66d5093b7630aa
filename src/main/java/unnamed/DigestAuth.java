/*
 * Builds HTTP Digest authentication headers for a GET of the fixed path /brew/. parseChallenge
 * turns a server's Digest challenge header into a DigestChallenge, or null when it is unusable.
 * buildAuthorization hashes the stored username and password against that challenge with MD5. Each
 * instance keeps one client nonce for its whole life and a request counter that rises by one with
 * every header built.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.UUID;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DigestAuth {
    /**
     * Incremented before use, so the first header carries nc=00000001.
     */
    public int nonceCount;
    public final String password;
    public final String username;
    /**
     * Sixteen hex characters from a random UUID with its dashes removed, fixed for the life of
     * this instance.
     */
    public final String cnonce = StringsKt.replace(UUID.randomUUID().toString(), "-", "", false).substring(0, 16);

    public DigestAuth(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public static String md5Hex(String text) throws IOException, NoSuchAlgorithmException {
        // Digests the UTF-8 bytes and joins the strings ByteFormatter produces for each byte, with
        // no separator, prefix or postfix.
        return ArraysKt.joinToString(MessageDigest.getInstance("MD5").digest(text.getBytes(Charsets.UTF_8)), "", "", "", -1, "...", ByteFormatter.INSTANCE);
    }

    public static DigestChallenge parseChallenge(String header) {
        String value;
        // Anything not starting with "Digest " (case ignored) yields null; the seven-character
        // prefix is then cut off.
        if (!StringsKt.startsWith(header, "Digest ", true)) {
            return null;
        }
        LinkedHashMap map = new LinkedHashMap();
        // Group 2 captures a quoted value, and group 3 captures an unquoted value running up to
        // the next comma or whitespace.
        Regex pattern = new Regex("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]+))");
        String params = header.substring(7);
        if (params.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + params.length());
        }
        Iterator it = pattern.findAll(params, 0).iterator();
        while (it.hasNext()) {
            MatchResult match = (MatchResult) it.next();
            // Keys are lower-cased, and when a key repeats, the last value wins.
            String key = ((String) ((List) match.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
            // An empty quoted value such as realm="" still takes group 2, because the whole match
            // ends in two quotes.
            if (((CharSequence) ((List) match.getGroupValues()).get(2)).length() > 0 || StringsKt.endsWith(match.getValue(), "\"\"", false)) {
                value = (String) ((List) match.getGroupValues()).get(2);
            } else {
                // Reached for unquoted text, including a value that opens a quote but never closes
                // it; for example, nonce="abc becomes abc after trimming.
                String rawValue = (String) ((List) match.getGroupValues()).get(3);
                // strip surrounding quote characters from an unquoted value
                char[] trimChars = {'"'};
                int start = 0;
                int end = rawValue.length() - 1;
                boolean startFound = false;
                // Skips quotes from the front until a non-quote char appears, then drops quotes
                // from the back; a value made only of quotes ends up empty.
                while (start <= end) {
                    char ch = rawValue.charAt(startFound ? end : start);
                    boolean matches = false;
                    for (int k = 0; k < trimChars.length; k++) {
                        if (ch == trimChars[k]) {
                            matches = true;
                            break;
                        }
                    }
                    if (startFound) {
                        if (!matches) {
                            break;
                        }
                        end--;
                    } else if (!matches) {
                        startFound = true;
                    } else {
                        start++;
                    }
                }
                value = rawValue.subSequence(start, end + 1).toString();
            }
            map.put(key, value);
        }
        String realm = (String) map.get("realm");
        String nonce;
        // A challenge that lacks either realm or nonce is rejected with null.
        if (realm == null || (nonce = (String) map.get("nonce")) == null) {
            return null;
        }
        String qop = (String) map.get("qop");
        String opaque = (String) map.get("opaque");
        String algorithm = (String) map.get("algorithm");
        if (algorithm == null) {
            // When the challenge gives no algorithm, it defaults to MD5.
            algorithm = "MD5";
        }
        return new DigestChallenge(realm, nonce, qop, opaque, algorithm);
    }

    public final String buildAuthorization(DigestChallenge challenge) throws IOException, NoSuchAlgorithmException {
        // The counter is written as eight lowercase hex digits; for example, the tenth call gives
        // 0000000a.
        String nonceCountHex = String.format("%08x", Arrays.copyOf(new Object[]{Integer.valueOf(++this.nonceCount)}, 1));
        String username = this.username;
        String realm = challenge.realm;
        // HA1 is the MD5 of username:realm:password, and the method-and-URI hash is always the MD5
        // of GET:/brew/.
        String md5Hex = md5Hex(username + ":" + realm + ":" + this.password);
        String methodHash = md5Hex("GET:/brew/");
        String cnonce = this.cnonce;
        String qop = challenge.qop;
        String nonce = challenge.nonce;
        StringBuilder sb;
        // With qop, the response hashes HA1:nonce:nc:cnonce:auth:HA2 and always uses qop auth;
        // without qop, it hashes HA1:nonce:HA2.
        if (qop != null) {
            sb = new StringBuilder();
            sb.append(md5Hex);
            sb.append(":");
            sb.append(nonce);
            sb.append(":");
            sb.append(nonceCountHex);
            sb.append(":");
            sb.append(cnonce);
            sb.append(":auth:");
        } else {
            sb = new StringBuilder();
            sb.append(md5Hex);
            sb.append(":");
            sb.append(nonce);
            sb.append(":");
        }
        sb.append(methodHash);
        String response = md5Hex(sb.toString());
        StringBuilder header = new StringBuilder("Digest ");
        header.append("username=\"" + username + "\", ");
        header.append("realm=\"" + realm + "\", ");
        header.append("nonce=\"" + nonce + "\", ");
        header.append("uri=\"/brew/\", ");
        header.append("response=\"" + response + "\"");
        // nc and cnonce are sent only with qop, matching the fields that went into the response
        // hash.
        if (qop != null) {
            header.append(", qop=auth");
            header.append(", nc=" + nonceCountHex);
            header.append(", cnonce=\"" + cnonce + "\"");
        }
        String opaque = challenge.opaque;
        // A missing or empty opaque value is left out of the header.
        if (opaque != null && opaque.length() != 0) {
            header.append(", opaque=\"" + opaque + "\"");
        }
        // The header always states algorithm MD5, the hash used above.
        header.append(", algorithm=MD5");
        return header.toString();
    }
}
