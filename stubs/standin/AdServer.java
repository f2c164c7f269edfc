/*
 * Part of the stand-in server (see StandInServer): a plain stand-in for the ad server of the ad SDK
 * (com.skt.asum, RequestConfig.AD_SERVER_URL). It keeps a small list of ad units with one house
 * banner each and answers an ad request with that banner as a JSON creative (image, landing,
 * impression and click URLs here), or "no ad" (responseCode 204) for a unit it does not know. It
 * serves the banner image (a plain one-colour PNG), counts impression and click calls, and serves
 * each banner's landing page (https://event.smartbill.example/ad/{banner}.html).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class AdServer {

    static final String HOST = "ad.asum.example";

    static final String LANDING_HOST = "event.smartbill.example";
    /** ad unit -> {banner name, landing URL, what the banner offers}. */
    static final Map<String, String[]> UNITS = new ConcurrentHashMap<>();
    static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    static {
        UNITS.put("YOUR_ASUM_AD_UNIT_ID", new String[] {"house1", "https://" + LANDING_HOST + "/ad/house1.html", "청구서 납부 혜택 안내"});
    }

    public static void register(Routes routes) {
        routes.add(HOST, "/api/v1/ad", AdServer::ad);
        routes.add(HOST, "/img/", AdServer::image);
        routes.add(HOST, "/track/", AdServer::track);
        routes.add(LANDING_HOST, "/ad/", AdServer::landing);
    }

    /** A banner's landing page: what it offers and how often it was tapped. */
    static void landing(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (String[] banner : UNITS.values()) {
            if (!banner[1].endsWith(path)) continue;
            AtomicInteger clicks = COUNTS.get("/track/click?b=" + banner[0]);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + banner[2] + "</title></head><body><h3>" + banner[2] + "</h3><p>"
                    + "이 배너를 누른 횟수: " + (clicks == null ? 0 : clicks.get()) + "</p></body></html>";
            Http.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Http.send(exchange, 404, "text/plain", new byte[0]);
    }

    static void ad(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"adunitid\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String unit = m.find() ? m.group(1) : "";
        String[] banner = UNITS.get(unit);
        String reply;
        if (banner == null) {
            reply = "{\"responseCode\":204}";
        } else {
            String base = "https://" + HOST;
            String creative = "{\"items\":[{\"image\":\"" + base + "/img/" + banner[0] + ".png\",\"landing\":\"" + banner[1]
                    + "\",\"impression\":\"" + base + "/track/imp?b=" + banner[0] + "\",\"click\":\"" + base + "/track/click?b=" + banner[0] + "\"}]}";
            reply = "{\"responseCode\":200,\"policyVersion\":1,\"backgroundColor\":\"\",\"transparent\":0,\"adunitid\":\"" + unit
                    + "\",\"content_type\":\"json\",\"content\":" + ScriptServer.quote(creative) + ",\"optoutInfo\":{},\"isDefault\":true}";
        }
        Http.send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void image(HttpExchange exchange) throws IOException {
        BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3366CC));
        g.fillRect(0, 0, 320, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Http.send(exchange, 200, "image/png", out.toByteArray());
    }

    static void track(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
        int n = COUNTS.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
        Http.send(exchange, 200, "text/plain", String.valueOf(n).getBytes(StandardCharsets.UTF_8));
    }

    private AdServer() {
    }
}
