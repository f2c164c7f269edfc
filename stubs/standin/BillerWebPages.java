/*
 * Stand-in for the bill server's web pages where a member registers or cancels a biller: the pages
 * SB_S0025_RegisterBillWebPage loads by POST (/m/appBill/getOrganizationCiList.do and the like, with
 * CUST_CODE and ORG_ID) and the form they submit, served on m.billing.example and, for the older
 * SB_S2210_RegisterBillWebPage, on m.mobile-portal.example (getSubOrganizationListNew.do also shows the name and
 * resident number that the older native page SB_S2200 asked). Registering joins the member to the organisation
 * in BillServer's data and issues its bill; cancelling leaves it. The local tax biller's page lists its tax
 * offices, and its form registers (or cancels) those ticked. The local tax offices the member
 * picks on the app's list (SB_S0027) come to their own page (doOrganizationRgstCkView.do, REP_GRP_ORG_ID),
 * whose form registers them (or cancels them, SELECT_TYPE S) under the local tax biller. A biller that an
 * earlier customer of the same person (name and birth date) holds is not registered anew: the form leads
 * to getSubOrganizationListForNotSktRedirect.do with that customer (OLD_CUST_CODE, OLD_MDN, OLD_GRADE,
 * AUTH_TOKEN), where the app has the owner confirmed and takes the customer over (SB_S0017, doCustInherit),
 * then posts that page again with the customer's code: the biller's page for it. The last page sends the
 * app the page's end event (sendEventToApp:onClickedBackButton), as the server's pages do.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillerWebPages {

    static final String[] PAGES = {"/m/appBill/getOrganizationCiList.do", "/m/appBill/getSubOrganizationMyListNew.do",
        "/m/appBill/getOrganizationReg.do", "/m/appBill/getSubOrganizationListNew.do"};
    static final String APPLY = "/m/appBill/doWebOrganizationApply.do";
    static final String LOCAL_TAX_PAGE = "/m/appBill/doOrganizationRgstCkView.do";
    static final String INHERIT = "/m/appBill/getSubOrganizationListForNotSktRedirect.do";

    public static void register(Routes routes) {
        for (String host : new String[] {"m.billing.example", "m.mobile-portal.example"}) {
            for (String page : PAGES) routes.add(host, page, BillerWebPages::page);
            routes.add(host, LOCAL_TAX_PAGE, BillerWebPages::localTaxPage);
            routes.add(host, INHERIT, BillerWebPages::inherit);
            routes.add(host, APPLY, BillerWebPages::apply);
        }
    }

    /** The biller's page: its name, whether the member has it, and the form that changes that. */
    static void page(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange, StandardCharsets.UTF_8);
        String html;
        synchronized (BillServer.class) {
            BillServer.Member m = BillServer.members.get(p.get("CUST_CODE"));
            BillServer.Org o = BillServer.orgs.get(p.get("ORG_ID"));
            if (m == null || o == null) {
                html = "<p>신청 정보를 확인해 주세요.</p>";
            } else {
                boolean joined = m.joinedOrgs.contains(o.code);
                // the local tax biller's offices, those the member holds ticked: the form posts each ticked one (OFFICES),
                // and an empty OFFICES that registers none when none is ticked
                StringBuilder offices = new StringBuilder();
                if (o.subCatId.equals("11")) {
                    offices.append("<input type=\"hidden\" name=\"OFFICES\" value=\"\">");
                    for (String[] office : BillServer.LOCAL_TAX_OFFICES) {
                        offices.append("<label><input type=\"checkbox\" name=\"OFFICES\" value=\"").append(office[0]).append(m.localTaxes.contains(office[0]) ? "\" checked>" : "\">")
                                .append(Http.esc(office[3] + " " + office[1])).append("</label>");
                    }
                }
                // the name and resident number the member typed on the older register page (S2200), for a biller that knows her by them
                String who = !p.containsKey("RES_RGST_NUM") ? ""
                        : "<p>" + Http.esc(p.get("CUST_NAME") + " " + p.get("RES_RGST_NUM").replaceFirst("^(.{6}).*", "$1-*******")) + "</p>";
                html = "<h1>" + Http.esc(o.name) + "</h1>" + who + "<form method=\"post\" action=\"" + APPLY + "\">"
                        + "<input type=\"hidden\" name=\"CUST_CODE\" value=\"" + Http.esc(m.custCode) + "\">"
                        + "<input type=\"hidden\" name=\"ORG_ID\" value=\"" + Http.esc(o.code) + "\">"
                        + "<input type=\"hidden\" name=\"APPLY_TYPE\" value=\"" + (joined ? "C" : "R") + "\">" + offices
                        + "<button type=\"submit\">" + (joined ? "해지" : "신청") + "</button></form>";
            }
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The latest earlier customer of the member's person (its name and birth date) who holds the biller, or null. */
    static BillServer.Member earlierHolder(BillServer.Member m, BillServer.Org o) {
        BillServer.Member found = null;
        for (BillServer.Member e : BillServer.members.values()) {
            if (!m.name.isEmpty() && e.custCode.compareTo(m.custCode) < 0 && e.name.equals(m.name) && e.birthdate.equals(m.birthdate)
                    && e.joinedOrgs.contains(o.code)) found = e;
        }
        return found;
    }

    /**
     * The redirect's page (its query names the earlier customer): the biller is that customer's, to be taken over;
     * posted again with the customer's code (CUST_CODE) once the app took it over: the biller's page for it.
     */
    static void inherit(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange, StandardCharsets.UTF_8);
        if (!p.containsKey("OLD_CUST_CODE")) {
            page(exchange);
            return;
        }
        String html;
        synchronized (BillServer.class) {
            BillServer.Member old = BillServer.members.get(p.get("OLD_CUST_CODE"));
            BillServer.Org o = BillServer.orgs.get(p.get("ORG_ID"));
            html = old == null || o == null ? "<p>신청 정보를 확인해 주세요.</p>"
                    : "<h1>" + Http.esc(o.name) + "</h1><p>" + Http.esc(old.mdn.substring(0, 3) + "-****-" + old.mdn.substring(old.mdn.length() - 4))
                    + " 번호로 가입하신 회원 정보로 받고 계신 청구서입니다. 본인 확인 후 이어서 받으실 수 있습니다.</p>";
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The local tax offices chosen (REP_GRP_ORG_ID: id|status|name|merge, comma separated) and the form that registers or cancels them. */
    static void localTaxPage(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange, StandardCharsets.UTF_8);
        StringBuilder html = new StringBuilder();
        synchronized (BillServer.class) {
            BillServer.Member m = BillServer.members.get(p.get("CUST_CODE"));
            BillServer.Org o = BillServer.orgs.get(p.get("ORG_ID"));
            StringBuilder ids = new StringBuilder();
            for (String item : p.getOrDefault("REP_GRP_ORG_ID", "").split(",")) {
                for (String[] office : BillServer.LOCAL_TAX_OFFICES) {
                    if (!office[0].equals(item.split("\\|")[0])) continue;
                    ids.append(ids.length() == 0 ? "" : ",").append(office[0]);
                    html.append("<li>").append(Http.esc(office[3] + " " + office[1])).append("</li>");
                }
            }
            boolean cancel = "S".equals(p.get("SELECT_TYPE"));
            if (m == null || o == null || ids.length() == 0) {
                html = new StringBuilder("<p>신청 정보를 확인해 주세요.</p>");
            } else {
                html.insert(0, "<h1>" + Http.esc(o.name) + "</h1><ul>").append("</ul><form method=\"post\" action=\"" + APPLY + "\">"
                        + "<input type=\"hidden\" name=\"CUST_CODE\" value=\"" + Http.esc(m.custCode) + "\">"
                        + "<input type=\"hidden\" name=\"ORG_ID\" value=\"" + Http.esc(o.code) + "\">"
                        + "<input type=\"hidden\" name=\"OFFICES\" value=\"" + ids + "\">"
                        + "<input type=\"hidden\" name=\"APPLY_TYPE\" value=\"" + (cancel ? "C" : "R") + "\">"
                        + "<button type=\"submit\">" + (cancel ? "해지" : "신청") + "</button></form>");
            }
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The form's target: joins or leaves the biller (the local tax biller: its offices named), then ends the pages. */
    static void apply(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange, StandardCharsets.UTF_8);
        synchronized (BillServer.class) {
            BillServer.Member m = BillServer.members.get(p.get("CUST_CODE"));
            BillServer.Org o = BillServer.orgs.get(p.get("ORG_ID"));
            if (m == null || o == null) {
                Http.send(exchange, 200, "text/html; charset=utf-8", "<p>신청 정보를 확인해 주세요.</p>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            BillServer.Member old = p.containsKey("OFFICES") || !"R".equals(p.get("APPLY_TYPE")) ? null : earlierHolder(m, o);
            if (old != null) {
                exchange.getResponseHeaders().set("Location", "https://" + Http.host(exchange) + INHERIT + "?RESULT_CODE=0000&OLD_CUST_CODE=" + old.custCode + "&OLD_MDN=" + old.mdn
                        + "&OLD_GRADE=" + old.grade + "&AUTH_TOKEN=" + Sessions.token(20) + "&ORG_ID=" + o.code + "&VIEW_TYPE=I&WORK_TYPE=R");
                Http.send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
                return;
            }
            if (p.containsKey("OFFICES")) {
                // one OFFICES a ticked office (the biller's page) or one list of them, comma separated (the local tax page)
                List<String> offices = new ArrayList<>();
                for (String pair : new String(Http.body(exchange), StandardCharsets.ISO_8859_1).split("&")) {
                    Map<String, String> one = new HashMap<>();
                    Http.parse(pair, StandardCharsets.UTF_8, one);
                    for (String id : one.getOrDefault("OFFICES", "").split(",")) if (!id.isEmpty()) offices.add(id);
                }
                m.localTaxes.removeAll(offices);
                if ("R".equals(p.get("APPLY_TYPE"))) m.localTaxes.addAll(offices);
                // the member holds the local tax biller while registered for any of its offices
                p.put("APPLY_TYPE", m.localTaxes.isEmpty() ? "C" : "R");
            }
            if ("R".equals(p.get("APPLY_TYPE")) && !m.joinedOrgs.contains(o.code)) {
                m.joinedOrgs.add(o.code);
                BillServer.issueBill(m, o);
            } else if ("C".equals(p.get("APPLY_TYPE"))) {
                m.joinedOrgs.remove(o.code);
                BillServer.bills.removeIf(b -> b.custCode.equals(m.custCode) && b.orgCode.equals(o.code));
            }
        }
        exchange.getResponseHeaders().set("Location", "sendEventToApp:onClickedBackButton");
        Http.send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
    }

    private BillerWebPages() {
    }
}
