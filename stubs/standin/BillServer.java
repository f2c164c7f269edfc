/*
 * Stand-in for the bill server the app's SB_NetworkManager talks to (/m/appCust, /m/appBill,
 * /m/appNoti, /m/appAuth ... on its several host names) and for its session and SMS-code calls.
 * It keeps its own small data - the members it registered, organisations, categories, bills,
 * notices, the emulator's verifier accounts, main-screen popups and the mailbox tab's events - and
 * answers each request from that data and the request, in the XML the app's parsers read
 * (RESULT_CODE, RESULT_MSG, then the tags of each reply).
 * Every bill server call but the /appAuth/ ones needs a live session (cookie); without one the
 * reply is RESULT_CODE 4002, on which the app renews its session and sends the request again.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillServer {

    /** Host names of the bill server, as the request daos name them. */
    static final String[] HOSTS = {
        "m.billing.example", "m.billing-service.example", "m.appserver.example", "m.ebill.example",
        "terminal.billing-service.example", "m.smartbill.example", "billing-b.example",
    };

    public static void register(Routes routes) {
        for (String host : HOSTS) routes.add(host, "/m/", BillServer::handle);
        // the pocket-mobile service at the FNU_BASE_URL that getServiceInfo hands out
        routes.add("m.billing-service.example", "/fnu/", BillServer::pocketMobile);
        // the mailbox tab's web pages: the events and one event's page (its detail page names a host of its own)
        for (String host : HOSTS) routes.add(host, "/m/news/", BillServer::news);
        routes.add("m.billservice.example", "/m/news/", BillServer::news);
        routes.add("billing-a.example", "/WSI/auth/", BillServer::handle);
        routes.add("push.billing.example", "/WSI/applif4/encAebillPush.jsp", BillServer::handle);
        // bill files and images named in the replies below
        routes.add("file.billing.example", "/", BillServer::file);
        // the coupons' own pages, which a coupon's detail opens (웹에서 자세히 보기)
        routes.add(COUPON_PAGE_HOST, "/coupon/", BillServer::couponPage);
    }

    // ------------------------------------------------------------------ data

    static final class Member {
        String custCode, custId, mdn, commCode = "S", grade = "R", name = "", birthdate = "", gender = "";
        String pushToken = "", adRecvType = "N", notiAgreeAd = "N", locationAgree = "N", thirdPersonAgree = "N", locationWork = "N";
        String dreceiptYn = "N", dreceiptDate = "";
        final List<String> joinedOrgs = new ArrayList<>();
        /** The local tax offices (LOCAL_TAX_OFFICES) the member registered for under the local tax biller. */
        final List<String> localTaxes = new ArrayList<>();
        /** Keys handed out in APP_ENC: SMM, pocket-mobile (AES) and scraping. */
        final String smmKey = Sessions.token(32), pmKey = Sessions.token(32), scrapKey = Sessions.token(32);
        final List<String> myCoupons = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        /** Main popups the member asked not to be shown again. */
        final java.util.Set<String> noShow = new java.util.HashSet<>();
    }

    /** A popup the operator posts on the main screen for a period (ms), its page the popup's web view opens. */
    static final class Popup {
        final String id, title, body;
        final long from, to;

        Popup(String id, String title, String body, long from, long to) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.from = from;
            this.to = to;
        }
    }

    static final class Org {
        final String code, name, catId, catName, subCatId;
        /** Its home page (no scheme: the payment detail puts http:// before it) and its phone number. */
        final String homePage, tel;
        /** The colours its card is drawn in on the main screen (BG_COLOR, BG_BORDER_COLOR). */
        final String bgColor, borderColor;
        /** The name of its sub-category: its category's, unless set. */
        String subCatName;
        /** Its LINK_URL, the register page the app opens for it (the biller's page); the receipt biller's names the app's digital receipt service. */
        String linkUrl = "/appBill/getOrganizationReg.do";
        /** Sends its members a monthly bill; a new member joins the billers that do. */
        boolean sendsBills = true;
        /** How it knows a customer (RES_CI_USE_CD): S by name and resident number, asked on the app's own page (S2200); N otherwise. */
        String resCiUseCd = "N";

        Org(String code, String name, String catId, String catName, String subCatId, String bgColor, String borderColor, String homePage, String tel) {
            this.code = code;
            this.name = name;
            this.catId = catId;
            this.catName = catName;
            this.subCatId = subCatId;
            this.subCatName = catName;
            this.bgColor = bgColor;
            this.borderColor = borderColor;
            this.homePage = homePage;
            this.tel = tel;
        }
    }

    static final class Bill {
        String custCode, orgCode, cntntCode, schdCode, seq = "1", type = "B", title, amount, endDate, body;
        boolean received;
    }

    static final class Notice {
        final String id, orgId, title, body, date;
        /** Posted as a popup too: the main screen shows it when it opens (NOTICE_MSG). */
        boolean popup;

        Notice(String id, String orgId, String title, String body, String date) {
            this.id = id;
            this.orgId = orgId;
            this.title = title;
            this.body = body;
            this.date = date;
        }
    }

    static final class Backup {
        String id, custCode, code, info, size, name;
        byte[] file;
    }

    static final class Coupon {
        final String id, name, company, category, discount;
        /** Its company's phone number and home page (opened as it stands, so with its scheme). */
        final String tel, homePage;
        /** Its page on the web (COUPON_PAGE_HOST), or the text "null" for none, which hides the detail's web key. */
        final String detailUrl;
        /** What a user should know before using it, in order. */
        final List<String> notes;

        Coupon(String id, String name, String company, String category, String discount, String tel, String homePage, String detailUrl, String... notes) {
            this.id = id;
            this.name = name;
            this.company = company;
            this.category = category;
            this.discount = discount;
            this.tel = tel;
            this.homePage = homePage;
            this.detailUrl = detailUrl;
            this.notes = List.of(notes);
        }
    }

    /** A verifier's account of the emulator and the organisations whose bills it may look up. */
    static final class Verifier {
        final String id, password;
        final List<String> orgs;

        Verifier(String id, String password, String... orgs) {
            this.id = id;
            this.password = password;
            this.orgs = List.of(orgs);
        }
    }

    static final Map<String, Member> members = new LinkedHashMap<>();   // by cust code
    static final Map<String, Verifier> verifiers = new LinkedHashMap<>();
    static final List<Popup> popups = new ArrayList<>();
    /** Events of the mailbox tab: id, title, text, and IN (opened in the app) or OUT (in the browser). */
    static final List<String[]> events = new ArrayList<>();
    /** Session id -> id of the verifier signed in on it. */
    static final Map<String, String> verifierOf = new LinkedHashMap<>();
    /** Organisations that send a newsletter with each bill (the app files it in its mailbox). */
    static final java.util.Set<String> LETTER_ORGS = java.util.Set.of("ORG_GAS");
    static final List<Backup> backups = new ArrayList<>();
    static final Map<String, Coupon> coupons = new LinkedHashMap<>();
    /** Where the coupons' own pages are (their DETAIL_LINK_URL). */
    static final String COUPON_PAGE_HOST = "event.smartbill.example";
    static final Map<String, String> tags = new LinkedHashMap<>();     // tag id -> name
    static final Map<String, Org> orgs = new LinkedHashMap<>();
    static final List<Bill> bills = new ArrayList<>();
    static final List<Notice> notices = new ArrayList<>();
    /** Name checks under way: CHECK_1 -> {mdn, sms code}. */
    static final Map<String, String[]> nameChecks = new LinkedHashMap<>();
    /** The AUTH_TOKENs that name checks handed out (certified). */
    static final Set<String> nameCheckTokens = new HashSet<>();
    static final AtomicInteger seq = new AtomicInteger(1000);
    static final String APP_VERSION = "6.3.0";
    /** The older number blocks of the other carriers (CUST_COMM_CODE K, L); every other number is with the carrier (S). */
    static final Map<String, String> OTHER_CARRIERS = Map.of("016", "K", "018", "K", "019", "L");
    /** The carriers the name check names (CUST_COMM_NAME) and the network each runs on (MVNOs on their host's). */
    static final Map<String, String> CARRIER_NETWORKS = Map.of("KTF", "K", "SKTF", "K", "LGT", "L", "SLGT", "L", "SSKT", "S");

    /** The carrier of a number (S, K or L), by its block. */
    static String carrier(String mdn) {
        return OTHER_CARRIERS.getOrDefault(mdn.substring(0, 3), "S");
    }

    static {
        // category ids as the app groups them (My page knows 1000 and 2 to 6; 2 has sub-categories)
        // and sub-category ids as My page and the leaving page route them (8 gas, 10/12/13/14 the billers' web pages)
        org(new Org("ORG_TEL", "통신요금", "3", "통신", "12", "#E3F0FC", "#A9CDF0", "www.telecom.example", "1599-0011"));
        org(new Org("ORG_CARD", "카드대금", "4", "카드", "14", "#E5F6EA", "#A6DAB5", "www.card-company.example", "1588-0022"));
        org(new Org("ORG_GAS", "도시가스", "2", "공과금", "8", "#FFF0DE", "#F3C690", "www.citygas.example", "1588-0033"));
        // the tax office's cash receipts: the main screen's barcode card (sub-category 10) shows the member's number there
        Org cash = org(new Org("ORG_CASH", "현금영수증", "5", "현금영수증", "10", "#FDF8DC", "#EBDB8C", "www.tax-office.example", "1588-0044"));
        cash.sendsBills = false;
        // the digital receipt service, which a member registers for on its own page (doReceiptRegist)
        Org receipt = org(new Org("ORG_RECEIPT", "전자영수증", "6", "전자영수증", "15", "#DFF5F4", "#96D6D2", "www.receipt-portal.example", "1588-0055"));
        receipt.sendsBills = false;
        receipt.linkUrl = "smartbill://DigitalReceipt";
        // the local tax biller (sub-category 11, LOCAL_TAX_ORG): a member registers for the tax offices under it, which know
        // her by name and resident number (RES_CI_USE_CD S)
        Org localTax = org(new Org("ORG_LOCALTAX", "지방세", "2", "공과금", "11", "#F8E6EE", "#E3A8C2", "www.localtax.example", "1588-0066"));
        localTax.resCiUseCd = "S";
        localTax.subCatName = "지방세";
        localTax.sendsBills = false;
        coupons.put("CP01", new Coupon("CP01", "커피 1,000원 할인", "카페", "FOOD", "1,000원 할인", "1588-0077", "https://www.cafe.example",
                "https://" + COUPON_PAGE_HOST + "/coupon/CP01.html", "음료 1잔에 쿠폰 1장을 사용할 수 있습니다.", "다른 할인과 함께 사용할 수 없습니다."));
        coupons.put("CP02", new Coupon("CP02", "영화 2,000원 할인", "극장", "CULTURE", "2,000원 할인", "1588-0088", "https://www.cinema.example",
                "null", "1인 1매, 2D 일반 상영에만 사용할 수 있습니다.", "예매 후에는 쿠폰을 다시 쓸 수 없습니다."));
        verifiers.put("verify01", new Verifier("verify01", "check1234!", "ORG_TEL", "ORG_CARD"));
        verifiers.put("verify02", new Verifier("verify02", "gas5678!", "ORG_GAS"));
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        popups.add(new Popup("MP01", "연말 이벤트", "모바일 청구서를 받으시면 추첨으로 커피 쿠폰을 드립니다.", now - day, now + 30 * day));
        events.add(new String[] {"E1", "연말 감사 이벤트", "청구서를 모바일로 받으시면 추첨으로 커피 쿠폰을 드립니다.", "IN"});
        tags.put("T01", "통신");
        tags.put("T02", "생활");
        notices.add(new Notice("1", "", "서비스 안내", "모바일 청구서 서비스를 시작합니다.", "2612010900"));
        notices.add(new Notice("2", "ORG_TEL", "요금 안내", "이번 달 요금 청구서가 발송되었습니다.", "2612100900"));
        Notice check = new Notice("3", "", "서비스 점검 안내", "12월 20일 02:00부터 04:00까지 서비스 점검이 있습니다.", "2612150900");
        check.popup = true;
        notices.add(check);
        // a member who joined on an older number and checked her name: a new phone that checks the
        // same name and birth date is offered her membership (doCertName's OLD_CUST_CODE, doCustInherit)
        Member earlier = newMember("01100001234");
        earlier.name = "이서연";
        earlier.birthdate = "19850310";
        earlier.gender = "F";
        earlier.grade = "C";
        // a member who joined on an older number of another carrier and never checked his name: an
        // associate (GRADE A), whom the older screens send to the name check
        newMember("01900005678").grade = "A";
    }

    /** The tax offices of the local tax biller: id, name, and the province's code and name. */
    static final String[][] LOCAL_TAX_OFFICES = {
        {"LT11110", "종로구", "11", "서울특별시"}, {"LT11680", "강남구", "11", "서울특별시"}, {"LT26350", "해운대구", "26", "부산광역시"},
    };

    static Org org(Org o) {
        orgs.put(o.code, o);
        return o;
    }

    /**
     * A member who joins on this number: a customer code in the server's form ("C" and nine digits), the
     * carrier of the number, the billers that send bills and their first bills.
     */
    static Member newMember(String mdn) {
        Member m = new Member();
        int n = seq.incrementAndGet();
        m.custCode = String.format("C%09d", n);
        m.custId = "U" + n;
        m.mdn = mdn;
        m.commCode = carrier(mdn);
        members.put(m.custCode, m);
        for (Org o : orgs.values()) {
            if (!o.sendsBills) continue;
            m.joinedOrgs.add(o.code);
            issueBill(m, o);
        }
        return m;
    }

    static synchronized Member byMdn(String mdn) {
        if (mdn == null) return null;
        for (Member m : members.values()) if (mdn.equals(m.mdn)) return m;
        return null;
    }

    /** A member's monthly bill of an organisation, made when the member joins it (if it sends bills). */
    static void issueBill(Member m, Org o) {
        if (o.sendsBills) issueBill(m, o, new SimpleDateFormat("yyyyMM").format(new Date()));
    }

    static Bill issueBill(Member m, Org o, String month) {
        Bill b = new Bill();
        b.custCode = m.custCode;
        b.orgCode = o.code;
        b.cntntCode = o.code + "_" + month;
        b.schdCode = "1";
        b.title = o.name + " " + Integer.parseInt(month.substring(4)) + "월 청구서";
        b.amount = String.valueOf(10000 + Math.abs((m.custCode + b.cntntCode).hashCode()) % 90000);
        b.endDate = month + "25";
        b.body = "{\"DATA_1\":{\"A1\":\"" + o.name + "\"}}";   // the bill file's body: DATA_1.A1 names the biller (the Q&A tab)
        bills.add(b);
        return b;
    }

    // ------------------------------------------------------------------ dispatch

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(do|sf|if|jsp)$", "");
        boolean auth = path.contains("/appAuth/") || path.contains("/WSI/auth/");
        boolean wsi = path.contains("/WSI/");
        if (action.equals("getBodyInfo")) {
            popupPage(exchange);
            return;
        }
        Sessions.Session session = Sessions.of(exchange);

        Map<String, String> p = null;
        if (session != null) p = Sessions.params(exchange, wsi ? session.sktbKey : session.sbppKey, StandardCharsets.UTF_8);
        if (p == null && auth) p = Sessions.params(exchange, Sessions.ZERO_KEY, StandardCharsets.UTF_8);
        if (p == null && wsi && !auth) {
            // an e-bill (/WSI/) call without the e-bill session: that server's session error, on which the app renews that session
            Http.xml(exchange, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<RESULT>\r\n" + tag("RESULT_VAL", "auth.4002") + "</RESULT>");
            return;
        }
        if (p == null || (session == null && !auth)) {
            Http.xml(exchange, reply("4002", "세션이 만료되었습니다.", ""));
            return;
        }
        StandInServer.log("  " + action + " " + p + (session == null ? "" : " session of " + session.mdn));
        if (Http.parts(exchange).containsKey("FILE")) p.put("FILE", Http.parts(exchange).get("FILE"));
        String xml;
        synchronized (BillServer.class) {
            xml = auth ? authCall(exchange, action, p, wsi) : call(action, p, session);
        }
        Http.xml(exchange, xml);
    }

    static String reply(String code, String msg, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<RESULT>\r\n<RESULT_CODE>" + code + "</RESULT_CODE>\r\n<RESULT_MSG>"
                + Http.esc(msg) + "</RESULT_MSG>\r\n" + body + "</RESULT>";
    }

    static String ok(String body) {
        return reply("0000", "OK", body);
    }

    static String tag(String name, Object value) {
        return "<" + name + ">" + Http.esc(value == null ? "" : String.valueOf(value)) + "</" + name + ">\r\n";
    }

    // ------------------------------------------------------------------ session and SMS code

    static String authCall(HttpExchange exchange, String action, Map<String, String> p, boolean wsi) {
        String mdn = p.get("MDN");
        String channel = wsi ? "SKTB" : "SBPP";
        switch (action) {
            case "requestSmsCode":
            case "requestNewSmsCode":
                if (mdn == null || !mdn.matches("01[0-9]{8,9}")) return reply("0001", "전화번호를 확인해주세요.", tag("CHANNEL", channel));
                Sessions.sendSmsCode(mdn);
                return ok(tag("CHANNEL", channel));
            case "checkNewSmsCode": {
                String code = Sessions.smsCodes.get(mdn);
                if (code == null) return reply("4007", "SMS 인증코드가 정상적이지 않습니다.", "");
                return code.equals(p.get("AUTH_CD")) ? ok("") : reply("4003", "잘못된 인증번호 입니다.", "");
            }
            case "checkSmsCode": {
                String code = Sessions.smsCodes.get(mdn);
                if (code == null) return reply("4007", "SMS 인증코드가 정상적이지 않습니다.", tag("CHANNEL", channel));
                if (!code.equals(p.get("AUTH_CD"))) return reply("4003", "잘못된 인증번호 입니다.", tag("CHANNEL", channel));
                return keys(exchange, mdn, channel);
            }
            case "requestMdnAuthKey":
                if (!Sessions.validMdnKey(mdn, p.get("MDN_AUTH_KEY"))) return reply("4004", "MDN KEY 오류입니다.", tag("CHANNEL", channel));
                return keys(exchange, mdn, channel);
            case "requestSessAuthKey": {
                if (!Sessions.validMdnKey(mdn, p.get("MDN_AUTH_KEY"))) return reply("4004", "MDN KEY 오류입니다.", tag("CHANNEL", channel));
                Sessions.Session s = Sessions.open(exchange, mdn);
                return ok(tag("SBPP_SESS_AUTH_KEY", s.sbppKey) + tag("SKTB_SESS_AUTH_KEY", s.sktbKey) + tag("CHANNEL", channel));
            }
            default:
                return reply("9999", "unknown call " + action, "");
        }
    }

    static String keys(HttpExchange exchange, String mdn, String channel) {
        String[] mdnKeys = Sessions.issueMdnKeys(mdn);
        Sessions.Session s = Sessions.open(exchange, mdn);
        return ok(tag("SBPP_MDN_AUTH_KEY", mdnKeys[0]) + tag("SKTB_MDN_AUTH_KEY", mdnKeys[1])
                + tag("SBPP_SESS_AUTH_KEY", s.sbppKey) + tag("SKTB_SESS_AUTH_KEY", s.sktbKey) + tag("CHANNEL", channel));
    }

    // ------------------------------------------------------------------ bill server calls

    static String call(String action, Map<String, String> p, Sessions.Session session) {
        String custCode = p.containsKey("CUST_CODE") ? p.get("CUST_CODE") : p.get("cust_code");
        Member m = custCode != null ? members.get(custCode) : byMdn(p.containsKey("MDN") ? p.get("MDN") : session.mdn);
        switch (action) {
            // ---- member
            case "doCustCert":
                m = byMdn(p.get("MDN"));
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                return ok(tag("CUST_COMM_CODE", m.commCode));
            case "doCustRegist": {
                String mdn = p.get("MDN");
                if (mdn == null || mdn.isEmpty()) return reply("0001", "MDN 없음", "");
                m = byMdn(mdn);
                if (m == null) m = newMember(mdn);
                set(m, p);
                // the join's ad consent is the member's ad notice agreement too
                if (p.containsKey("AD_RECV_TYPE")) m.notiAgreeAd = p.get("AD_RECV_TYPE");
                return ok(tag("CUST_ID", m.custId) + tag("CUST_CODE", m.custCode) + tag("GRADE", m.grade));
            }
            case "doCertName":
            case "doCertNotSktName": {
                String mdn = p.get("MDN");
                String name = p.get("CUST_NAME"), birth = p.get("BIRTHDATE");
                if (name == null || name.isEmpty() || birth == null || !birth.matches("[0-9]{6,8}")) {
                    return reply("0022", "주민등록번호를 확인해주세요.", "");
                }
                // type I: whoever uses the line of a member shows it is that member; another name or birth date is refused
                if ("I".equals(p.get("CERT_TYPE")) && (m == null || !name.equals(m.name) || !birth.equals(m.birthdate))) {
                    return reply("0022", "기존 가입 정보와 일치하지 않습니다.", "");
                }
                if (action.equals("doCertNotSktName")) {
                    // the carrier's check finds the person only with the carrier of the number (or its MVNO)
                    String network = CARRIER_NETWORKS.get(String.valueOf(p.get("CUST_COMM_NAME")));
                    if (mdn == null || !OTHER_CARRIERS.getOrDefault(mdn.substring(0, 3), "S").equals(network)) {
                        return reply("0023", "선택한 통신사의 가입 정보와 일치하지 않습니다.", "");
                    }
                    String check1 = Sessions.token(12);
                    nameChecks.put(check1, new String[] {mdn, Sessions.sendSmsCode(mdn), name, birth, p.get("GENDER")});
                    return ok(tag("CHECK_1", check1) + tag("CHECK_2", Sessions.token(8)) + tag("CHECK_3", Sessions.token(8))
                            + tag("GRADE", m == null ? "N" : m.grade) + tag("CERT_TYPE", p.get("CERT_TYPE")));
                }
                return certified(m, mdn, name, birth, p.get("GENDER"), p.get("CERT_TYPE"));
            }
            case "doCertNameSMS": {
                String[] check = nameChecks.get(p.get("CHECK_1"));
                if (check == null) return reply("4007", "SMS 인증코드가 정상적이지 않습니다.", "");
                if (!check[1].equals(p.get("SMS_NUM"))) return reply("4003", "잘못된 인증번호 입니다.", "");
                nameChecks.remove(p.get("CHECK_1"));
                return certified(byMdn(check[0]), check[0], check[2], check[3], check[4], "S");
            }
            case "doCertNameReSMS": {
                String[] check = nameChecks.remove(p.get("CHECK_1"));
                if (check == null) return reply("4007", "SMS 인증코드가 정상적이지 않습니다.", "");
                check[1] = Sessions.sendSmsCode(check[0]);
                String check1 = Sessions.token(12);
                nameChecks.put(check1, check);
                return ok(tag("CHECK_1", check1) + tag("CHECK_2", Sessions.token(8)) + tag("CHECK_3", Sessions.token(8)));
            }
            case "doCustInherit": {
                Member old = members.get(p.get("OLD_CUST_CODE"));
                Member now = byMdn(p.get("MDN"));
                if (old == null) return reply("0008", "해당번호의 회원정보 없음", "");
                if (now != null && now != old) {
                    members.remove(now.custCode);
                    bills.removeIf(b -> b.custCode.equals(now.custCode));
                }
                old.mdn = p.get("MDN");
                // a name check stays with its line: a certified customer taken over on the older number's
                // word alone (the biller page's AUTH_TOKEN, SB_S0017) becomes a plain member
                if ("C".equals(old.grade) && !nameCheckTokens.contains(p.get("AUTH_TOKEN"))) old.grade = "R";
                return ok(tag("CUST_ID", old.custId) + tag("CUST_CODE", old.custCode) + tag("GRADE", old.grade));
            }
            case "CustRemove":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                members.remove(m.custCode);
                String gone = m.custCode;
                bills.removeIf(b -> b.custCode.equals(gone));
                return ok("");
            case "modifyPushToken":
            case "modifyADType":
            case "modifyLocationType":
            case "modifyLocationWork":
            case "modifyThirdPersonType":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                set(m, p);
                return ok("");
            case "encAebillPush":
                return ok(tag("RESULT_CD", "00") + tag("RESULT_VAL", p.get("PUSH_AGREE_YN")));
            case "getServiceInfo":
                return serviceInfo(m);
            case "getEventList":
                return ok("");
            // ---- bills
            case "getOrganizationList":
                return ok(catList() + orgList(m));
            case "getNoRecvBillList":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                return ok(noRecvList(m));
            case "getBillInfo": {
                Bill b = bill(m, p);
                if (b == null) return reply("0001", "청구서가 없습니다.", "");
                return billInfo(m, b, p.get("REQ_YN"));
            }
            case "checkBillReceive": {
                Bill b = bill(m, p);
                if (b == null) return reply("0001", "청구서가 없습니다.", "");
                b.received = true;
                return ok("");
            }
            case "getPaySuccess": {
                StringBuilder sb = new StringBuilder("<PAY_DATA_LIST>\r\n");
                return ok(sb.append("</PAY_DATA_LIST>\r\n").toString());
            }
            // ---- notices
            case "getNoticeList": {
                String org = p.get("ORG_ID");
                int from = parse(p.get("FROM_SEQ"));
                StringBuilder sb = new StringBuilder("<NOTI_LIST>\r\n");
                int count = 0;
                for (Notice n : notices) {
                    if (org != null && !org.isEmpty() && !org.equals(n.orgId)) continue;
                    if (from > 0 && Integer.parseInt(n.id) <= from) continue;
                    Org o = orgs.get(n.orgId);
                    sb.append("<NOTI>\r\n").append(tag("NOTI_ID", n.id)).append(tag("TITLE", n.title)).append(tag("ORG_ID", n.orgId))
                            .append(tag("ORG_NAME", o == null ? "" : o.name)).append(tag("MOD_DT", n.date))
                            .append(tag("BODY_SUM", n.body.length() > 20 ? n.body.substring(0, 20) : n.body)).append(tag("BODY", n.body))
                            .append("</NOTI>\r\n");
                    count++;
                }
                return ok(tag("NOTI_CNT", count) + sb.append("</NOTI_LIST>\r\n"));
            }
            case "getNoticeInfo":
                for (Notice n : notices) {
                    if (n.id.equals(p.get("NOTI_ID"))) return ok(tag("TITLE", n.title) + tag("BODY", n.body));
                }
                return reply("0001", "공지사항이 없습니다.", "");
            // ---- reissue of a past month's bill
            case "getBillReqMonth": {
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                StringBuilder sb = new StringBuilder("<REQ_MTH_LIST>\r\n");
                java.util.Calendar c = java.util.Calendar.getInstance();
                for (int i = 1; i <= 3; i++) {
                    c.add(java.util.Calendar.MONTH, -1);
                    sb.append(tag("REQ_MTH", new SimpleDateFormat("yyyyMM").format(c.getTime())));
                }
                return ok(sb.append("</REQ_MTH_LIST>\r\n").toString());
            }
            case "getBillReqRegist": {
                Org o = orgs.get(p.get("ORG_CODE"));
                String month = p.get("REQ_MTH");
                if (m == null || o == null || month == null || !month.matches("[0-9]{6}")) return reply("0001", "재발행 요청 정보를 확인해주세요.", "");
                for (Bill b : bills) if (b.custCode.equals(m.custCode) && b.cntntCode.equals(o.code + "_" + month)) b.received = false;
                if (bill(m, Map.of("ORG_CODE", o.code, "CNTNT_CODE", o.code + "_" + month)) == null) issueBill(m, o, month);
                return ok("");
            }
            // ---- joining organisations (local tax, gas, water and the like)
            case "doOrganizationRegistNewInfoSelect":
            case "doOrganizationRgstCkView": {
                Org o = orgs.get(p.get("ORG_ID"));
                if (m == null || o == null) return reply("0001", "기관 정보를 확인해주세요.", "");
                if (!m.joinedOrgs.contains(o.code)) {
                    m.joinedOrgs.add(o.code);
                    issueBill(m, o);
                }
                return ok("");
            }
            case "getSubOrganizationListNew":
            case "getSubOrganizationJoinList":
                // the tax offices of the local tax biller, by province: all of them, or those the member registered for
                Org tax = orgs.get(p.get("ORG_ID"));
                if (m == null || tax == null || !tax.subCatId.equals("11")) return reply("0001", "기관 정보를 확인해주세요.", "");
                return ok(localTaxList(m, tax, action.equals("getSubOrganizationJoinList")));
            case "getSudoApplyList":
            case "getEnsApplyList": {
                // the gas (Ens) or water (Sudo) billers; APP_CAN_CODE A: those she may apply for (not joined),
                // C: those she may cancel (joined), none: all of them
                String can = p.getOrDefault("APP_CAN_CODE", "");
                StringBuilder sb = new StringBuilder("<DATA>\r\n<BILL_LIST>\r\n");
                for (Org o : orgs.values()) {
                    boolean joined = m != null && m.joinedOrgs.contains(o.code);
                    if (action.equals("getEnsApplyList") && !o.subCatId.equals("8") || action.equals("getSudoApplyList") && !o.subCatId.equals("7")) continue;
                    if (can.equals("A") && joined || can.equals("C") && !joined) continue;
                    sb.append("<BILL_ITEM>\r\n").append(tag("ORG_ID", o.code)).append(tag("ORG_NAME", o.name))
                            .append(tag("STATUS", joined ? "S" : "N")).append(tag("RGST_STATUS", joined ? "Y" : "N")).append("</BILL_ITEM>\r\n");
                }
                return ok(sb.append("</BILL_LIST>\r\n</DATA>\r\n").toString());
            }
            // ---- micro payments (the /appPay/ calls are MainScreenServer's)
            case "getMicroPayList": {
                // the bills the member paid (MainScreenServer.paid) in the months FROM_MTH..END_MTH, ten from
                // FROM_SEQ on, each with its biller's category, home page and phone; PAY_TYPE 03 asks for automatic
                // payments, and none are set up here
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                String from = p.getOrDefault("FROM_MTH", ""), to = p.getOrDefault("END_MTH", from);
                List<String> items = new ArrayList<>();
                for (Bill b : bills) {
                    String[] done = MainScreenServer.paid.get(b.custCode + "/" + b.cntntCode);
                    if (done == null || !b.custCode.equals(m.custCode) || "03".equals(p.get("PAY_TYPE"))) continue;
                    String month = done[1].substring(0, 6);
                    if (month.compareTo(from) < 0 || (!to.isEmpty() && month.compareTo(to) > 0)) continue;
                    Org o = orgs.get(b.orgCode);
                    items.add("<NISAS_MPAY>\r\n" + tag("NISAS_MDN", m.mdn) + tag("NISAS_TIME", done[1]) + tag("NISAS_PG_NAME", done[0])
                            + tag("NISAS_CP_NAME", o.name) + tag("NISAS_SVC_NAME", b.title) + tag("NISAS_AMOUNT", b.amount)
                            + tag("NISAS_CAT_NAME", o.catName) + tag("NISAS_CP_URL", o.homePage) + tag("NISAS_CP_TEL", o.tel)
                            + tag("NISAS_PAY_TYPE", "1") + tag("NISAS_CANCEL_YN", "N") + "</NISAS_MPAY>\r\n");
                }
                int start = Math.min(Math.max(parse(p.get("FROM_SEQ")), 1) - 1, items.size());
                return ok(tag("NISAS_CNTNT", items.size()) + "<NISAS_MPAY_LIST>\r\n"
                        + String.join("", items.subList(start, Math.min(start + 10, items.size()))) + "</NISAS_MPAY_LIST>\r\n");
            }
            case "doMicroPayCancel":
                return reply("0001", "해지할 결제가 없습니다.", "");
            // ---- backup and restore of bills
            case "doBackupBillRegist": {
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                Backup b = new Backup();
                b.id = String.valueOf(seq.incrementAndGet());
                b.custCode = m.custCode;
                b.code = p.getOrDefault("BACKUP_CODE", "");
                b.info = p.getOrDefault("CNTNT_INFO", "");
                b.size = p.getOrDefault("BACKUP_DATA_SIZE", "0");
                // the backup's zip, uploaded as the multipart field FILE, kept under its FILE_NAME
                b.name = p.getOrDefault("FILE_NAME", b.id + ".zip");
                b.file = p.getOrDefault("FILE", "").getBytes(StandardCharsets.ISO_8859_1);
                backups.add(b);
                return ok("");
            }
            case "getBackupBillList": {
                StringBuilder sb = new StringBuilder(tag("MAX_COUNT", 10) + "<CNTNT_BACKUP_LIST>\r\n");
                for (Backup b : backups) {
                    if (m == null || !b.custCode.equals(m.custCode)) continue;
                    sb.append("<CNTNT_BACKUP>\r\n").append(tag("BACKUP_ID", b.id)).append(tag("BACKUP_CODE", b.code))
                            .append(tag("CNTNT_INFO", b.info)).append("</CNTNT_BACKUP>\r\n");
                }
                return ok(sb.append("</CNTNT_BACKUP_LIST>\r\n").toString());
            }
            case "getBackupBillInfo":
                for (Backup b : backups) {
                    if (b.id.equals(p.get("BACKUP_ID")) && m != null && b.custCode.equals(m.custCode)) {
                        return ok(tag("BACKUP_ID", b.id) + tag("BACKUP_CODE", b.code) + tag("CNTNT_INFO", b.info)
                                + tag("FILE_URL", "http://file.billing.example/backup/" + b.id + "/" + b.name) + tag("BACKUP_DATA_SIZE", b.size));
                    }
                }
                return reply("0001", "백업이 없습니다.", "");
            case "removeBackupBill": {
                Member owner = m;
                boolean removed = backups.removeIf(b -> b.id.equals(p.get("BACKUP_ID")) && owner != null && b.custCode.equals(owner.custCode));
                return removed ? ok("") : reply("0001", "백업이 없습니다.", "");
            }
            // ---- digital receipt service
            case "doReceiptRegist":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                m.dreceiptYn = "Y";
                if (!m.joinedOrgs.contains("ORG_RECEIPT")) m.joinedOrgs.add("ORG_RECEIPT");
                m.dreceiptDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                return ok(tag("DRECEIPT_REGISTERED_YN", "Y") + tag("DRECEIPT_REGISTERED_DATETIME", m.dreceiptDate));
            case "doReceiptCancel":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                m.dreceiptYn = "N";
                m.joinedOrgs.remove("ORG_RECEIPT");
                return ok(tag("DRECEIPT_WITHDRAW_YN", "Y") + tag("DRECEIPT_WITHDRAW_DATETIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
            // ---- the verifiers' emulator: a verifier signs in on the member's session (which then
            // runs under the new key handed out) and looks up the bills of the organisations assigned
            case "doVerifyLogin": {
                Verifier v = verifiers.get(p.get("LOGIN_ID"));
                if (v == null || !v.password.equals(p.get("LOGIN_PWD"))) return reply("0001", "아이디 또는 비밀번호가 맞지 않습니다.", "");
                Sessions.Session s = new Sessions.Session(session.id, session.mdn, Sessions.token(16), session.sktbKey);
                Sessions.sessions.put(s.id, s);
                verifierOf.put(s.id, v.id);
                StringBuilder sb = new StringBuilder("<GROUP_ORG_LIST>\r\n");
                for (String code : v.orgs) {
                    sb.append("<SUB_ORG>\r\n").append(tag("SUB_ORG_ID", code)).append(tag("SUB_ORG_CODE", code))
                            .append(tag("SUB_ORG_NAME", orgs.get(code).name)).append("</SUB_ORG>\r\n");
                }
                return ok(tag("SESS_AUTH_KEY", s.sbppKey) + sb.append("</GROUP_ORG_LIST>\r\n"));
            }
            case "getVerifyBillList":
            case "getVerifyBillInfo": {
                Verifier v = verifiers.get(verifierOf.get(session.id));
                if (v == null) return reply("0001", "검증 계정으로 로그인해 주세요.", "");
                if (!v.orgs.contains(p.get("ORG_CODE"))) return reply("0001", "검증 대상 기관이 아닙니다.", "");
                if (action.equals("getVerifyBillInfo")) {
                    Bill b = bill(m, p);
                    return b == null ? reply("0001", "청구서가 없습니다.", "") : billInfo(m, b, p.get("REQ_YN"));
                }
                Member who = "M".equals(p.get("SRCH_KEY")) ? byMdn(p.get("SRCH_VALUE")) : members.get(p.get("SRCH_VALUE"));
                if (who == null) return reply("0008", "해당번호의 회원정보 없음", "");
                StringBuilder sb = new StringBuilder("<VERIFY_CNTNT_LIST>\r\n");
                for (Bill b : bills) {
                    if (!b.custCode.equals(who.custCode) || !b.orgCode.equals(p.get("ORG_CODE"))) continue;
                    sb.append("<VERIFY_CNTNT>\r\n").append(tag("ORG_CODE", b.orgCode)).append(tag("ORG_NAME", orgs.get(b.orgCode).name))
                            .append(tag("CNTNT_CODE", b.cntntCode)).append(tag("CNTNT_SCHD_CODE", b.schdCode)).append(tag("CUST_CODE", b.custCode))
                            .append(tag("SEQ_NUM", b.seq)).append(tag("TMPL_ID", MainScreenServer.TMPL_ID)).append(tag("CNTNT_TYPE", b.type))
                            .append(tag("REQ_YN", "N")).append("</VERIFY_CNTNT>\r\n");
                }
                return ok(sb.append("</VERIFY_CNTNT_LIST>\r\n").toString());
            }
            // ---- coupons
            case "getAdCouponList":
            case "getRecoCouponList":
            case "getMyCouponList": {
                String list = action.equals("getAdCouponList") ? "AD_COUPON" : action.equals("getRecoCouponList") ? "RECO_COUPON" : "MY_COUPON";
                StringBuilder sb = new StringBuilder("<" + list + "_LIST>\r\n");
                for (Coupon c : coupons.values()) {
                    boolean mine = m != null && m.myCoupons.contains(c.id);
                    if (list.equals("MY_COUPON") && !mine) continue;
                    sb.append("<" + list + "_ITEM>\r\n").append(couponXml(c, mine)).append("</" + list + "_ITEM>\r\n");
                }
                return ok(sb.append("</" + list + "_LIST>\r\n").toString());
            }
            case "getCateCouponList":
            case "getPlaceCouponList": {
                String item = action.equals("getCateCouponList") ? "CATE_COUPON" : "PLACE_COUPON";
                StringBuilder sb = new StringBuilder("<CATEGORY_LIST>\r\n");
                // the listed coupons again as the category page's banners, sent after the category lists as the app reads them
                StringBuilder banners = new StringBuilder("<BANNER_COUPON_LIST>\r\n");
                Map<String, List<Coupon>> byCat = new LinkedHashMap<>();
                for (Coupon c : coupons.values()) byCat.computeIfAbsent(c.category, k -> new ArrayList<>()).add(c);
                for (Map.Entry<String, List<Coupon>> e : byCat.entrySet()) {
                    String want = p.get("CATEGORY_ID");
                    if (want != null && !want.isEmpty() && !want.equals(e.getKey())) continue;
                    sb.append("<CATEGORY_ITEM>\r\n").append(tag("CATEGORY_ID", e.getKey())).append(tag("CATEGORY_NAME", e.getKey()));
                    sb.append("<" + item + "_LIST>\r\n");
                    if (item.equals("CATE_COUPON")) {
                        for (Coupon c : e.getValue()) {
                            boolean mine = m != null && m.myCoupons.contains(c.id);
                            sb.append("<" + item + "_ITEM>\r\n").append(couponXml(c, mine)).append("</" + item + "_ITEM>\r\n");
                            banners.append("<BANNER_COUPON_ITEM>\r\n").append(tag("COUPON_ID", c.id)).append(tag("COUPON_NAME", c.name))
                                    .append(tag("COUPON_TYPE", "N")).append(tag("MY_COUPON_YN", mine ? "Y" : "N"))
                                    .append(tag("BANNER_IMG_PATH", couponPicture(c))).append("</BANNER_COUPON_ITEM>\r\n");
                        }
                    }
                    sb.append("</" + item + "_LIST>\r\n</CATEGORY_ITEM>\r\n");
                }
                return ok(sb.append("</CATEGORY_LIST>\r\n").append(item.equals("CATE_COUPON") ? banners.append("</BANNER_COUPON_LIST>\r\n") : "").toString());
            }
            case "getCouponInfo":
            case "getPlaceCouponInfo": {
                Coupon c = coupons.get(p.get("COUPON_ID"));
                if (c == null) return reply("0001", "쿠폰이 없습니다.", "");
                String el = action.equals("getCouponInfo") ? "COUPON_INFO" : "PLACE_COUPON_INFO";
                StringBuilder notes = new StringBuilder("<NOTE_LIST>\r\n");
                for (int i = 0; i < c.notes.size(); i++) {
                    notes.append("<NOTE_ITEM>\r\n").append(tag("NOTE_SEQ", i + 1)).append(tag("NOTE", c.notes.get(i))).append("</NOTE_ITEM>\r\n");
                }
                return ok("<" + el + ">\r\n" + couponXml(c, m != null && m.myCoupons.contains(c.id)) + tag("COMPANY_DESC", c.company)
                        + tag("COUPON_NUMBER", c.id + "-" + (m == null ? "" : m.custCode)) + tag("TEL_NO", c.tel) + tag("HOMEPAGE_URL", c.homePage)
                        + tag("DETAIL_LINK_URL", c.detailUrl) + notes.append("</NOTE_LIST>\r\n") + "</" + el + ">\r\n");
            }
            case "getCouponMsgInfo":
                return ok("");
            case "addMyCoupon":
                if (m == null || !coupons.containsKey(p.get("COUPON_ID"))) return reply("0001", "쿠폰이 없습니다.", "");
                if (!m.myCoupons.contains(p.get("COUPON_ID"))) m.myCoupons.add(p.get("COUPON_ID"));
                return ok("");
            case "delMyCoupon":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                if ("Y".equals(p.get("DELETE_ALL_YN"))) m.myCoupons.clear();
                else m.myCoupons.remove(p.get("COUPON_ID"));
                return ok("");
            // ---- tags of interest
            case "getTagList": {
                StringBuilder sb = new StringBuilder("<DATA>\r\n<TAG_LIST>\r\n");
                int order = 1;
                for (Map.Entry<String, String> t : tags.entrySet()) {
                    sb.append("<TAG_INFO>\r\n").append(tag("TAG_ID", t.getKey())).append(tag("TAG_NAME", t.getValue()))
                            .append(tag("SORT_ORDER", order++)).append(tag("CHECK_YN", m != null && m.tags.contains(t.getKey()) ? "Y" : "N"))
                            .append("</TAG_INFO>\r\n");
                }
                return ok(sb.append("</TAG_LIST>\r\n</DATA>\r\n").toString());
            }
            case "procTagCustInfo":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                m.tags.clear();
                for (String t : p.getOrDefault("CHECK_TAG_CODE", "").split(",")) if (tags.containsKey(t.trim())) m.tags.add(t.trim());
                return ok("");
            // ---- main popups: "don't show again"
            case "getNOShow":
                if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
                if ("MPUP".equals(p.get("DATA_TYPE")) && p.get("POPUP_ID") != null) m.noShow.add(p.get("POPUP_ID"));
                return ok("");
            // ---- banners and counters: counted, nothing to show
            case "BannerAdv":
            case "updateOrgBannerAdvHist":
            case "addCouponLog":
            case "AppEnterList":
            case "AppNewsPv":
            case "AppMainCount":
            case "modifyBannerCount":
            case "doReceiptMain":
                counts.merge(action, 1, Integer::sum);
                return ok("");
            default:
                return reply("9999", "unknown call " + action, "");
        }
    }

    static final Map<String, Integer> counts = new LinkedHashMap<>();

    /** A bill as getBillInfo gives it; a newsletter comes with the bills of the organisations that publish one. */
    static String billInfo(Member m, Bill b, String reqYn) {
        Org o = orgs.get(b.orgCode);
        String letter = !LETTER_ORGS.contains(b.orgCode) ? "" : "<IMAGE>\r\n" + tag("FILE_URL", "http://file.billing.example/letter/" + b.cntntCode + ".png")
                + tag("FILE_TYPE", "N") + tag("LINK_URL", "") + "</IMAGE>\r\n";
        return ok(tag("CUST_ID", m.custId) + tag("CUST_CODE", m.custCode) + tag("ORG_CODE", b.orgCode)
                + tag("ORG_NAME", o.name) + tag("PAR_ORG_CODE", b.orgCode) + tag("CNTNT_CODE", b.cntntCode)
                + tag("CNTNT_SCHD_CODE", b.schdCode) + tag("SEQ_NUM", b.seq) + tag("TMPL_ID", MainScreenServer.TMPL_ID)
                + tag("TMPL_FILE_URL", MainScreenServer.TMPL_URL) + tag("TMPL_VERSION", MainScreenServer.TMPL_VERSION)
                + tag("CNTNT_NAME", b.title) + tag("CNTNT_TYPE", b.type) + tag("PERIOD_TYPE", "M")
                + tag("PBLSH_MTH", b.cntntCode.substring(b.cntntCode.length() - 6)) + tag("AMNT_PAY_MONEY", b.amount)
                + tag("PAY_END_DATE", b.endDate) + tag("FILE_URL", "http://file.billing.example/bill/" + m.custCode + "/" + b.cntntCode + ".json")
                + tag("ENC_KEY_TYPE", "N") + tag("REQ_YN", reqYn) + tag("CHECK_YN", b.received ? "Y" : "N")
                + "<IMAGE_LIST>\r\n" + letter + "</IMAGE_LIST>\r\n");
    }

    /** A coupon's picture: a plain placeholder (MainScreenServer.logo). */
    static String couponPicture(Coupon c) {
        return "http://file.billing.example/coupon/" + c.id + ".png";
    }

    static String couponXml(Coupon c, boolean mine) {
        String picture = couponPicture(c);
        return tag("COUPON_ID", c.id) + tag("COUPON_NAME", c.name) + tag("COUPON_TYPE", "N") + tag("DISCOUNT_DESC", c.discount)
                + tag("COUPON_DESC", c.name) + tag("USE_START_DATE", "2026.01.01") + tag("USE_END_DATE", "2027.12.31")
                + tag("COMPANY_NAME", c.company) + tag("MY_COUPON_YN", mine ? "Y" : "N") + tag("AD_IMG_PATH", picture)
                + tag("THUMB_IMG_PATH", picture) + tag("MAIN_IMG_PATH", picture);
    }

    static String certified(Member m, String mdn, String name, String birth, String gender, String certType) {
        if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
        Member old = null;
        for (Member o : members.values()) {
            if (o != m && name.equals(o.name) && birth.equals(o.birthdate)) old = o;
        }
        m.name = name;
        m.birthdate = birth;
        m.gender = gender == null ? "" : gender;
        m.grade = "C";
        String token = Sessions.token(20);
        nameCheckTokens.add(token);
        return ok(tag("GRADE", m.grade) + tag("OLD_CUST_CODE", old == null ? "" : old.custCode)
                + tag("OLD_MDN", old == null ? "" : old.mdn) + tag("OLD_GRADE", old == null ? "" : old.grade)
                + tag("CERT_TYPE", certType) + tag("AUTH_TOKEN", token));
    }

    static void set(Member m, Map<String, String> p) {
        if (p.containsKey("PUSH_TOKEN")) m.pushToken = p.get("PUSH_TOKEN");
        if (p.containsKey("AD_RECV_TYPE")) m.adRecvType = p.get("AD_RECV_TYPE");
        if (p.containsKey("NOTI_AGREE_AD_RECV_YN")) m.notiAgreeAd = p.get("NOTI_AGREE_AD_RECV_YN");
        if (p.containsKey("LOCATION_AGREE")) m.locationAgree = p.get("LOCATION_AGREE");
        if (p.containsKey("THIRD_PERSON_AGREE")) m.thirdPersonAgree = p.get("THIRD_PERSON_AGREE");
        if (p.containsKey("LOCATION_WORK_AGREE")) m.locationWork = p.get("LOCATION_WORK_AGREE");
    }

    static Bill bill(Member m, Map<String, String> p) {
        if (m == null) return null;
        for (Bill b : bills) {
            if (b.custCode.equals(m.custCode) && b.orgCode.equals(p.get("ORG_CODE")) && b.cntntCode.equals(p.get("CNTNT_CODE"))) return b;
        }
        return null;
    }

    static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String serviceInfo(Member m) {
        StringBuilder sb = new StringBuilder();
        String popupNotice = "";
        for (Notice n : notices) if (n.popup) popupNotice = n.body;
        sb.append(tag("LAST_APP_VERSION", APP_VERSION)).append(tag("NOTICE_MSG", popupNotice));
        sb.append("<TEMPLATE_LIST>\r\n");
        for (Org o : orgs.values()) sb.append(MainScreenServer.template(o));
        sb.append("</TEMPLATE_LIST>\r\n<BANNER_LIST>\r\n</BANNER_LIST>\r\n");
        sb.append(catList()).append(newCatList());
        sb.append("<NEW_ORG_LIST>\r\n");
        for (Org o : orgs.values()) sb.append(orgXml("ORG", o, m != null && m.joinedOrgs.contains(o.code) ? "Y" : "N"));
        sb.append("</NEW_ORG_LIST>\r\n<EXT_ORG_LIST>\r\n</EXT_ORG_LIST>\r\n<WEB_ORG_LIST>\r\n</WEB_ORG_LIST>\r\n");
        for (Org o : orgs.values()) {
            if (o.subCatId.equals("11")) sb.append(orgXml("LOCAL_TAX_ORG", o, m != null && m.joinedOrgs.contains(o.code) ? "Y" : "N"));
        }
        if (m == null) return reply("0008", "해당번호의 회원정보 없음", "");
        sb.append(noRecvList(m)).append(MainScreenServer.mainBillList(m));
        sb.append(tag("CUST_ID", m.custId)).append(tag("CUST_CODE", m.custCode)).append(tag("GRADE", m.grade))
                .append(tag("PUSH_TOKEN", m.pushToken)).append(tag("CUST_COMM_CODE", m.commCode)).append(tag("AD_RECV_TYPE", m.adRecvType))
                .append(tag("NOTI_AGREE_AD_RECV_YN", m.notiAgreeAd)).append(tag("LOCATION_AGREE", m.locationAgree))
                .append(tag("THIRD_PERSON_AGREE", m.thirdPersonAgree)).append(tag("LOCATION_WORK_AGREE", m.locationWork))
                .append(tag("DRECEIPT_REGISTERED_YN", m.dreceiptYn)).append(tag("DRECEIPT_REGISTERED_DATETIME", m.dreceiptDate))
                .append("<APP_ENC>\r\n").append(tag("SMM_ENC", m.smmKey)).append(tag("POKET_ENC", m.pmKey)).append(tag("SCRAP_ENC", m.scrapKey))
                .append("</APP_ENC>\r\n").append(tag("FNU_BASE_URL", "https://m.billing-service.example/fnu/"));
        sb.append("<JOIN_ORG_LIST>\r\n");
        for (String code : m.joinedOrgs) sb.append(orgXml("JOIN_ORG", orgs.get(code), "Y"));
        sb.append("</JOIN_ORG_LIST>\r\n");
        Popup popup = mainPopup(m);
        if (popup != null) {
            sb.append("<MAIN_POPUP>\r\n").append(tag("POPUP_ID", popup.id)).append(tag("TMPL_TYPE", "A")).append(tag("LINK_TYPE", ""))
                    .append(tag("LINK_URL", "")).append(tag("DISP_OS_TYPE", "A")).append(tag("CUST_TAR_YN", "N")).append(tag("POST_YN", "Y"))
                    .append("</MAIN_POPUP>\r\n");
        }
        return ok(sb.toString());
    }

    /** The popup posted now that the member has not declined. */
    static Popup mainPopup(Member m) {
        long now = System.currentTimeMillis();
        for (Popup popup : popups) if (popup.from <= now && now < popup.to && !m.noShow.contains(popup.id)) return popup;
        return null;
    }

    /** The page of a main popup (getBodyInfo.if, posted by the popup's web view with CUST_CODE and POPUP_ID). */
    static void popupPage(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        Popup found = null;
        synchronized (BillServer.class) {
            for (Popup popup : popups) if (popup.id.equals(p.get("POPUP_ID"))) found = popup;
        }
        String html = found == null ? "<html><body>게시가 끝난 팝업입니다.</body></html>"
                : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Http.esc(found.title) + "</h3><p>" + Http.esc(found.body) + "</p></body></html>";
        Http.send(exchange, found == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A coupon's own page (its DETAIL_LINK_URL): what it gives, its notes and its company's phone. */
    static void couponPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Coupon found = null;
        synchronized (BillServer.class) {
            for (Coupon c : coupons.values()) if (c.detailUrl.endsWith(path)) found = c;
        }
        if (found == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>없는 쿠폰입니다.</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + Http.esc(found.name) + "</title></head><body><h3>"
                + Http.esc(found.company) + " " + Http.esc(found.name) + "</h3><p>" + Http.esc(found.discount) + "</p><ul>");
        for (String note : found.notes) html.append("<li>").append(Http.esc(note)).append("</li>");
        html.append("</ul><p>문의 ").append(Http.esc(found.tel)).append("</p></body></html>");
        Http.send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * getEventListView: the events, each linking to the app (sendEventToApp:giveEventId:id:_:position:_:link type);
     * getEventView: the page of the EVENT_ID posted.
     */
    static void news(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String path = exchange.getRequestURI().getPath();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        boolean found = path.endsWith("/getEventListView.do");
        synchronized (BillServer.class) {
            for (int i = 0; i < events.size(); i++) {
                String[] e = events.get(i);
                if (found) {
                    html.append("<p><a href=\"sendEventToApp:giveEventId:").append(e[0]).append(":0:").append(i + 1).append(":0:").append(e[3])
                            .append("\">").append(Http.esc(e[1])).append("</a></p>");
                } else if (path.endsWith("/getEventView.do") && e[0].equals(p.get("EVENT_ID"))) {
                    html.append("<h3>").append(Http.esc(e[1])).append("</h3><p>").append(Http.esc(e[2])).append("</p>");
                    found = true;
                }
            }
        }
        if (!found) html.append("이벤트가 없습니다.");
        Http.send(exchange, found ? 200 : 404, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static String catList() {
        StringBuilder sb = new StringBuilder("<CAT_LIST>\r\n");
        Map<String, Org> cats = new LinkedHashMap<>();
        for (Org o : orgs.values()) cats.putIfAbsent(o.catId, o);
        for (Map.Entry<String, Org> c : cats.entrySet()) {
            sb.append("<CAT>\r\n").append(tag("CAT_ID", c.getKey())).append(tag("CAT_NAME", c.getValue().catName))
                    .append(tag("SUB_CAT_ID", c.getValue().subCatId)).append(tag("SUB_CAT_NAME", c.getValue().catName)).append("</CAT>\r\n");
        }
        return sb.append("</CAT_LIST>\r\n").toString();
    }

    static String newCatList() {
        StringBuilder sb = new StringBuilder("<NEW_CAT_LIST>\r\n");
        // each category with its sub-categories (an organisation of each)
        Map<String, Map<String, Org>> cats = new LinkedHashMap<>();
        for (Org o : orgs.values()) cats.computeIfAbsent(o.catId, k -> new LinkedHashMap<>()).putIfAbsent(o.subCatId, o);
        int order = 1;
        for (Map.Entry<String, Map<String, Org>> c : cats.entrySet()) {
            Org first = c.getValue().values().iterator().next();
            sb.append("<CAT>\r\n").append(tag("CAT_ID", c.getKey())).append(tag("CAT_NAME", first.catName)).append(tag("SORT_ORDER", order))
                    .append("<SUB_CAT_LIST>\r\n");
            for (Org o : c.getValue().values()) {
                sb.append("<SUB_CAT>\r\n").append(tag("CAT_ID", o.subCatId)).append(tag("CAT_NAME", o.subCatName))
                        .append(tag("SORT_ORDER", order++)).append(tag("BG_COLOR", o.bgColor)).append(tag("BG_BORDER_COLOR", o.borderColor))
                        .append("</SUB_CAT>\r\n");
            }
            sb.append("</SUB_CAT_LIST>\r\n</CAT>\r\n");
        }
        return sb.append("</NEW_CAT_LIST>\r\n").toString();
    }

    static String orgList(Member m) {
        StringBuilder sb = new StringBuilder("<ORG_LIST>\r\n");
        for (Org o : orgs.values()) sb.append(orgXml("ORG", o, m != null && m.joinedOrgs.contains(o.code) ? "Y" : "N"));
        return sb.append("</ORG_LIST>\r\n").toString();
    }

    static String orgXml(String element, Org o, String registered) {
        return "<" + element + ">\r\n" + tag("CAT_ID", o.catId) + tag("CAT_NAME", o.catName) + tag("SUB_CAT_ID", o.subCatId)
                + tag("SUB_CAT_NAME", o.subCatName) + tag("PAR_ORG_ID", o.code) + tag("PAR_ORG_CODE", o.code) + tag("PAR_ORG_NAME", o.name)
                + tag("CUST_CNTR_NUM", o.tel) + tag("HOME_PAGE_URL", o.homePage) + tag("IMG_FILE_URL", MainScreenServer.logoUrl(o)) + tag("INTRO", o.name)
                + tag("APPLY_GRADE", "R") + tag("RGST_STATUS", registered) + tag("POST_YN", "N") + tag("LINK_URL", o.linkUrl)
                + tag("RES_CI_USE_CD", o.resCiUseCd) + tag("BG_COLOR", o.bgColor) + tag("BG_BORDER_COLOR", o.borderColor) + "</" + element + ">\r\n";
    }

    /**
     * The local tax list S0027 reads: the member's parameters for the registration pages (PARAM_INFO), then each
     * province (LIST_DEPTH 1) with its tax offices (LIST_DEPTH 2), RGST_STATUS S for those the member registered.
     */
    static String localTaxList(Member m, Org tax, boolean registeredOnly) {
        StringBuilder sb = new StringBuilder("<DATA>\r\n<PARAM_INFO>\r\n");
        sb.append(tag("CUST_CODE", m.custCode)).append(tag("CUST_NAME", m.name)).append(tag("ORG_ID", tax.code)).append(tag("MDN", m.mdn))
                .append(tag("GRADE", m.grade)).append(tag("CUST_COMM_CODE", m.commCode)).append("</PARAM_INFO>\r\n<BILL_LIST>\r\n");
        String province = null;
        for (String[] office : LOCAL_TAX_OFFICES) {
            boolean registered = m.localTaxes.contains(office[0]);
            if (registeredOnly && !registered) continue;
            if (!office[2].equals(province)) {
                province = office[2];
                sb.append("<BILL_ITEM>\r\n").append(tag("ORG_SIDO_CODE", office[2])).append(tag("ORG_SIDO_NAME", office[3]))
                        .append(tag("LIST_DEPTH", "1")).append(tag("SIDO_DEPTH", "1")).append("</BILL_ITEM>\r\n");
            }
            sb.append("<BILL_ITEM>\r\n").append(tag("ORG_SIDO_CODE", office[2])).append(tag("ORG_SIDO_NAME", office[3]))
                    .append(tag("ORG_ID", office[0])).append(tag("ORG_NAME", office[1])).append(tag("LIST_DEPTH", "2")).append(tag("SIDO_DEPTH", "2"))
                    .append(tag("REP_YN", "Y")).append(tag("REP_GRP_ORG_ID", office[0])).append(tag("RGST_STATUS", registered ? "S" : "N"))
                    .append(tag("LT_MERGE_YN", "N")).append("</BILL_ITEM>\r\n");
        }
        return sb.append("</BILL_LIST>\r\n</DATA>\r\n").toString();
    }

    static String noRecvList(Member m) {
        StringBuilder sb = new StringBuilder("<NO_RECV_CNTNT_LIST>\r\n");
        for (Bill b : bills) {
            if (!b.custCode.equals(m.custCode) || b.received) continue;
            Org o = orgs.get(b.orgCode);
            sb.append("<NO_RECV_CNTNT>\r\n").append(tag("ORG_ID", b.orgCode)).append(tag("ORG_CODE", b.orgCode))
                    .append(tag("ORG_NAME", o.name)).append(tag("PAR_ORG_ID", b.orgCode)).append(tag("CNTNT_ID", b.cntntCode))
                    .append(tag("CNTNT_CODE", b.cntntCode)).append(tag("CNTNT_SCHD_CODE", b.schdCode)).append(tag("CUST_CODE", m.custCode))
                    .append(tag("SEQ_NUM", b.seq)).append(tag("TMPL_ID", MainScreenServer.TMPL_ID)).append(tag("CNTNT_TYPE", b.type)).append(tag("REQ_YN", "N"))
                    .append("</NO_RECV_CNTNT>\r\n");
        }
        return sb.append("</NO_RECV_CNTNT_LIST>\r\n").toString();
    }

    /**
     * Pocket-mobile calls: the body is URL-encoded Base64 of AES/CBC (key and IV: the first 16
     * characters of the member's POKET_ENC key) over JSON with cust_code; the reply is sealed the
     * same way. getNtsNo gives the member's business number at the tax office.
     */
    static void pocketMobile(HttpExchange exchange) throws IOException {
        String sealed = java.net.URLDecoder.decode(new String(Http.body(exchange), StandardCharsets.UTF_8), "UTF-8");
        String action = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        Member m = null;
        String json = null;
        synchronized (BillServer.class) {
            for (Member each : members.values()) {
                String plain = aes(false, sealed, each.pmKey);
                if (plain != null && plain.contains("\"" + each.custCode + "\"")) {
                    m = each;
                    json = plain;
                }
            }
        }
        StandInServer.log("  pocket-mobile " + action + " " + json);
        if (m == null) {
            Http.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String reply = action.equals("getNtsNo.do")
                ? "{\"result_cd\":\"0000\",\"result_val\":\"OK\",\"nts_no\":\"" + (1000000000L + Math.abs(m.custCode.hashCode()) % 9000000000L) + "\"}"
                : "{\"result_cd\":\"9999\",\"result_val\":\"unknown call\"}";
        Http.send(exchange, 200, "text/plain; charset=UTF-8",
                java.net.URLEncoder.encode(aes(true, reply, m.pmKey), "UTF-8").getBytes(StandardCharsets.UTF_8));
    }

    /** The app's AES256Cipher: AES/CBC/PKCS5Padding, key and IV the first 16 characters; Base64 text. */
    static String aes(boolean encrypt, String text, String key) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = key.substring(0, 16).getBytes(StandardCharsets.UTF_8);
            c.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(k, "AES"), new javax.crypto.spec.IvParameterSpec(k));
            if (encrypt) return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Backup files named in the replies: /backup/{id}/{file name} (bill files: MainScreenServer). */
    static void file(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length == 4 && parts[1].equals("backup")) {
            synchronized (BillServer.class) {
                for (Backup b : backups) {
                    if (b.id.equals(parts[2])) {
                        Http.send(exchange, 200, "application/octet-stream", b.file);
                        return;
                    }
                }
            }
        }
        Http.send(exchange, 404, "text/plain", new byte[0]);
    }

    private BillServer() {
    }
}
