/*
 * Stand-in for the bill server's session and SMS-code service (the app's network/session calls):
 * SMS codes per phone number, the MDN keys and session keys it hands out, the JSESSIONID cookie
 * that names a session (with the DSESSIONID cookie the server sets beside it), and the SEED-sealed "SP" query the app sends under its session key.
 * Shared by the handlers of both the bill server (SBPP) and the e-bill server (SKTB, /WSI/).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Sessions {

    /** The key the app uses while it holds none. */
    public static final String ZERO_KEY = "0000000000000000";
    public static final String COOKIE = "JSESSIONID";

    public static final class Session {
        public final String id;
        public final String mdn;
        public final String sbppKey;
        public final String sktbKey;

        Session(String id, String mdn, String sbppKey, String sktbKey) {
            this.id = id;
            this.mdn = mdn;
            this.sbppKey = sbppKey;
            this.sktbKey = sktbKey;
        }
    }

    /** Phone number -> last SMS code sent (what the phone's inbox would show). */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone number -> {SBPP MDN key, SKTB MDN key}. */
    static final Map<String, String[]> mdnKeys = new ConcurrentHashMap<>();
    /** Cookie value -> session. */
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private static final SecureRandom random = new SecureRandom();

    static String token(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    static String digits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Sends (keeps) a new SMS code for the number. */
    public static String sendSmsCode(String mdn) {
        String code = digits(6);
        smsCodes.put(mdn, code);
        StandInServer.log("SMS to " + mdn + ": " + code);
        return code;
    }

    /** New MDN keys for both channels. */
    public static String[] issueMdnKeys(String mdn) {
        String[] keys = {token(16), token(16)};
        mdnKeys.put(mdn, keys);
        return keys;
    }

    /** True when key is one of the MDN keys handed to this number. */
    public static boolean validMdnKey(String mdn, String key) {
        String[] keys = mdn == null ? null : mdnKeys.get(mdn);
        return keys != null && key != null && (key.equals(keys[0]) || key.equals(keys[1]));
    }

    /**
     * A new session for the number; its cookie is set on the reply. The app takes the keys of both
     * channels from any confirm and keeps the other channel's cookie, so the new keys hold for the
     * number's other sessions too.
     */
    public static Session open(HttpExchange exchange, String mdn) {
        Session s = new Session(token(24), mdn, token(16), token(16));
        sessions.replaceAll((id, o) -> mdn != null && mdn.equals(o.mdn) ? new Session(id, mdn, s.sbppKey, s.sktbKey) : o);
        sessions.put(s.id, s);
        // JSESSIONID last: the bill side reads the reply's last Set-Cookie header; the e-bill side looks both up
        // under the name "Set-Cookie" exactly, which the JDK server's own methods would write as "Set-cookie"
        List<String> cookies = rawHeaders(exchange).computeIfAbsent("Set-Cookie", name -> new ArrayList<>());
        cookies.add("DSESSIONID=" + token(24) + "; Path=/");
        cookies.add(COOKIE + "=" + s.id + "; Path=/");
        return s;
    }

    /** The reply's header map itself: the server writes its names as they stand. */
    @SuppressWarnings("unchecked")
    static Map<String, List<String>> rawHeaders(HttpExchange exchange) {
        try {
            java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            long offset = unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map"));
            return (Map<String, List<String>>) unsafe.getObject(exchange.getResponseHeaders(), offset);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session the request's cookie names, or null. */
    public static Session of(HttpExchange exchange) {
        String id = Http.cookie(exchange, COOKIE);
        return id == null ? null : sessions.get(id);
    }

    /** Ends every session (as the server does when they time out). */
    public static void expireAll() {
        sessions.clear();
    }

    /**
     * The request's parameters. A sealed query (SP = hex of the Base64 SEED cipher text of
     * "%^&" + query + "@#$") is opened with key; null when it does not open with that key.
     */
    public static Map<String, String> params(HttpExchange exchange, String key, Charset hexCharset) throws java.io.IOException {
        Map<String, String> plain = Http.params(exchange);
        String sp = plain.get("SP");
        if (sp == null) return plain;
        String query = open(sp, key, hexCharset);
        if (query == null) return null;
        Map<String, String> map = new LinkedHashMap<>();
        Http.parse(query, StandardCharsets.UTF_8, map);
        return map;
    }

    static String open(String sp, String key, Charset hexCharset) {
        try {
            byte[] b64 = new byte[sp.length() / 2];
            for (int i = 0; i < b64.length; i++) b64[i] = (byte) Integer.parseInt(sp.substring(2 * i, 2 * i + 2), 16);
            byte[] cipher = Base64.getMimeDecoder().decode(new String(b64, hexCharset));
            String text = new String(unpad(seed(false, cipher, key.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8).trim();
            if (!text.startsWith("%^&") || !text.endsWith("@#$")) return null;
            return text.substring(3, text.length() - 3);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** SEED block by block (the app's SeedCipher), for sealing replies or opening requests. */
    public static byte[] seed(boolean encrypt, byte[] data, byte[] key) {
        SEEDEngine engine = new SEEDEngine();
        engine.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[data.length - data.length % 16];
        for (int i = 0; i + 16 <= data.length; i += 16) engine.processBlock(data, i, out, i);
        return out;
    }

    /** Zero fill with the count in the last byte (the app's CryptoPadding). */
    public static byte[] pad(byte[] data) {
        int n = data.length % 16 == 0 ? 0 : 16 - data.length % 16;
        byte[] out = java.util.Arrays.copyOf(data, data.length + n);
        if (n > 0) out[out.length - 1] = (byte) n;
        return out;
    }

    static byte[] unpad(byte[] data) {
        if (data.length == 0) return data;
        int n = data[data.length - 1];
        if (n <= 0 || n >= 16) return data;
        for (int i = 2; i <= n; i++) if (data[data.length - i] != 0) return data;
        return java.util.Arrays.copyOf(data, data.length - n);
    }

    private Sessions() {
    }
}
