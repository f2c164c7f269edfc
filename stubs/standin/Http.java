/*
 * Part of the stand-in server (see StandInServer): helpers for handlers (request parameters,
 * cookies, replies, XML text).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Http {

    /** Host header without its port. */
    public static String host(HttpExchange exchange) {
        String h = exchange.getRequestHeaders().getFirst("Host");
        if (h == null) return "";
        int colon = h.lastIndexOf(':');
        return colon > 0 && !h.endsWith("]") ? h.substring(0, colon) : h;
    }

    /** Bodies already read, per exchange (exchange attributes are shared by the whole context). */
    private static final Map<HttpExchange, byte[]> bodies = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** Request body, read once and kept for the exchange. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        byte[] kept = bodies.get(exchange);
        if (kept != null) return kept;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        byte[] body = out.toByteArray();
        bodies.put(exchange, body);
        return body;
    }

    /** Query and form-body (or multipart field) parameters (UTF-8), body values last. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        return params(exchange, StandardCharsets.UTF_8);
    }

    public static Map<String, String> params(HttpExchange exchange, Charset charset) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), charset, map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            parse(new String(body(exchange), StandardCharsets.ISO_8859_1), charset, map);
        } else {
            for (Map.Entry<String, String> part : parts(exchange).entrySet()) {
                map.put(part.getKey(), new String(part.getValue().getBytes(StandardCharsets.ISO_8859_1), charset));
            }
        }
        return map;
    }

    /** Parts of a multipart/form-data body: field name -> content (its bytes as ISO-8859-1 chars). */
    public static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) return map;
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String body = "\r\n" + new String(body(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) map.put(name.group(1), part.substring(head + 4));
        }
        return map;
    }

    public static void parse(String query, Charset charset, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, charset), decode(v, charset));
        }
    }

    /** Percent-decoding at byte level (s holds raw bytes as ISO-8859-1 chars). */
    private static String decode(String s, Charset charset) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '+') {
                out.write(' ');
            } else if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), charset);
    }

    /** Value of a request cookie, or null. */
    public static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Sets these cookies, in this order, under the header name "Set-Cookie" as servers write it:
     * the app's SessionManger.getCookie_SKTB matches that name exactly, and the JDK's Headers writes
     * every name it is given as "Set-cookie" (no public member of it keeps a name's case).
     */
    @SuppressWarnings("unchecked")
    public static void setCookies(HttpExchange exchange, String... cookies) {
        try {
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            long map = unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map"));
            ((Map<String, List<String>>) unsafe.getObject(exchange.getResponseHeaders(), map))
                    .computeIfAbsent("Set-Cookie", name -> new java.util.ArrayList<>()).addAll(List.of(cookies));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void xml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Text escaped for an XML element. */
    public static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Http() {
    }
}
