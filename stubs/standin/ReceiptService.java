/*
 * Part of the stand-in server (see StandInServer): stands in for the digital-receipt SOAP service
 * (ASP.NET asmx) that com.melteto.receiptlinklib.DRWebservice calls at
 * https://service-host.example:9824/WebService/Sample_ReceiptMobile_Service.asmx. It keeps its own
 * small data - the auth codes it issued, the card companies' SMS numbers, the receipts made from
 * card-payment messages and each customer's notice settings - and answers each call from that data
 * and the request. A call with an auth code it did not issue gets a SOAP fault.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ReceiptService {

    static final String HOST = "service-host.example";
    static final int PORT = 9824;
    static final String PATH = "/WebService/Sample_ReceiptMobile_Service.asmx";

    /** Card company SMS numbers: number -> {SMS receipts on (Y/N), company name}. */
    static final Map<String, String[]> CARD_PHONES = new LinkedHashMap<>();

    static {
        CARD_PHONES.put("15881788", new String[] {"Y", "국민카드"});
        CARD_PHONES.put("15881688", new String[] {"Y", "국민카드"});
        CARD_PHONES.put("15447200", new String[] {"Y", "신한카드"});
        CARD_PHONES.put("15776200", new String[] {"N", "현대카드"});
    }

    static final class Receipt {
        final String code, customer, cardComp, cardPhone, text, time;

        Receipt(String code, String customer, String cardComp, String cardPhone, String text, String time) {
            this.code = code;
            this.customer = customer;
            this.cardComp = cardComp;
            this.cardPhone = cardPhone;
            this.text = text;
            this.time = time;
        }
    }

    static final Set<String> AUTH_CODES = ConcurrentHashMap.newKeySet();
    static final List<Receipt> RECEIPTS = new ArrayList<>();
    static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    static final AtomicLong NEXT_CODE = new AtomicLong(100000095488000L);

    public static void register(Routes routes) {
        routes.add(HOST, PATH, ReceiptService::handle);
        routes.add(HOST, "/skui/", ReceiptService::page);
        routes.port(PORT, true);
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }

    static void handle(HttpExchange exchange) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
        } catch (Exception e) {
            fault(exchange, "soap:Client", "bad request: " + e.getMessage());
            return;
        }
        Element body = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
        Element call = null;
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                call = (Element) n;
                break;
            }
        }
        if (call == null) {
            fault(exchange, "soap:Client", "no method");
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
        }
        String method = call.getLocalName();
        if (!"RequestApiKey".equals(method) && !AUTH_CODES.contains(p.getOrDefault("sAuthCode", ""))) {
            fault(exchange, "soap:Client", "invalid auth code");
            return;
        }
        String result;
        switch (method) {
            case "RequestApiKey": {
                String code = UUID.randomUUID().toString().replace("-", "");
                AUTH_CODES.add(code);
                result = code;
                break;
            }
            case "GetPhoneToCardComp": {
                String phone = p.getOrDefault("sCardPhoneNo", "");
                String[] c = CARD_PHONES.get(phone);
                result = c == null ? "N||" + phone : c[0] + "|" + c[1] + "|" + phone;
                break;
            }
            case "GetPhoneToCardCompAllResult": {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String[]> e : CARD_PHONES.entrySet()) {
                    if (sb.length() > 0) sb.append('^');
                    sb.append(e.getValue()[0]).append('|').append(e.getValue()[1]).append('|').append(e.getKey());
                }
                result = sb.toString();
                break;
            }
            case "CreateDigitalReceipt": {
                String customer = p.getOrDefault("strCustomCode", "");
                String text = p.getOrDefault("strCardCont", "");
                if (customer.isEmpty() || text.isEmpty()) {
                    result = "";
                    break;
                }
                String code = String.valueOf(NEXT_CODE.incrementAndGet());
                synchronized (RECEIPTS) {
                    RECEIPTS.add(new Receipt(code, customer, p.getOrDefault("strCardComp", ""),
                            p.getOrDefault("strCardPhone", ""), text, now("yyyyMMddHHmmss")));
                }
                StandInServer.log("receipt " + code + " for " + customer + ": " + text);
                result = code;
                break;
            }
            case "GetReceiptCount": {
                String customer = p.getOrDefault("strCustomCode", "");
                String month = now("yyyyMM");
                int n = 0;
                synchronized (RECEIPTS) {
                    for (Receipt r : RECEIPTS) if (r.customer.equals(customer) && r.time.startsWith(month)) n++;
                }
                result = month + "|" + n;
                break;
            }
            case "GetUIPageUrlInfo":
                result = "https://" + HOST + ":" + PORT + "/skui/front/" + p.getOrDefault("sUiCode", "").toLowerCase()
                        + ".aspx?key=" + p.getOrDefault("sIdenKey", "");
                break;
            case "SetNotiPopConfig":
                SETTINGS.put(p.get("strCustomCode") + "/" + p.get("strNotiFlag"), "Y".equalsIgnoreCase(p.get("strUseYN")) || "1".equals(p.get("strUseYN")) ? "1" : "0");
                result = "1";
                break;
            case "GetNotiPopConfig":
                result = SETTINGS.getOrDefault(p.get("strCustomCode") + "/" + p.get("strNotiFlag"), "1");
                break;
            case "SetReceiptCloseConfig":
                SETTINGS.put(p.get("strCustomCode") + "/CLOSE", p.getOrDefault("strUseYN", ""));
                result = "1";
                break;
            case "SetReceiptSendInfo":
                result = "1";
                break;
            case "TokenToCustIDInfo": {
                String token = p.getOrDefault("sTokenValue", "");
                boolean known = false;
                synchronized (RECEIPTS) {
                    for (Receipt r : RECEIPTS) known |= r.customer.equals(token);
                }
                result = known ? token : "";
                break;
            }
            default:
                fault(exchange, "soap:Client", "unknown method " + method);
                return;
        }
        String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + Http.esc(ns) + "\"><" + method + "Result>" + Http.esc(result)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        Http.xml(exchange, xml);
    }

    static void fault(HttpExchange exchange, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + Http.esc(text) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
        Http.send(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The receipt pages the popups load: a plain page naming the receipt asked for. */
    static void page(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        Http.parse(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
        String code = p.getOrDefault("receiptcd", p.getOrDefault("key", ""));
        Receipt found = null;
        synchronized (RECEIPTS) {
            for (Receipt r : RECEIPTS) if (r.code.equals(code)) found = r;
        }
        String html = "<html><body><h3>" + Http.esc(exchange.getRequestURI().getPath()) + "</h3>"
                + (found == null ? "<p>no receipt</p>" : "<p>" + Http.esc(found.cardComp) + "</p><p>" + Http.esc(found.text) + "</p>")
                + "</body></html>";
        Http.send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private ReceiptService() {
    }
}
