/*
 * Part of the stand-in server (see StandInServer): stands in for the carriers' mobile gateways that
 * the CBS agent (com.vallatia.lib.exinterface.GatewayRequestor) posts JSON to: chkAdUrl.do (the
 * content of a campaign), pilotSurvey.do (a sampled device reports a pilot message) and
 * chkCellId.do (is a cell part of a campaign). It keeps its own small list of campaigns and answers
 * from it and the request; pilot reports are counted per campaign. Each campaign's content is its
 * page here (https://event.smartbill.example/cbs/{key}.html), which the campaign notice opens.
 * The SKT gateway is named by a fixed IP address in the code; the setting -Dvallatia.gw.skt=127.0.0.1
 * points it here (path /mobileGW/); the KT and LGU gateways are host names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CbsGateway {

    static final class Campaign {
        final String key, title, content, rePushKey, rePushMsg, interval, toDate;
        final Set<String> cells;

        Campaign(String key, String title, String rePushKey, String rePushMsg, String interval, String toDate, Set<String> cells) {
            this.key = key;
            this.title = title;
            this.content = "https://" + PAGE_HOST + "/cbs/" + key + ".html";
            this.rePushKey = rePushKey;
            this.rePushMsg = rePushMsg;
            this.interval = interval;
            this.toDate = toDate;
            this.cells = cells;
        }
    }

    static final String PAGE_HOST = "event.smartbill.example";
    static final Map<String, Campaign> CAMPAIGNS = new ConcurrentHashMap<>();
    static final Map<String, AtomicInteger> PILOTS = new ConcurrentHashMap<>();

    static {
        add(new Campaign("C0001", "모바일 청구서 가입 이벤트", "", "", "", "", Set.of()));
        add(new Campaign("C0002", "요금 자동납부 이벤트", "C0002R", "Reminder: the event ends soon", "60", "20991231235959", Set.of("1234567")));
    }

    static void add(Campaign c) {
        CAMPAIGNS.put(c.key, c);
    }

    public static void register(Routes routes) {
        routes.add(null, "/mobileGW/", CbsGateway::handle);
        routes.add(null, "/mobile_gw/", CbsGateway::handle);
        routes.add("mgw-adplatform.carrier-one.example", "/", CbsGateway::handle);
        routes.add("www.carrier-three.example", "/", CbsGateway::handle);
        routes.add(PAGE_HOST, "/cbs/", CbsGateway::page);
    }

    /** A campaign's page: its title, the period it runs to and the cells it covers. */
    static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/cbs/".length());
        Campaign c = name.endsWith(".html") ? CAMPAIGNS.get(name.substring(0, name.length() - 5)) : null;
        if (c == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>진행 중인 이벤트가 아닙니다.</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + Http.esc(c.title) + "</title></head><body><h3>" + Http.esc(c.title) + "</h3>"
                + (c.toDate.isEmpty() ? "" : "<p>" + c.toDate.substring(0, 4) + "." + c.toDate.substring(4, 6) + "." + c.toDate.substring(6, 8) + "까지</p>")
                + (c.cells.isEmpty() ? "<p>전국 어디서나 참여하실 수 있습니다.</p>" : "<p>안내 받은 지역에서 참여하실 수 있습니다.</p>") + "</body></html>";
        Http.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A flat JSON object's string or number member (the agent's requests are flat). */
    static String field(String json, String... names) {
        for (String name : names) {
            Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(json);
            if (m.find()) return m.group(2) != null ? m.group(2) : m.group(1);
        }
        return "";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String campKey = field(body, "campKey", "camp_key");
        Campaign c = CAMPAIGNS.get(campKey);
        String reply;
        if (c == null) {
            reply = "{\"ErrCode\":\"NOT_FOUND_CAMPAIGN\"}";
        } else if (path.endsWith("/chkAdUrl.do")) {
            StringBuilder sb = new StringBuilder("{\"ErrCode\":\"SUCCESS\",\"Content\":").append(q(c.content));
            if (!c.rePushKey.isEmpty()) {
                sb.append(",\"RePushCampKey\":").append(q(c.rePushKey))
                  .append(",\"RePushMsg\":").append(q(c.rePushMsg))
                  .append(",\"Interval\":").append(c.interval)
                  .append(",\"ToDate\":").append(q(c.toDate));
            }
            reply = sb.append('}').toString();
        } else if (path.endsWith("/pilotSurvey.do")) {
            int n = PILOTS.computeIfAbsent(c.key, k -> new AtomicInteger()).incrementAndGet();
            reply = "{\"ErrCode\":\"SUCCESS\",\"Count\":" + n + "}";
        } else if (path.endsWith("/chkCellId.do")) {
            String cell = field(body, "cellId", "cell_id");
            boolean in = c.cells.isEmpty() || c.cells.contains(cell);
            reply = "{\"ErrCode\":" + q(in ? "SUCCESS" : "NOT_IN_CELL") + "}";
        } else {
            Http.send(exchange, 404, "text/plain", ("no gateway call " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Http.send(exchange, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private CbsGateway() {
    }
}
