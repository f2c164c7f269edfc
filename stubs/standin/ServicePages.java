/*
 * Stand-in for the bill server's web pages that the app shows in its web views, which can't be had.
 * Each is a plain page computed from the stand-in's data (BillServer's members, organisations,
 * bills and notices, and the small data below) and the request: the terms and clause pages
 * (getTerms.do names its terms by redirectPage), the guide's help and FAQ pages, the customer
 * centre, the request box of life services (its list and one service's page), the main screen's
 * real-time and collection menus (each asks the app, in a pocketmobile:// link sealed with the
 * member's key, for the line's e-bill figures and shows what the app hands back), a pushed notice,
 * the web billers' gateway (a biller's own pages: the gas self meter reading and the bill menu, with
 * the link that makes their shortcut) and a web biller's bill, the phone payment page, which
 * settles the bill (no real payment is made) and hands back to the app with the completion event,
 * and the grade adjustment page that the intro opens for a plain member (grade R): its button makes
 * her an associate (A) and answers with the alert on which the app's page closes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServicePages {

    /** Terms: key (getTerms.do's redirectPage, or the clause page's) -> title, then its clauses. */
    static final Map<String, String[]> TERMS = new LinkedHashMap<>();
    /** Clause pages: path -> the key of their terms. */
    static final Map<String, String> CLAUSES = new LinkedHashMap<>();
    /** Help topics: title, text. */
    static final String[][] HELP = {
        {"청구서 받기", "가입한 기관의 청구서가 발행되면 앱으로 받아 보실 수 있습니다."},
        {"요금 납부", "청구서 화면의 납부하기에서 카드나 휴대폰으로 납부하실 수 있습니다."},
        {"청구서 보관", "받은 청구서는 백업해 두었다가 새 휴대폰에서 복원하실 수 있습니다."},
    };
    /** FAQ: category (as the older FAQ page's tabs ask for it), question, answer. */
    static final String[][] FAQ = {
        {"SKT", "통신 요금 청구서는 언제 오나요?", "매월 청구서가 발행되는 날 앱으로 보내 드립니다."},
        {"NotSKT", "다른 통신사 고객도 이용할 수 있나요?", "명의 인증을 하시면 누구나 이용하실 수 있습니다."},
        {"Error", "청구서가 열리지 않아요.", "앱을 최신 버전으로 업데이트한 뒤 다시 열어 주세요."},
        {"Service", "서비스를 해지하려면 어떻게 하나요?", "설정의 서비스 해지에서 해지하실 수 있습니다."},
    };
    /** The grade adjustment's page (SB_S9800, posted by the intro for a plain member) and its form's target. */
    static final String GRADE_PAGE = "/m/appCust/getCustomerGradeDemotion.do", GRADE_APPLY = "/m/appCust/doCustomerGradeDemotion.do";
    /** The customer centre's number and opening hours. */
    static final String CENTRE_NUMBER = "1599-0011", CENTRE_HOURS = "평일 09:00~18:00";
    /** Life services of the request box: id, group (REQ_GROUP), name, description. */
    static final String[][] SERVICES = {
        {"R01", "ETC_SVC", "모바일 상품권", "청구서 납부 실적에 따라 모바일 상품권을 드립니다."},
        {"R02", "LIFE_SVC", "렌털 상담 신청", "정수기와 공기청정기 렌털 상담을 신청하실 수 있습니다."},
        {"R03", "LIFE_SVC", "자동차 보험료 비교", "가입하신 보험의 만기 전에 보험료를 비교해 드립니다."},
    };

    static {
        TERMS.put("SBPP_TERMS_SERVICE_USE", new String[] {"서비스 이용약관",
            "제1조(목적) 이 약관은 모바일 청구서 서비스의 이용 조건과 절차를 정합니다.",
            "제2조(서비스) 회원은 가입한 기관의 청구서를 앱으로 받아 보고 납부할 수 있습니다.",
            "제3조(해지) 회원은 언제든지 설정에서 서비스를 해지할 수 있습니다."});
        TERMS.put("SBPP_TERMS_PRIVACY", new String[] {"개인정보 처리방침",
            "수집 항목: 휴대폰 번호, 이름, 생년월일", "이용 목적: 청구서 발송과 요금 납부", "보유 기간: 서비스 해지 시까지"});
        TERMS.put("SBPP_BILL_ORGANIZATION_INFO_NEW", new String[] {"개인(신용)정보 수집 이용 동의",
            "수집 항목: 휴대폰 번호, 이름, 생년월일, 청구 정보", "이용 목적: 기관별 청구서의 발송과 납부 안내"});
        TERMS.put("SBPP_TERMS_THIRD_PERSON", new String[] {"개인정보 제3자 제공 동의",
            "제공 항목: 휴대폰 번호, 이름", "제공 목적: 청구서를 보내는 기관의 고객 확인"});
        TERMS.put("SBPP_TERMS_LOCATION_INFO", new String[] {"위치정보 이용 동의",
            "이용 목적: 가까운 곳에서 쓸 수 있는 쿠폰 안내", "보유 기간: 동의 철회 시까지"});
        TERMS.put("SBPP_TERMS_AD", new String[] {"광고성 정보 수신 동의",
            "수신 내용: 쿠폰, 이벤트, 생활 서비스 안내", "동의하지 않아도 청구서 서비스는 이용하실 수 있습니다."});
        TERMS.put("SBPP_TERMS_LOCATION_WORK", new String[] {"위치정보 처리방침",
            "위치정보는 쿠폰 안내에만 쓰이며, 안내가 끝나면 바로 파기합니다."});
        TERMS.put("SBPP_TERMS_BILL_LETTER", new String[] {"Bill Letter 서비스 이용안내 및 동의",
            "기관이 청구서와 함께 보내는 소식지를 앱의 편지함으로 받아 보실 수 있습니다."});
        TERMS.put("SBPP_TERMS_ORGANIZATION_GUIDE", new String[] {"청구서 신청 안내",
            "이름과 주민등록번호로 고객을 확인하는 기관의 청구서는 그 기관에 등록된 이름과 주민등록번호를 입력해 신청합니다.",
            "입력한 정보는 기관의 고객 확인에만 쓰입니다."});
        TERMS.put("SBPP_TERMS_RECEIPT", new String[] {"전자영수증 서비스 안내",
            "가맹점에서 결제한 영수증을 종이 대신 앱으로 받아 보실 수 있습니다."});
        TERMS.put("SBPP_TERMS_RECEIPT_CONSENT", new String[] {"전자영수증 개인정보 수집 및 이용 동의",
            "수집 항목: 휴대폰 번호, 결제 가맹점, 결제 금액", "이용 목적: 전자영수증 발급과 보관"});
        TERMS.put("SBPP_TERMS_RECEIPT_LOCATION", new String[] {"전자영수증 위치정보 이용 동의",
            "이용 목적: 결제한 곳 가까이에서 전자영수증 가맹점 안내", "보유 기간: 동의 철회 시까지"});
        TERMS.put("SBPP_LOCATION_INFO_USE_NOTICE", new String[] {"위치정보 이용 안내",
            "가까운 곳에서 쓸 수 있는 쿠폰을 안내받으시려면 휴대폰의 위치 권한을 허용해 주세요.",
            "확인을 누르시면 위치 권한을 허용하실 수 있습니다. 허용하지 않으셔도 다른 쿠폰은 이용하실 수 있습니다."});
        CLAUSES.put("/m/appBill/getOrganizationTerms.do", "SBPP_TERMS_SERVICE_USE");
        CLAUSES.put("/m/appBill/getOrganizationInfo.do", "SBPP_TERMS_PRIVACY");
        CLAUSES.put("/jsp/bill/SBPP_BILL_ORGANIZATION_INFO_NEW.jsp", "SBPP_BILL_ORGANIZATION_INFO_NEW");
        CLAUSES.put("/m/appBill/getThirdPartyInfo.do", "SBPP_TERMS_THIRD_PERSON");
        CLAUSES.put("/m/appBill/getLocationView.do", "SBPP_TERMS_LOCATION_INFO");
        CLAUSES.put("/m/appBill/getOrganizationAdAuth.do", "SBPP_TERMS_AD");
        CLAUSES.put("/m/appBill/getOrganizationConsentFrame.do", "SBPP_TERMS_BILL_LETTER");
        // the older register page's (S2200) guide frame, and the pages its 전체 보기 keys open
        CLAUSES.put("/m/appBill/getOrganizationGuideFrame.do", "SBPP_TERMS_ORGANIZATION_GUIDE");
        CLAUSES.put("/m/appBill/getOrganizationGuide.do", "SBPP_TERMS_ORGANIZATION_GUIDE");
        CLAUSES.put("/m/appBill/getOrganizationConsent.do", "SBPP_TERMS_BILL_LETTER");
        CLAUSES.put("/m/appReceipt/getReceiptGuideFrame.do", "SBPP_TERMS_RECEIPT");
        CLAUSES.put("/m/appReceipt/getReceiptConsentFrame.do", "SBPP_TERMS_RECEIPT_CONSENT");
        CLAUSES.put("/m/appReceipt/getReceiptLocationFrame.do", "SBPP_TERMS_RECEIPT_LOCATION");
        CLAUSES.put("/jsp/perm/SBPP_LOCATION_INFO_USE_NOTICE.jsp", "SBPP_LOCATION_INFO_USE_NOTICE");
        // the older change-service page's frames: the same terms as its clause buttons open
        CLAUSES.put("/m/appBill/getOrganizationTermsFrame.do", "SBPP_TERMS_SERVICE_USE");
        CLAUSES.put("/m/appTerms/getTermsViewFrame.do", "SBPP_TERMS_AD");
        CLAUSES.put("/m/appTerms/getLocationViewFrame.do", "SBPP_TERMS_LOCATION_INFO");
    }

    public static void register(Routes routes) {
        // the term page (https), the older clause page (http), the older change-service page's frames and
        // the receipt registration's terms each ask their own host
        for (String host : new String[] {"m.billservice.example", "m.billing-service.example", "m.billing.example", "m.receipt-portal.example"}) {
            routes.add(host, "/m/appTerms/getTerms.do", ServicePages::handle);
            for (String path : CLAUSES.keySet()) routes.add(host, path, ServicePages::handle);
        }
        routes.add("m.smartbill.example", "/m/html/help/help.html", ServicePages::handle);
        routes.add("m.billing.example", "/m/appFaq/getHelp.do", ServicePages::handle);
        routes.add("m.smartbill.example", "/m/appFaq/", ServicePages::handle);
        routes.add("m.mobile-invoice.example", "/m/appFaq/", ServicePages::handle);
        routes.add("m.smartbill.example", "/m/appServiceCenter/serviceCenter.do", ServicePages::handle);
        for (String host : new String[] {"m.billing.example", "m.smartbill.example"}) routes.add(host, "/m/appRequestBox/", ServicePages::handle);
        routes.add("m.smartbill.example", "/m/appBill/getOrganizationMenuList.do", ServicePages::handle);
        routes.add("m.billing.example", "/m/news/getCommPushView.do", ServicePages::handle);
        routes.add("mobile.portal.example", "/m/appEns/commonGateway.do", ServicePages::handle);
        routes.add("mobile.portal.example", "/m/appBill/fnuMbillUrlGateway.do", ServicePages::handle);
        routes.add("m.payment-portal.example", "/m/appPay/doMicroPayWeb.do", ServicePages::handle);
        routes.add("m.billing.example", GRADE_PAGE, ServicePages::handle);
        routes.add("m.billing.example", GRADE_APPLY, ServicePages::adjustGrade);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Http.params(exchange);
        StandInServer.log("  " + p);
        String[] page;
        synchronized (BillServer.class) {
            page = page(path, path.substring(path.lastIndexOf('/') + 1), p);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + Http.esc(page[0]) + "</title></head><body><h3>" + Http.esc(page[0])
                + "</h3>" + page[1] + "</body></html>";
        Http.send(exchange, page.length > 2 ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The grade adjustment's form: a plain member (R) becomes an associate (A) and is sent to the page of the result. */
    static void adjustGrade(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        synchronized (BillServer.class) {
            BillServer.Member m = BillServer.members.get(p.get("CUST_CODE"));
            if (m != null) {
                StandInServer.log("  " + p + " grade " + m.grade);
                if (m.grade.equals("R")) m.grade = "A";
                exchange.getResponseHeaders().set("Location", "https://" + Http.host(exchange) + GRADE_PAGE + "?CUST_CODE=" + m.custCode + "&RESULT_CODE=0000");
                Http.send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
                return;
            }
        }
        handle(exchange);
    }

    /** The page's title and body (HTML); a third element marks a page not found. */
    static String[] page(String path, String name, Map<String, String> p) {
        BillServer.Member m = BillServer.members.get(p.get("CUST_CODE"));
        StringBuilder sb = new StringBuilder();
        switch (name) {
            case "help.html":
            case "getHelp.do":
                for (String[] topic : HELP) sb.append("<h4>").append(Http.esc(topic[0])).append("</h4><p>").append(Http.esc(topic[1])).append("</p>");
                sb.append("<p>청구서를 받을 수 있는 기관: ");
                for (BillServer.Org o : BillServer.orgs.values()) sb.append(Http.esc(o.name)).append(' ');
                return new String[] {"이용안내", sb.append("</p>").toString()};
            case "getFaqList.do":
            case "getSKTFaq.do":
            case "getNotSKTFaq.do":
            case "getErrorFaq.do":
            case "getServiceFaq.do": {
                String category = name.replaceFirst("^get(.*)Faq\\.do$", "$1");
                for (String[] faq : FAQ) {
                    if (!name.equals("getFaqList.do") && !faq[0].equals(category)) continue;
                    sb.append("<h4>Q. ").append(Http.esc(faq[1])).append("</h4><p>A. ").append(Http.esc(faq[2])).append("</p>");
                }
                return sb.length() == 0 ? new String[] {"자주 묻는 질문", "질문이 없습니다.", "404"} : new String[] {"자주 묻는 질문", sb.toString()};
            }
            case "serviceCenter.do":
                sb.append("<p>고객센터 ").append(CENTRE_NUMBER).append(" (").append(CENTRE_HOURS).append(")</p><h4>자주 묻는 질문</h4>");
                for (String[] faq : FAQ) sb.append("<p>Q. ").append(Http.esc(faq[1])).append("</p>");
                return new String[] {"고객센터", sb.toString()};
            case "selectRequestBoxList.do":
                for (String[] s : SERVICES) {
                    String group = p.getOrDefault("REQ_GROUP", "");
                    if (!group.isEmpty() && !group.equals(s[1])) continue;
                    sb.append("<p><a href=\"/m/appRequestBox/getApplyView.do?CUST_CODE=").append(Http.esc(p.getOrDefault("CUST_CODE", "")))
                            .append("&amp;REQUEST_ID=").append(s[0]).append("\">").append(Http.esc(s[2])).append("</a> ").append(Http.esc(s[3])).append("</p>");
                }
                return m == null ? missing("요청함") : new String[] {"요청함", "<p>" + Http.esc(who(m)) + " 님께 드리는 생활 서비스</p>" + sb};
            case "getApplyView.do":
                for (String[] s : SERVICES) {
                    if (m != null && s[0].equals(p.get("REQUEST_ID"))) {
                        return new String[] {s[2], "<p>" + Http.esc(s[3]) + "</p><p>" + Http.esc(who(m)) + " 님(" + Http.esc(m.mdn) + ")의 정보로 신청합니다.</p>"};
                    }
                }
                return missing("요청함");
            case "getOrganizationMenuList.do": {
                // B00POCKET1: this month's bills as they stand (real-time); B00POCKET2: every bill, collected
                if (m == null) return missing("청구서");
                boolean realtime = "B00POCKET1".equals(p.get("ORG_CODE"));
                String month = new SimpleDateFormat("yyyyMM").format(new Date());
                long total = 0;
                for (BillServer.Bill b : BillServer.bills) {
                    if (!b.custCode.equals(m.custCode) || realtime && !b.endDate.startsWith(month)) continue;
                    sb.append("<p>").append(Http.esc(b.title)).append(' ').append(String.format("%,d", Long.parseLong(b.amount))).append("원</p>");
                    total += Long.parseLong(b.amount);
                }
                // the line's e-bill figures come from the app: the fee so far (PO6001) or the month's bill (PO7000),
                // asked for and handed back sealed with the member's pocket-mobile key
                String ask = "{\"action_code\":\"" + (realtime ? "PO6001" : "PO7000") + "\",\"callback_func\":\"show\"}";
                String shown = realtime ? "'이번 달 요금 '+a.TOT_AMT" : "String(a.INVO_DT).substring(0,4)+'년 '+String(a.INVO_DT).substring(4,6)+'월 '+Number(a.INVO_AMT).toLocaleString()+'원'";
                sb.append("<p id=\"ebill\"></p><script>\nfunction show(s){var k=new TextEncoder().encode('").append(m.pmKey, 0, 16)
                        .append("');\ncrypto.subtle.importKey('raw',k,'AES-CBC',false,['decrypt']).then(function(c){return crypto.subtle.decrypt(")
                        .append("{name:'AES-CBC',iv:k},c,Uint8Array.from(atob(s),function(x){return x.charCodeAt(0);}));})\n")
                        .append(".then(function(b){var a=JSON.parse(new TextDecoder().decode(b)).aebill;\n")
                        .append("document.getElementById('ebill').textContent=a.RESULT_CD==0?").append(shown).append(":a.RESULT_VAL;});}\n")
                        .append("location.href='pocketmobile://").append(URLEncoder.encode(BillServer.aes(true, ask, m.pmKey), StandardCharsets.UTF_8))
                        .append("';\n</script>");
                return new String[] {realtime ? "이번 달 실시간 요금" : "청구서 모아보기", sb + "<p>합계 " + String.format("%,d", total) + "원</p>"};
            }
            case "getCommPushView.do":
                for (BillServer.Notice n : BillServer.notices) {
                    if (n.id.equals(p.get("PUSH_ID"))) return new String[] {n.title, "<p>" + Http.esc(n.body) + "</p>"};
                }
                return missing("알림");
            case "commonGateway.do": {
                // a biller's own pages (ACTION_ID SFCHK: the gas self meter reading) over the member's bills from it
                BillServer.Org o = BillServer.orgs.get(p.get("ORG_CODE"));
                if (m == null || o == null || !m.joinedOrgs.contains(o.code)) return missing("청구서");
                sb.append("<p>").append(Http.esc(who(m))).append(" 님의 청구서</p>");
                for (BillServer.Bill b : BillServer.bills) {
                    if (!b.custCode.equals(m.custCode) || !b.orgCode.equals(o.code)) continue;
                    sb.append("<p>").append(Http.esc(b.title)).append(' ').append(String.format("%,d", Long.parseLong(b.amount))).append("원</p>");
                }
                boolean selfReading = "SFCHK".equals(p.get("ACTION_ID"));
                if (selfReading) sb.append("<p>이번 달 검침값을 입력해 주세요.</p>");
                // a shortcut on the home screen that opens this page again (the app makes it)
                sb.append("<a href=\"sendEventToApp:onClickedMakeShortcut:").append(Http.esc(p.getOrDefault("ACTION_ID", ""))).append(':').append(o.code)
                        .append(':').append(URLEncoder.encode(o.name, StandardCharsets.UTF_8)).append("\">바로가기 만들기</a>");
                return new String[] {selfReading ? o.name + " 자가검침" : o.name, sb.toString()};
            }
            case "fnuMbillUrlGateway.do":
                // a web biller's bill opened from My bills: the one BILL_ID names, of the biller ORG_ID
                for (BillServer.Bill b : BillServer.bills) {
                    if (m == null || !b.custCode.equals(m.custCode) || !b.orgCode.equals(p.get("ORG_ID")) || !b.cntntCode.equals(p.get("BILL_ID"))) continue;
                    return new String[] {BillServer.orgs.get(b.orgCode).name, "<p>" + Http.esc(who(m)) + " 님의 청구서</p><p>" + Http.esc(b.title) + " "
                            + String.format("%,d", Long.parseLong(b.amount)) + "원</p><p>납부 마감일 " + Http.esc(b.endDate) + "</p>"};
                }
                return missing("청구서");
            case "doMicroPayWeb.do": {
                BillServer.Bill b = BillServer.bill(m, p);
                if (b == null) return missing("휴대폰 결제");
                if (MainScreenServer.paid.containsKey(m.custCode + "/" + b.cntntCode)) {
                    return new String[] {"휴대폰 결제", "<p>이미 납부된 청구서입니다.</p><a href=\"sendEventToApp:onClickedBackButton\">확인</a>"};
                }
                String time = MainScreenServer.payTime(m.custCode);
                MainScreenServer.paid.put(m.custCode + "/" + b.cntntCode, new String[] {"휴대폰", time, Sessions.digits(8)});
                String amount = p.getOrDefault("CHARGE_AMOUNTS", b.amount);
                return new String[] {"휴대폰 결제", "<p>" + Http.esc(b.title) + " " + String.format("%,d", Long.parseLong(amount)) + "원을 "
                        + Http.esc(m.mdn) + " 휴대폰 요금으로 결제했습니다.</p><a href=\"sendEventToApp:onClickedCompleteButton\">확인</a>"};
            }
            case "getCustomerGradeDemotion.do":
            case "doCustomerGradeDemotion.do":
                if (m == null) return missing("회원등급 조정");
                if ("0000".equals(p.get("RESULT_CODE")) && m.grade.equals("A")) {
                    // the alert the app's page waits for: its 확인 closes the page, and her next start goes on as an associate
                    return new String[] {"회원등급 조정", "<p>" + Http.esc(who(m)) + " 님의 회원등급이 준회원으로 조정되었습니다.</p>"
                            + "<script>alert('회원등급이 변경되었습니다.\\n어플리케이션이 종료되오니\\n재접속을 해주세요.');</script>"};
                }
                if (!m.grade.equals("R")) {
                    return new String[] {"회원등급 조정", "<p>조정할 회원등급이 없습니다.</p><a href=\"sendEventToApp:onClickedBackButton\">확인</a>"};
                }
                return new String[] {"회원등급 조정", "<p>" + Http.esc(who(m)) + " 님(" + Http.esc(m.mdn) + ")의 회원등급은 일반회원입니다. 일반회원은 준회원으로 "
                        + "조정되며, 준회원으로 청구서를 신청하고 받아 보실 수 있습니다.</p><form method=\"post\" action=\"" + GRADE_APPLY + "\">"
                        + "<input type=\"hidden\" name=\"CUST_CODE\" value=\"" + Http.esc(m.custCode) + "\"><button type=\"submit\">회원등급 조정</button></form>"};
            default: {
                String[] terms = TERMS.get(name.equals("getTerms.do") ? p.get("redirectPage") : CLAUSES.get(path));
                if (terms == null) return missing("약관");
                for (int i = 1; i < terms.length; i++) sb.append("<p>").append(Http.esc(terms[i])).append("</p>");
                if (terms[0].contains("개인")) {
                    sb.append("<p>청구서를 보내는 기관: ");
                    for (BillServer.Org o : BillServer.orgs.values()) sb.append(Http.esc(o.name)).append(' ');
                    sb.append("</p>");
                }
                return new String[] {terms[0], sb.toString()};
            }
        }
    }

    static String who(BillServer.Member m) {
        return m.name.isEmpty() ? "고객" : m.name;
    }

    static String[] missing(String title) {
        return new String[] {title, "<p>요청하신 정보가 없습니다.</p>", "404"};
    }

    private ServicePages() {
    }
}
