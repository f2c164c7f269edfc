/*
 * Part of the stand-in server (see StandInServer) for what the main screen and the payment pages
 * ask the bill server, which can't be had: the member's bills as main-card rows (MAIN_BILL_LIST
 * of getServiceInfo, from the bills BillServer keeps), the bills' files as the app opens them, the
 * bill template (a zip built here whose page asks the app for the bill and shows it), the
 * organisations' logos and the coupons' pictures (plain placeholders), and the payment of a bill (/m/appPay/:
 * the payment ways, the payable check, the card payment's page, the phone payment). The card company's page is a
 * plain stand-in too: opening it settles the bill (no real payment) and it links back to the app
 * with the completion event the card page waits for; a settled bill answers "already paid" with
 * the payment's details, which the pay page shows on its completion screen. A payment is recorded
 * at the time it is made, or today at the time of day set for its member (/standin/payclock).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MainScreenServer {

    static final String CARD_HOST = "pay.card-company.example";
    /** cust code + "/" + cntnt code -> {method, date} of the payment that settled it. */
    static final Map<String, String[]> paid = new LinkedHashMap<>();
    /** payment reference handed to the card page -> {cust code, cntnt code, pg id}. */
    static final Map<String, String[]> pending = new LinkedHashMap<>();
    /** cust code -> time of day (HHmm) at which its payments are recorded today (StandInServer.control payclock). */
    static final Map<String, String> payClock = new ConcurrentHashMap<>();

    /** The time (yyyyMMddHHmmss) a payment of this member is recorded at: now, or today at its set time of day. */
    static String payTime(String custCode) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String at = payClock.get(custCode);
        return at == null ? now : now.substring(0, 8) + at + "00";
    }

    public static void register(Routes routes) {
        for (String host : BillServer.HOSTS) routes.add(host, "/m/appPay/", MainScreenServer::pay);
        routes.add(CARD_HOST, "/", MainScreenServer::cardPage);
        routes.add("file.billing.example", "/bill/", MainScreenServer::billFile);
        routes.add("file.billing.example", "/logo/", MainScreenServer::logo);
        routes.add("file.billing.example", "/letter/", MainScreenServer::logo);   // newsletters: placeholders too
        routes.add("file.billing.example", "/coupon/", MainScreenServer::logo);   // coupons' pictures: placeholders too
        routes.add("file.billing.example", "/template/", MainScreenServer::templateZip);
    }

    /** The bill template every bill names (TMPL_ID, TMPL_FILE_URL, TMPL_VERSION major.minor.extra). */
    static final String TMPL_ID = "BILL", TMPL_VERSION = "1.0.0", TMPL_URL = "http://file.billing.example/template/BILL_1_0_0.zip";

    /** An organisation's entry of getServiceInfo's TEMPLATE_LIST (the app's template table). */
    static String template(BillServer.Org o) {
        return "<TEMPLATE>\r\n" + BillServer.tag("ORG_ID", o.code) + BillServer.tag("ORG_CODE", o.code) + BillServer.tag("TMPL_ID", TMPL_ID)
                + BillServer.tag("TMPL_NAME", TMPL_ID) + BillServer.tag("TMPL_FILE_URL", TMPL_URL) + BillServer.tag("TMPL_VERSION", TMPL_VERSION)
                + "</TEMPLATE>\r\n";
    }

    /**
     * The template zip: TEMPLATE_PATH/index.html (the folder the app renames to its install folder)
     * and index_qna.html, the bill's Q&A tab. Each page asks the app for the bill
     * (sendEventToApp:onRequestBillData); the app answers with sendData("bill JSON"), and the bill page
     * shows the header's title, amount and due date, the Q&A page whom to ask (the body's DATA_1.A1).
     */
    static void templateZip(HttpExchange exchange) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"bill\"></div><script>\n"
                + "function sendData(s){var h=JSON.parse(s).header;\n"
                + "document.getElementById('bill').textContent=h.title+' '+h.payMoney+'원 '+h.payEndDate;}\n"
                + "location.href='sendEventToApp:onRequestBillData';\n</script></body></html>";
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("TEMPLATE_PATH/index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry("TEMPLATE_PATH/index_qna.html"));
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"qna\"></div><script>\n"
                    + "function sendData(s){var d=JSON.parse(s);\n"
                    + "document.getElementById('qna').textContent='문의방법: '+d.body.DATA_1.A1+' 고객센터 ('+d.header.title+')';}\n"
                    + "location.href='sendEventToApp:onRequestBillData';\n</script></body></html>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Http.send(exchange, 200, "application/zip", out.toByteArray());
    }

    /** Where an organisation's logo is (the cards and the pay page show it). */
    static String logoUrl(BillServer.Org o) {
        return "http://file.billing.example/logo/" + o.code + ".png";
    }

    /** An organisation's logo (or a coupon's picture): a plain placeholder, one solid colour. */
    static void logo(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x3060C0 ^ (exchange.getRequestURI().getPath().hashCode() & 0x3F3F3F);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, colour);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        Http.send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * A bill's file as the app stores and opens it: the bill's JSON (its header names the
     * organisation, the bill, the pay methods and the amount), SEED-sealed with the member's phone
     * number (ENC_KEY_TYPE N) filled with '0' to 16 characters, in Base64.
     */
    static void billFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String sealed = null;
        synchronized (BillServer.class) {
            BillServer.Member m = parts.length == 4 ? BillServer.members.get(parts[2]) : null;
            for (BillServer.Bill b : BillServer.bills) {
                if (m == null || !b.custCode.equals(m.custCode) || !(b.cntntCode + ".json").equals(parts[3])) continue;
                String header = "{\"orgCode\":\"" + b.orgCode + "\",\"cntntCode\":\"" + b.cntntCode + "\",\"title\":\"" + b.title
                        + "\",\"payMethod\":\"YYNNNNNNNN|" + b.amount + "|" + b.amount + "\",\"payMoney\":\"" + b.amount
                        + "\",\"payEndDate\":\"" + b.endDate + "\"}";
                String key = m.mdn;
                while (key.length() < 16) key += "0";
                byte[] plain = ("{\"header\":" + header + ",\"body\":" + b.body + "}").getBytes(StandardCharsets.UTF_8);
                sealed = java.util.Base64.getEncoder().encodeToString(Sessions.seed(true, Sessions.pad(plain), key.getBytes(StandardCharsets.UTF_8)));
            }
        }
        if (sealed == null) Http.send(exchange, 404, "text/plain", new byte[0]);
        else Http.send(exchange, 200, "application/octet-stream", sealed.getBytes(StandardCharsets.US_ASCII));
    }

    /** The member's bills as the main cards' rows (read by getServiceInfo). */
    static String mainBillList(BillServer.Member m) {
        StringBuilder sb = new StringBuilder("<MAIN_BILL_LIST>\r\n");
        for (BillServer.Bill b : BillServer.bills) {
            if (!b.custCode.equals(m.custCode)) continue;
            BillServer.Org o = BillServer.orgs.get(b.orgCode);
            String month = b.cntntCode.substring(b.cntntCode.length() - 6);
            sb.append("<MAIN_BILL>\r\n").append(BillServer.tag("PAR_ORG_CODE", b.orgCode)).append(BillServer.tag("ORG_ID", b.orgCode))
                    .append(BillServer.tag("CNTNT_CODE", b.cntntCode)).append(BillServer.tag("CNTNT_SCHD_CODE", b.schdCode))
                    .append(BillServer.tag("SEQ_NUM", b.seq)).append(BillServer.tag("REQ_YN", "N")).append(BillServer.tag("NAME", o.name))
                    .append(BillServer.tag("CUST_CODE", m.custCode)).append(BillServer.tag("BILL_YEAR", month.substring(0, 4)))
                    .append(BillServer.tag("BILL_MONTH", month.substring(4))).append(BillServer.tag("PAY_AMOUNT", b.amount))
                    .append(BillServer.tag("PAY_METHOD", "")).append(BillServer.tag("PAY_DATE", b.endDate))
                    .append(BillServer.tag("PAY_START_DATE", "null")).append(BillServer.tag("PAY_END_DATE", b.endDate))
                    .append(BillServer.tag("CNTNT_TITLE", b.title)).append(BillServer.tag("ICON_URL", ""))
                    .append(BillServer.tag("FULL_TEXT", b.title + " " + b.amount + "원")).append(BillServer.tag("BILL_ID", b.cntntCode))
                    .append(BillServer.tag("SBPP_TYPE", "T")).append("</MAIN_BILL>\r\n");
        }
        return sb.append("</MAIN_BILL_LIST>\r\n").toString();
    }

    static void pay(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.do$", "");
        Sessions.Session session = Sessions.of(exchange);
        Map<String, String> p = session == null ? null : Sessions.params(exchange, session.sbppKey, StandardCharsets.UTF_8);
        if (p == null) {
            Http.xml(exchange, BillServer.reply("4002", "세션이 만료되었습니다.", ""));
            return;
        }
        StandInServer.log("  " + action + " " + p + " session of " + session.mdn);
        String xml;
        synchronized (BillServer.class) {
            xml = payCall(action, p, session);
        }
        Http.xml(exchange, xml);
    }

    static String payCall(String action, Map<String, String> p, Sessions.Session session) {
        BillServer.Member m = p.containsKey("CUST_CODE") ? BillServer.members.get(p.get("CUST_CODE")) : BillServer.byMdn(session.mdn);
        if (m == null) return BillServer.reply("0008", "해당번호의 회원정보 없음", "");
        BillServer.Bill b = BillServer.bill(m, p);
        if (b == null) return BillServer.reply("0001", "청구서가 없습니다.", "");
        String[] done = paid.get(m.custCode + "/" + b.cntntCode);
        switch (action) {
            case "getPayMethodList":
                return BillServer.ok("<PAY_METHOD_LIST>\r\n" + way("PG_CARD", "카드 결제", "C") + way("PG_PHONE", "휴대폰 결제", "S")
                        + "</PAY_METHOD_LIST>\r\n");
            case "getPayInfo":
                if (done == null) return BillServer.ok(BillServer.tag("PAY_YN", "Y") + BillServer.tag("DATA_CNT", "0"));
                // already paid: the six details of the payment, in the order the pay page reads them
                return BillServer.reply("0023", "이미 납부된 청구서입니다.", BillServer.tag("PAY_YN", "N") + BillServer.tag("DATA_CNT", "6")
                        + "<PAY_DATA_LIST>\r\n" + item("상품명", b.title) + item("휴대폰번호", m.mdn) + item("결제수단", done[0])
                        + item("결제금액", b.amount) + item("결제일시", done[1]) + item("승인번호", done[2]) + "</PAY_DATA_LIST>\r\n");
            case "getNiceCardPayInfo": {
                String ref = Sessions.token(16);
                pending.put(ref, new String[] {m.custCode, b.cntntCode, p.get("PG_ID")});
                return BillServer.ok("<DATA>\r\n" + BillServer.tag("Url", "https://" + CARD_HOST + "/pay")
                        + BillServer.tag("Parameter", "ref=" + ref + "&amount=" + b.amount) + "</DATA>\r\n");
            }
            case "doMicroPay": {
                // the phone payment the pay-info pages send: settled at once (no real payment)
                if (done != null) return BillServer.reply("0023", "이미 납부된 청구서입니다.", "");
                String time = payTime(m.custCode);
                paid.put(m.custCode + "/" + b.cntntCode, new String[] {"휴대폰", time, Sessions.digits(8)});
                BillServer.Org o = BillServer.orgs.get(b.orgCode);
                return BillServer.ok(BillServer.tag("PAY_TIME", time) + BillServer.tag("PG_NAME", "휴대폰 결제") + BillServer.tag("CNTNT_NAME", b.title)
                        + BillServer.tag("ORG_NAME", o.name) + BillServer.tag("HOME_PAGE_URL", o.homePage) + BillServer.tag("CUST_CNTR_NUM", o.tel)
                        + BillServer.tag("AMNT_PAY_MONEY", p.getOrDefault("CHARGE_AMOUNTS", b.amount)) + BillServer.tag("PAY_TY_SVC", "01"));
            }
            default:
                return BillServer.reply("9999", "unknown call " + action, "");
        }
    }

    static String way(String pgId, String pgName, String method) {
        return "<PAY_METHOD>\r\n" + BillServer.tag("PG_ID", pgId) + BillServer.tag("PG_NAME", pgName) + BillServer.tag("PAY_MTHD", method)
                + BillServer.tag("LINK_URL", "") + BillServer.tag("CLAUSE_URL", "") + "</PAY_METHOD>\r\n";
    }

    static String item(String name, String value) {
        return "<PAY_DATA>\r\n" + BillServer.tag("NAME", name) + BillServer.tag("VALUE", value) + "</PAY_DATA>\r\n";
    }

    /** The card company's payment page: settles the bill of the reference and links back to the app. */
    static void cardPage(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String[] ref;
        synchronized (BillServer.class) {
            ref = pending.remove(p.get("ref"));
            if (ref != null) {
                paid.put(ref[0] + "/" + ref[1], new String[] {"신용카드", payTime(ref[0]), Sessions.digits(8)});
            }
        }
        String html = ref == null ? "<html><body>결제 정보가 없습니다.</body></html>"
                : "<html><body>결제가 완료되었습니다. <a href=\"sendEventToApp:onClickedCompleteButton\">확인</a></body></html>";
        Http.send(exchange, ref == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
