/*
 * Stand-in for the e-bill server the app's e-bill module talks to (https://billing.example): the
 * /WSI/applif4/*.jsp calls of MakeHttpRequest (queries sealed as ?SP= under the session's SKTB key,
 * replies sealed under the same key, as NetworkManager and SessionInfoManger read them), the
 * config /cfg/version2019.xml with the template zips it names (built here), the bill converter
 * /WSI/conv/requestBill.sf, the bill files (Base64 of the SEED-encrypted bill XML under the key
 * the app derives from the customer's birthday), and the pages of the e-bill web menus
 * (/WSI/mobileweb_uiux/: payment, whose bills are paid after a certificate login (CertRelay), family
 * bill, which makes lines of the same person family lines, join and cancel) and of the main screen's plan
 * recommendation, plain pages for the member the sealed query names, with the sktb:// links back
 * to the app that its web view handles, the older menus' letter, offer and payment pages
 * (/WSI/mobileweb/) and the e-bill's guide (/mobileweb/guide/Guide.html).
 * It keeps its own small data: a customer per phone number (enrolled on the first call of a
 * session; named and born as the bill server's member of that number by her name check), that
 * customer's monthly bills of the last three months (the oldest carries a notice to the
 * customer), the reissue requests, a small table of plans, and the block switch an operator
 * sets under /cfg/admin/block. A customer gets the e-bill until it cancels it on the cancel page or
 * the customer centre puts the line on paper bills (/cfg/admin/ebill), and again once the line
 * joins (encAebillJoinReq.jsp, the join page). The older
 * pages' calls come to https://wsi.appserver.example/WSI/applif4/ (IEbillProtocolDao): the same
 * calls, their replies sealed under the session's bill server (SBPP) key, which their reader opens
 * them with. Its customers are the lines of its own carrier (the bill server's carrier of the
 * number is S); the calls of another carrier's line find no customer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EbillHandler {

    static final String HOST = "billing.example";
    static final String OLDER_HOST = "wsi.appserver.example";
    static final String TEMPLATE_VER = "2.00001";
    static final String CONVERTER_VER = "2.0";
    static final String FILE_PATH = "/WSI/applif4/file/";

    public static void register(Routes routes) {
        routes.add(HOST, "/WSI/applif4/", EbillHandler::handle);
        routes.add(OLDER_HOST, "/WSI/applif4/", EbillHandler::handle);
        routes.add(HOST, "/WSI/conv/", EbillHandler::handle);
        routes.add(HOST, "/WSI/mobileweb/stats/", EbillHandler::handle);
        routes.add(HOST, PAGE_PATH, EbillHandler::handle);
        routes.add(HOST, "/WSI/mobileweb/letter/", EbillHandler::handle);
        routes.add(HOST, "/WSI/mobileweb/offer/", EbillHandler::handle);
        // the older bill menu's payment (payment/PaymentCtrl.jsp): the payment page of the session's line
        routes.add(HOST, "/WSI/mobileweb/payment/", EbillHandler::handle);
        routes.add(HOST, "/mobileweb/guide/", EbillHandler::guide);
        routes.add(HOST, "/cfg/", EbillHandler::config);
    }

    // ------------------------------------------------------------------ data

    static final class Customer {
        String mdn, svcMgmtNum, acntNum, coCl = "T", svcType = "M";
        /** Whether the line gets the e-bill: it joins by encAebillJoinReq.jsp or the join page, and leaves on the cancel page; the customer centre may put it on paper bills. */
        boolean ebill = true;
        final List<EBill> bills = new ArrayList<>();
        final Set<String> reissued = new LinkedHashSet<>();
        /** When the customer last asked for the real-time fee (0: never). */
        long hotbillAsked;

        /** The holder of the line, as the bill server's member data names them ("" before the name check). */
        String name() {
            BillServer.Member m = BillServer.byMdn(mdn);
            return m == null ? "" : m.name;
        }

        /** The holder's birth date (yyMMdd) from the bill server's name check ("" before it): the key of the bill files. */
        String birth() {
            BillServer.Member m = BillServer.byMdn(mdn);
            return m == null || m.birthdate.length() < 6 ? "" : m.birthdate.substring(m.birthdate.length() - 6);
        }

        /** The lines of the same person that get their bill with this one (FamilyList.jsp). */
        final Set<String> family = new LinkedHashSet<>();
    }

    static final class EBill {
        String invDt, gbCd = "1", amount, fileName;
        /** The carrier's notice to the customer that the bill carries (null: none). */
        String message;
        boolean received, paid;
    }

    static final Map<String, Customer> customers = new LinkedHashMap<>();
    /** The plans the recommendation offers: code, name, monthly fee, data. */
    static final String[][] PLANS = {{"P1", "슬림 요금제", "25000", "데이터 3GB"}, {"P2", "베이직 요금제", "39000", "데이터 8GB"},
            {"P3", "스탠다드 요금제", "55000", "데이터 30GB"}, {"P4", "무제한 요금제", "69000", "데이터 무제한"}};
    static String blockYn = "N";
    static String blockMsg = "";
    static int nextNumber = 7700000;

    static synchronized Customer customer(String mdn) {
        Customer c = customers.get(mdn);
        if (c == null) {
            c = new Customer();
            c.mdn = mdn;
            c.svcMgmtNum = String.valueOf(nextNumber++);
            c.acntNum = "5" + c.svcMgmtNum;
            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < 3; i++) {
                cal.add(Calendar.MONTH, -1);
                EBill b = new EBill();
                b.invDt = new SimpleDateFormat("yyyyMM").format(cal.getTime());
                b.amount = String.valueOf(30000 + Math.abs((mdn + b.invDt).hashCode()) % 50000);
                b.fileName = c.svcMgmtNum + "_" + b.invDt + ".dat";
                if (i == 2) b.message = "고객님의 약정 기간이 다음 달에 끝납니다.";
                c.bills.add(b);
            }
            customers.put(mdn, c);
        }
        return c;
    }

    static EBill bill(Customer c, String invDt) {
        for (EBill b : c.bills) if (b.invDt.equals(invDt)) return b;
        return null;
    }

    // ------------------------------------------------------------------ /WSI/

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FILE_PATH)) {
            file(exchange, path.substring(FILE_PATH.length()));
            return;
        }
        if (path.equals("/WSI/conv/requestBill.sf")) {
            convert(exchange);
            return;
        }
        Sessions.Session session = Sessions.of(exchange);
        if (path.equals("/WSI/mobileweb/stats/Stats.jsp")) {
            Http.send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = session == null ? null : Sessions.params(exchange, session.sktbKey, Charset.forName("EUC-KR"));
        if (path.startsWith(PAGE_PATH) || path.startsWith("/WSI/mobileweb/")) {
            page(exchange, path, p, session);
            return;
        }
        if (p == null) {
            // the e-bill session's error (RESULT_VAL alone: the older pages' reader takes a RESULT_CD 4002 for the bill server's session)
            Http.send(exchange, 200, "text/xml; charset=UTF-8", xml(tag("RESULT_VAL", "auth.4002")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String action = path.substring(path.lastIndexOf('/') + 1);
        String body;
        synchronized (EbillHandler.class) {
            body = "S".equals(BillServer.carrier(session.mdn)) ? call(action, p, customer(session.mdn)) : notCustomer(action);
        }
        sealed(exchange, xml(body), OLDER_HOST.equals(Http.host(exchange)) ? session.sbppKey : session.sktbKey);
    }

    static String call(String action, Map<String, String> p, Customer c) {
        switch (action) {
            case "encAebillIntro.jsp":
                return intro(c);
            case "encAebillAuthChk.jsp":
            case "encAebillAuthChkMig.jsp": {
                EBill b = bill(c, p.get("INV_DT"));
                if (b == null || !c.ebill) return result("1", "해당 월의 청구서가 없습니다.");
                return result("0", "") + billInfo(c, b);
            }
            case "encAebillReceiveHist.jsp": {
                EBill b = bill(c, p.get("INV_DT"));
                if (b == null) return result("1", "해당 월의 청구서가 없습니다.");
                b.received = true;
                return result("0", "");
            }
            case "encAebillGetAcntNum.jsp":
                return result("0", "") + "<RESULT_LIST><LIST>" + tag("ACNT_NUM", c.acntNum) + tag("CO_CL_CD", c.coCl)
                        + tag("REP_SVC_NUM", masked(c.mdn)) + tag("SVC_CD", "C") + tag("SVC_TYPE", c.svcType) + tag("SVC_CNT", "1")
                        + tag("REP_SVC_MGMT_NUM", c.svcMgmtNum) + tag("FMLY_YN", "N") + "</LIST></RESULT_LIST>";
            case "encAebillReissueInv.jsp": {
                if (!c.acntNum.equals(p.get("ACNT_NUM"))) return result("1", "계정을 확인해 주세요.");
                // Usage months (yyyymmdd): the bill of each is issued the month after.
                StringBuilder months = new StringBuilder();
                for (EBill b : c.bills) months.append(shift(b.invDt, -1)).append("01");
                return result("0", "") + tag("INV_YM", months);
            }
            case "encAebillReissueReq.jsp": {
                String invDt = p.get("INV_DT");
                EBill b = invDt == null || invDt.length() != 8 ? null : bill(c, shift(invDt.substring(0, 6), 1));
                if (b == null || !c.acntNum.equals(p.get("ACNT_NUM"))) return result("1", "재발행할 수 없는 청구서입니다.");
                if (!c.reissued.add(b.invDt)) return result("1206", "재발행 신청 중입니다.");
                return result("0", "");
            }
            // ---- the line's accounts that may take the e-bill (TBJoinList); the stand-in's customers get it
            // already (the intro answers them as joined), so their account shows as requested
            case "encAebillJoinAbleChk.jsp":
                if (!c.mdn.equals(p.get("SVC_NUM"))) return result("1", "회선 정보를 확인해 주세요.");
                return result("0", "") + "<RESULT_LIST><LIST>" + tag("ACNT_NUM", c.acntNum) + tag("CO_CL_CD", c.coCl)
                        + tag("LIST_SVC_NUM", masked(c.mdn)) + tag("SVC_CD", "C") + tag("REP_SVC_CD", "C") + tag("SVC_DS", "이동전화")
                        + tag("SVC_CNT", "1") + tag("JOINABLE_YN", c.ebill ? "N" : "Y") + "</LIST></RESULT_LIST>";
            // ---- whether the line may ask for a family bill (sknative://family_bill): a mobile line that gets the e-bill
            case "encAebillFamAbleChk.jsp": {
                if (!c.mdn.equals(p.get("SVC_NUM"))) return result("1", "회선 정보를 확인해 주세요.");
                boolean able = c.ebill && "M".equals(c.svcType);
                return result("0", "") + "<RESULT_LIST><LIST>" + tag("COMEABLE_YN", able ? "Y" : "N")
                        + tag("MESSAGE", able ? "" : "모바일 청구서를 받는 이동전화 회선만 가족 청구서를 신청할 수 있습니다.") + "</LIST></RESULT_LIST>";
            }
            // ---- the line joins the e-bill (the guide SMS, TBJoinList, the older registration page); 1: it had joined already
            case "encAebillJoinReq.jsp": {
                String acntNum = p.getOrDefault("ACNT_NUM", "");
                if (!c.mdn.equals(p.get("SVC_NUM")) || !acntNum.isEmpty() && !acntNum.equals(c.acntNum)) return result("2", "회선 정보를 확인해 주세요.");
                boolean had = c.ebill;
                c.ebill = true;
                return result(had ? "1" : "0", had ? "이미 모바일 청구서를 받고 계십니다." : "") + tag("SVC_MGMT_NUM", c.svcMgmtNum) + tag("CO_CL_CD", c.coCl);
            }
            // ---- the collection tab's summary of the line's bill of a month (PO7000): amount, due date and items as in billXml
            case "encAebillMoaInfo.jsp": {
                String invDt = p.get("INVO_DT");
                EBill b = invDt == null || invDt.length() < 6 ? null : bill(c, invDt.substring(0, 6));
                if (b == null || !c.svcMgmtNum.equals(p.get("SVC_MGMT_NUM"))) return result("1", "해당 월의 청구서가 없습니다.");
                int amount = Integer.parseInt(b.amount);
                return result("0", "") + tag("SVC_MGMT_NUM", c.svcMgmtNum) + tag("INVO_DT", b.invDt) + tag("INVO_AMT", b.amount)
                        + tag("PAY_DATEINFO", b.invDt + "25")
                        + "<BILL_ITM_LCD>" + tag("BILL_ITM_LCD_NM", "월정액") + tag("LCD_INV_AMT", String.format("%,d원", amount - 3000)) + "</BILL_ITM_LCD>\n"
                        + "<BILL_ITM_LCD>" + tag("BILL_ITM_LCD_NM", "부가사용금액") + tag("LCD_INV_AMT", "3,000원") + "</BILL_ITM_LCD>\n";
            }
            // ---- real-time fee: asked for, then fetched; the fee so far this month runs on the plan of the
            // last bill (its monthly fee and extra use, as in billXml) for the days gone by
            case "encAebillHotbillReq.jsp":
                if (!c.mdn.equals(p.get("SVC_NUM"))) return result("1", "회선 정보를 확인해 주세요.");
                c.hotbillAsked = System.currentTimeMillis();
                return result("0", "");
            case "encAebillHotbillRes.jsp": {
                if (c.hotbillAsked == 0 || !c.mdn.equals(p.get("SVC_NUM"))) return result("1", "실시간 요금 조회 요청이 없습니다.");
                Calendar now = Calendar.getInstance();
                int days = now.get(Calendar.DAY_OF_MONTH), month = now.getActualMaximum(Calendar.DAY_OF_MONTH);
                int plan = (Integer.parseInt(c.bills.get(0).amount) - 3000) * days / month, extra = 3000 * days / month;
                return result("0", "") + tag("SVC_NUM", masked(c.mdn)) + tag("TOT_AMT", String.format("%,d원", plan + extra))
                        + "<BILL_ITM_LCD>" + tag("BILL_ITM_LCD_NM", "월정액") + tag("LCD_INV_AMT", String.format("%,d원", plan)) + "</BILL_ITM_LCD>\n"
                        + "<BILL_ITM_LCD>" + tag("BILL_ITM_LCD_NM", "부가사용금액") + tag("LCD_INV_AMT", String.format("%,d원", extra)) + "</BILL_ITM_LCD>\n";
            }
            default:
                return result("9999", "unknown call " + action);
        }
    }

    /** The answer to a line of another carrier: the intro finds it not joined, with no bills; every other call is refused. */
    static String notCustomer(String action) {
        if (!action.equals("encAebillIntro.jsp")) return result("2", "이용하실 수 없는 회선입니다.");
        return "<JOIN_INFO>" + tag("RESULT_CD", "1") + "</JOIN_INFO><NORECEIVE>" + tag("RESULT_CD", "0") + "</NORECEIVE><NOTICE></NOTICE>";
    }

    static String intro(Customer c) {
        StringBuilder sb = new StringBuilder();
        sb.append("<JOIN_INFO>").append(tag("RESULT_CD", c.ebill ? "0" : "1")).append(tag("SVC_MGMT_NUM", c.svcMgmtNum))
                .append(tag("CUST_NAM", c.name())).append(tag("ACNT_NUM", c.acntNum)).append(tag("CO_CL_CD", c.coCl))
                .append("</JOIN_INFO>");
        sb.append("<NORECEIVE>").append(tag("RESULT_CD", "0"));
        for (EBill b : c.bills) {
            if (b.received || !c.ebill) continue;
            sb.append("<bill>").append(tag("REP_SVC_NUM", c.mdn)).append(tag("INV_DT", b.invDt)).append(tag("GB_CD", b.gbCd))
                    .append(tag("RS_GUBUN", "S")).append(tag("SVC_TYPE", c.svcType)).append(tag("ACNT_NUM", c.acntNum)).append("</bill>");
        }
        sb.append("</NORECEIVE>");
        sb.append("<NOTICE></NOTICE>");
        return sb.toString();
    }

    /** The bill's figures the telecom card shows: its items as in billXml, the month of use it is for, its due date. */
    static String billInfo(Customer c, EBill b) {
        String used = shift(b.invDt, -1);
        java.time.YearMonth month = java.time.YearMonth.of(Integer.parseInt(used.substring(0, 4)), Integer.parseInt(used.substring(4)));
        String period = month.atDay(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "~"
                + month.atEndOfMonth().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return tag("FILE_URL", "https://" + HOST + FILE_PATH + b.fileName) + tag("TOT_YN", "N") + tag("CO_CL_CD", c.coCl)
                + tag("REBILL_SEQ_NUM", "0") + tag("SECU_YN", "Y") + tag("MDN", c.mdn) + tag("SVC_TYPE", c.svcType)
                + tag("MASK_SVC_NUM", masked(c.mdn)) + tag("SVC_CD", "C") + tag("SVC_CD_NM", "이동전화")
                + tag("DOC_DT", b.invDt + "05") + tag("INVO_AMT", b.amount) + tag("RGST_DIV", "I")
                + tag("DOWNLOAD_DT", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()))
                + tag("ACNT_NUM", c.acntNum) + tag("SVC_MGMT_NUM", c.svcMgmtNum) + tag("PAY_MTHD", "지로납부")
                + tag("PAY_BANK", "") + tag("PAY_AMT", b.amount) + tag("PAY_PRD", b.invDt + "25") + tag("PAY_DATEINFO", period)
                + tag("COM_AMT", Integer.parseInt(b.amount) - 3000) + tag("ADD_AMT", 3000) + tag("EQP_AMT", 0) + tag("ETC_AMT", 0)
                + tag("DSC_AMT", 0) + tag("SML_AMT", 0) + tag("UNP_YN", "N")
                + (b.message == null ? "" : tag("MSG_TYP", "0") + tag("MSG_TXT0", b.message));
    }

    /** yyyyMM moved by the given number of months. */
    static String shift(String yyyymm, int months) {
        int m = Integer.parseInt(yyyymm.substring(0, 4)) * 12 + Integer.parseInt(yyyymm.substring(4, 6)) - 1 + months;
        return String.format("%04d%02d", m / 12, m % 12 + 1);
    }

    static String masked(String mdn) {
        if (mdn == null || mdn.length() < 10) return mdn;
        return mdn.substring(0, 3) + "-****-" + mdn.substring(mdn.length() - 4);
    }

    static String result(String code, String msg) {
        return tag("RESULT_CD", code) + tag("RESULT_VAL", msg);
    }

    static String xml(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aebill>\n" + body + "</aebill>";
    }

    static String tag(String name, Object value) {
        return "<" + name + ">" + Http.esc(value == null ? "" : String.valueOf(value)) + "</" + name + ">\n";
    }

    /** Base64 of the SEED cipher text of "%^&" + text + "@#$" (what CryptManager.decrypt opens). */
    static void sealed(HttpExchange exchange, String text, String key) throws IOException {
        byte[] plain = Sessions.pad(("%^&" + text + "@#$").getBytes(StandardCharsets.UTF_8));
        String b64 = Base64.getEncoder().encodeToString(Sessions.seed(true, plain, key.getBytes(StandardCharsets.UTF_8)));
        Http.send(exchange, 200, "text/plain; charset=EUC-KR", b64.getBytes(StandardCharsets.US_ASCII));
    }

    // ------------------------------------------------------------------ /WSI/mobileweb_uiux/

    static final String PAGE_PATH = "/WSI/mobileweb_uiux/";

    /**
     * A menu page TBWebCommon opens: payment_2018/PaymentCtrl.jsp (ACT_CD TRG_LIST: the bills to pay,
     * PAY_LIST: the bills paid, CERT: the certificate choice its 인증서로 납부 opens, PAY: the payment its fnGoPay
     * posts), family_2018/FamilyList.jsp, applicancel/BillApplicationAppyCnclT.jsp and ...B.jsp (pageType Z: join,
     * Y: cancel) of company T or B;
     * and the main screen's recomm/recommProd.jsp (PLAN_CD: one plan's page); and the older menus' pages
     * /WSI/mobileweb/letter/Letter.jsp and offer/Offer.jsp, for the line of the web view's session.
     */
    static void page(HttpExchange exchange, String path, Map<String, String> p, Sessions.Session session) throws IOException {
        String mdn = p == null ? null : path.startsWith(PAGE_PATH) ? p.getOrDefault("MY_SVC_NUM", p.get("SVC_NUM")) : session.mdn;
        String name = path.substring(path.lastIndexOf('/') + 1), html;
        int status = 200;
        synchronized (EbillHandler.class) {
            Customer c = mdn == null || mdn.isEmpty() ? null : customer(mdn);
            String back = link(3, "sknative://back", c), home = "<p><a href=\"" + link(3, "sknative://home", c) + "\">홈으로</a></p>";
            String who = c == null ? "" : "<p>" + Http.esc(masked(c.mdn)) + " " + Http.esc(c.name().isEmpty() ? "고객" : c.name()) + "님</p>";
            if (c == null) {
                status = 401;
                html = html("모바일 청구서", "<p>회선 정보를 확인할 수 없습니다. 다시 접속해 주세요.</p>", back);
            } else if (name.equals("PaymentCtrl.jsp")) {
                boolean history = "PAY_LIST".equals(p.get("ACT_CD"));
                String done = "";
                if ("PAY".equals(p.get("ACT_CD"))) {
                    // fnGoPay's form (ACT_CD PAY): the bills it names are paid for the session's line, once this
                    // session logged in with a certificate (cert_logincheck.jsp), which signed one payment's consent
                    int paid = 0;
                    if (c.mdn.equals(session.mdn) && c.acntNum.equals(p.get("ACNT_NUM")) && CertRelay.SIGNED.remove(session.id)) {
                        for (EBill b : c.bills) {
                            if (b.paid || !("," + p.get("INV_DT") + ",").contains("," + b.invDt + ",")) continue;
                            b.paid = true;
                            paid += Integer.parseInt(b.amount);
                        }
                    }
                    done = paid == 0 ? "<p>납부하지 못했습니다. 인증서로 다시 납부해 주세요.</p>" : "<p>" + String.format("%,d원", paid) + "을 납부하였습니다.</p>";
                }
                StringBuilder rows = new StringBuilder(), unpaid = new StringBuilder();
                int total = 0, count = 0;
                for (EBill b : c.bills) {
                    if (history && !b.paid) continue;
                    if (!b.paid) {
                        total += Integer.parseInt(b.amount);
                        unpaid.append(count++ == 0 ? "" : ",").append(b.invDt);
                    }
                    rows.append("<tr><td>").append(b.invDt, 0, 4).append("년 ").append(Integer.parseInt(b.invDt.substring(4))).append("월</td><td>")
                            .append(String.format("%,d원", Integer.parseInt(b.amount))).append("</td><td>납부기한 ").append(b.invDt, 0, 4).append('.')
                            .append(b.invDt, 4, 6).append(".25</td><td>").append(b.paid ? "납부완료" : "미납").append("</td><td><a href=\"")
                            .append(link(3, "sknative://bill?invdt=" + b.invDt, c)).append("\">청구서 보기</a></td></tr>");
                }
                // the history lists the bills paid here; the certificate links (TBWebBaseActivity.handleNPKI) import
                // one (action_type 9) or pick one to sign the payment's consent (8), which names the account and the
                // amount of the unpaid bills, on the page (ACT_CD CERT) that 인증서로 납부 opens over this one (action 4), in
                // which the app runs showPop when no certificate is stored; the login's answer runs this page's fnGoPay
                // (NPKI_Password.goToPay), which posts them
                String payInfo = "계정 " + c.acntNum + " 청구서 " + count + "건 " + String.format("%,d원", total) + " 납부에 ";
                String importCert = "<p><a href=\"" + npki(9, c, "") + "\">인증서 가져오기</a></p>";
                if ("CERT".equals(p.get("ACT_CD")) && count > 0) {
                    Http.send(exchange, 200, "text/html; charset=utf-8", html("인증서로 납부", who + "<p>" + payInfo.replace(" 납부에 ", "을 납부합니다.")
                            + "</p><p><a href=\"" + npki(8, c, payInfo) + "\">인증서 선택</a></p><div id=\"nocert\" style=\"display:none\"><p>저장된 인증서가 "
                            + "없습니다. 인증서를 가져온 뒤 납부해 주세요.</p>" + importCert + "</div><script>function showPop(){"
                            + "document.getElementById('nocert').style.display='block';}</script>", null).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String certs = importCert + (count == 0 ? "<p>납부할 청구서가 없습니다.</p>" : "<p><a href=\"" + link(4, "https://" + HOST + path
                        + "?ACT_CD=CERT&MY_SVC_NUM=" + c.mdn, c) + "\">인증서로 납부</a></p><form id=\"pay\" method=\"post\" action=\"https://" + HOST + path
                        + "\"><input type=\"hidden\" name=\"ACT_CD\" value=\"PAY\"><input type=\"hidden\" name=\"MY_SVC_NUM\" value=\"" + c.mdn
                        + "\"><input type=\"hidden\" name=\"ACNT_NUM\" value=\"" + c.acntNum + "\"><input type=\"hidden\" name=\"INV_DT\" value=\"" + unpaid
                        + "\"></form><script>function fnGoPay(){document.getElementById('pay').submit();}</script>");
                html = html(history ? "납부 내역" : "요금 납부", who + done + "<p>계정 " + c.acntNum + "</p><table>" + rows + "</table>"
                        + (!history ? certs : rows.length() == 0 ? "<p>납부하신 청구서가 없습니다.</p>" : "") + home, back);
            } else if (name.equals("recommProd.jsp")) {
                // the member's plan is the monthly fee of the last bill (as in billXml); the table's cheaper
                // plans are offered, each a banner (MainWebFragment.handleMovePage, action 1) to its own page
                EBill last = c.bills.get(0);
                int fee = Integer.parseInt(last.amount) - 3000;
                String chosen = p.get("PLAN_CD");
                StringBuilder rows = new StringBuilder();
                for (String[] plan : PLANS) {
                    int planFee = Integer.parseInt(plan[2]);
                    if (planFee >= fee || chosen != null && !chosen.equals(plan[0])) continue;
                    rows.append("<p>").append(plan[1]).append(" 월 ").append(String.format("%,d원", planFee)).append(", ").append(plan[3])
                            .append(": 월 ").append(String.format("%,d원", fee - planFee)).append(" 절약</p>");
                    String json = "{\"action_code\":2000,\"action\":1,\"title\":\"" + plan[1] + "\",\"url\":\"https://" + HOST + path
                            + "?SVC_NUM=" + c.mdn + "&PLAN_CD=" + plan[0] + "\"}";
                    rows.append(chosen != null ? "<p>요금제 변경은 고객센터(114)로 문의해 주세요.</p>"
                            : "<p><a href=\"sktb://" + java.net.URLEncoder.encode(json, StandardCharsets.UTF_8) + "\">자세히 보기</a></p>");
                }
                html = html(chosen == null ? "요금제 추천" : "요금제 상세", who + "<p>" + last.invDt.substring(0, 4) + "년 "
                        + Integer.parseInt(last.invDt.substring(4)) + "월 청구서 기준 월정액 " + String.format("%,d원", fee) + "</p>"
                        + (rows.length() == 0 ? "<p>지금보다 저렴한 요금제가 없습니다.</p>" : rows), null);
            } else if (name.equals("FamilyList.jsp")) {
                // the app asks whether the line may have one (encAebillFamAbleChk.jsp) before it opens this page to ask for
                // it: the page offers the lines of the same person (the bill server's members of its name and birth date),
                // each with the request (FMLY_SVC_NUM) that makes it a family line of this one
                List<BillServer.Member> all;
                synchronized (BillServer.class) {
                    all = new ArrayList<>(BillServer.members.values());
                }
                BillServer.Member me = BillServer.byMdn(c.mdn);
                StringBuilder lines = new StringBuilder(), offers = new StringBuilder();
                for (BillServer.Member o : all) {
                    if (me == null || me.name.isEmpty() || o == me || !o.name.equals(me.name) || !o.birthdate.equals(me.birthdate)
                            || !"S".equals(BillServer.carrier(o.mdn))) continue;
                    if (o.mdn.equals(p.get("FMLY_SVC_NUM"))) c.family.add(o.mdn);
                    String apply = "https://" + HOST + path + "?MY_SVC_NUM=" + c.mdn + "&FMLY_SVC_NUM=" + o.mdn;
                    if (c.family.contains(o.mdn)) lines.append("<p>가족 회선 ").append(masked(o.mdn)).append("</p>");
                    else offers.append("<p><a href=\"").append(link(1, apply, c)).append("\">").append(masked(o.mdn)).append(" 가족 청구서 신청</a></p>");
                }
                html = html("가족 청구서", who + (lines.length() > 0 ? lines : "<p>대표회선으로 함께 받는 가족 회선이 없습니다.</p>") + offers + "<p><a href=\""
                        + link(3, "sknative://family_bill", c) + "\">가족 청구서 신청</a></p>" + home, back);
            } else if (name.startsWith("BillApplicationAppyCncl")) {
                boolean join = "Z".equals(p.get("pageType"));
                String company = name.contains("CnclB") ? "B" : "T", companyName = company.equals("T") ? "한빛모바일" : "한빛네트웍스";
                boolean own = company.equals(c.coCl) || "A".equals(c.coCl);
                // the request the page's button sends (APPLY_YN): the line joins, or cancels, the e-bill
                if (own && "Y".equals(p.get("APPLY_YN"))) c.ebill = join;
                String body = "<p>" + companyName + " 계정 " + c.acntNum + "</p><p>" + (c.ebill ? "모바일" : "종이") + " 청구서를 받고 계십니다.</p>";
                if (!own) {
                    body = "<p>" + companyName + " 이용 정보가 없습니다.</p>";
                } else if (join == c.ebill) {
                    // the result the app stores (TBWebBaseActivity.saveJoinResult)
                    body += "<p><a href=\"" + link(0, "", c) + "\">확인</a></p>";
                } else {
                    String apply = "https://" + HOST + path + "?pageType=" + p.get("pageType") + "&MY_SVC_NUM=" + c.mdn + "&APPLY_YN=Y";
                    body += "<p>" + (join ? "신청하시면 다음 달부터 모바일 청구서로" : "해지하시면 다음 달부터 종이 청구서로") + " 받습니다.</p><p><a href=\""
                            + link(1, apply, c) + "\">" + (join ? "신청" : "해지 신청") + "</a></p>";
                }
                html = html(join ? "모바일 청구서 신청" : "모바일 청구서 해지", who + body + home, back);
            } else if (name.equals("Letter.jsp")) {
                // this month's letter of the company (CO_CL_CD): the last bill, and how it moved from the one before
                String company = p.getOrDefault("CO_CL_CD", "T");
                EBill last = c.bills.get(0);
                int amount = Integer.parseInt(last.amount), change = amount - Integer.parseInt(c.bills.get(1).amount);
                String body = !company.equals(c.coCl) && !"A".equals(c.coCl) ? "<p>이용 정보가 없습니다.</p>"
                        : "<p>" + last.invDt.substring(0, 4) + "년 " + Integer.parseInt(last.invDt.substring(4)) + "월 청구금액은 "
                        + String.format("%,d원", amount) + ", 납부기한은 " + last.invDt.substring(0, 4) + "." + last.invDt.substring(4) + ".25입니다.</p><p>지난달보다 "
                        + String.format("%,d원", Math.abs(change)) + (change < 0 ? " 줄었습니다." : " 늘었습니다.") + "</p>";
                html = html(company + " 편지", who + body, null);
            } else if (name.equals("Offer.jsp")) {
                // the products the line uses (OFFER_CD PP: its plan): the monthly fee and extra use of the last bill, as in billXml
                EBill last = c.bills.get(0);
                String body = !c.svcMgmtNum.equals(p.get("SVC_MGMT_NUM")) ? "<p>이용 정보를 확인할 수 없습니다.</p>"
                        : "<p>요금제 월정액 " + String.format("%,d원", Integer.parseInt(last.amount) - 3000) + "</p><p>부가서비스 3,000원</p><p>"
                        + last.invDt.substring(0, 4) + "년 " + Integer.parseInt(last.invDt.substring(4)) + "월 청구서 기준</p>";
                html = html("이용중인 상품", who + body, null);
            } else {
                Http.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        }
        Http.send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A page with its title, and aeb_back(), which the app calls on the back key, following the given link (if any). */
    static String html(String title, String body, String back) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Http.esc(title) + "</title></head><body><h3>" + Http.esc(title)
                + "</h3>" + body + (back == null ? "" : "<script>function aeb_back(){location.href='" + back + "';}</script>") + "</body></html>";
    }

    /**
     * A link the app's web view takes over (TBWebBaseActivity.handleMovePage): sktb:// and the URL-encoded
     * JSON of a page move, its action 0 (store the join of the account), 1 (load one of these pages) or 3
     * (one of the app's screens: sknative://home, back, family_bill, bill?invdt=yyyyMM), with the company
     * whose e-bill the line gets (N: none) and the line, which it reads along.
     */
    static String link(int action, String url, Customer c) {
        String json = "{\"action_code\":2000,\"action\":" + action + ",\"url\":\"" + url + "\",\"co_cl_cd\":\"" + (c == null ? "" : c.ebill ? c.coCl : "N")
                + "\",\"svc_mgmt_num\":\"" + (c == null ? "" : c.svcMgmtNum) + "\"}";
        return "sktb://" + java.net.URLEncoder.encode(json, StandardCharsets.UTF_8);
    }

    /** A certificate link (TBWebBaseActivity.handleNPKI): action_type 9 imports one, 8 picks one to sign the consent pay_info. */
    static String npki(int type, Customer c, String payInfo) {
        String json = "{\"action_code\":5000,\"action_type\":" + type + ",\"p_svc_mgmt_num\":\"" + c.svcMgmtNum + "\",\"pay_info\":\""
                + java.net.URLEncoder.encode(payInfo, StandardCharsets.UTF_8) + "\"}";
        return "sktb://" + java.net.URLEncoder.encode(json, StandardCharsets.UTF_8);
    }

    /** The e-bill's guide the bill menus open: how the e-bill of the company co_cl_cd (T or B) comes, opens and is read; tab=y: a tab for each company. */
    static void guide(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String company = "B".equals(p.get("co_cl_cd")) ? "B" : "T";
        StringBuilder body = new StringBuilder("<p>");
        for (String co : "y".equals(p.get("tab")) ? new String[] {"T", "B"} : new String[] {company}) {
            String name = co.equals("T") ? "한빛모바일" : "한빛네트웍스";
            body.append(co.equals(company) ? "<b>" + name + "</b> " : "<a href=\"Guide.html?co_cl_cd=" + co + "&amp;tab=y\">" + name + "</a> ");
        }
        body.append("</p><p>매월 청구서가 나오면 문자로 알려 드리고, 앱이 청구서를 받아 둡니다.</p>")
                .append("<p>청구서를 열 때 명의자의 생년월일 6자리를 입력합니다. 자동 입력을 고르면 다음부터 묻지 않습니다.</p><p>")
                .append(company.equals("T") ? "청구서 메뉴의 납부에서 요금을 납부하고 납부 내역을 봅니다." : "청구서 메뉴의 편지에서 이번 달 청구금액이 지난달보다 얼마나 달라졌는지 봅니다.")
                .append("</p><p>지난 청구서는 청구서 목록에서 보고, 받지 못한 청구서는 재발행을 신청합니다.</p>");
        Http.send(exchange, 200, "text/html; charset=utf-8", html("이용 안내", body.toString(), null).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ bill files

    /** The bill XML whose figures the template reads (mn/pb, mobile/i, payInfo/itm). */
    static String billXml(Customer c, EBill b) {
        int amount = Integer.parseInt(b.amount);
        String won = String.format("%,d원", amount);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bill>\n" + tag("ver", CONVERTER_VER) + tag("inv_dt", b.invDt)
                + tag("cust_nm", c.name()) + "<mn><pb>" + tag("v", "청구금액") + tag("x", won) + "</pb></mn>\n"
                + "<mobile><i>" + tag("v", "월정액") + tag("x", String.format("%,d원", amount - 3000)) + "</i><i>" + tag("v", "부가사용금액")
                + tag("x", "3,000원") + "</i></mobile>\n" + "<payInfo><itm>" + tag("v", "pay_due_dt") + tag("x", b.invDt + "25")
                + "</itm></payInfo>\n</bill>";
    }

    static String key16(String secret) {
        StringBuilder sb = new StringBuilder(secret);
        while (sb.length() < 16) sb.append('X');
        return sb.toString();
    }

    static String encryptBill(String xml, String key) {
        byte[] cipher = Sessions.seed(true, Sessions.pad(xml.getBytes(StandardCharsets.UTF_8)), key.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cipher);
    }

    static void file(HttpExchange exchange, String name) throws IOException {
        synchronized (EbillHandler.class) {
            for (Customer c : customers.values()) {
                for (EBill b : c.bills) {
                    if (b.fileName.equals(name)) {
                        String body = encryptBill(billXml(c, b), key16(c.birth()));
                        Http.send(exchange, 200, "application/octet-stream", body.getBytes(StandardCharsets.US_ASCII));
                        return;
                    }
                }
            }
        }
        Http.send(exchange, 404, "text/plain", new byte[0]);
    }

    /** Opens DATA with KEY, brings the bill to the converter version and seals it again. */
    static void convert(HttpExchange exchange) throws IOException {
        Map<String, String> p = Http.params(exchange);
        String key = p.get("KEY");
        String reply;
        try {
            byte[] plain = Sessions.unpad(Sessions.seed(false, Base64.getMimeDecoder().decode(p.get("DATA")), key.getBytes(StandardCharsets.UTF_8)));
            String xml = new String(plain, StandardCharsets.UTF_8).trim();
            if (!xml.startsWith("<?xml")) throw new IllegalArgumentException("not a bill");
            int s = xml.indexOf("<ver>"), e = xml.indexOf("</ver>");
            xml = s < 0 || e < 0 ? xml.replaceFirst("\\?>", "?>" + tag("ver", CONVERTER_VER).trim())
                    : xml.substring(0, s) + "<ver>" + CONVERTER_VER + xml.substring(e);
            reply = encryptBill(xml, key);
        } catch (RuntimeException e) {
            reply = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n<convert>" + tag("RESULT_CODE", "9001")
                    + tag("RESULT_MSG", "청구서를 변환할 수 없습니다.") + "</convert>";
        }
        Http.send(exchange, 200, "text/plain; charset=EUC-KR", reply.getBytes(Charset.forName("EUC-KR")));
    }

    // ------------------------------------------------------------------ /cfg/

    static void config(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/cfg/version2019.xml": {
                String xml;
                synchronized (EbillHandler.class) {
                    xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n<style_template>" + tag("ver", TEMPLATE_VER)
                            + tag("url", "/cfg/template/template_add.zip") + tag("base_url", "/cfg/template/template_full.zip")
                            + "</style_template>\n<bill_converter>" + tag("ver", CONVERTER_VER) + "</bill_converter>\n<block>"
                            + tag("block_yn", blockYn) + tag("block_msg", blockMsg) + "</block>\n</config>";
                }
                Http.xml(exchange, xml);
                return;
            }
            case "/cfg/template/template_full.zip":
            case "/cfg/template/template_add.zip":
                Http.send(exchange, 200, "application/zip", templateZip(path.endsWith("full.zip")));
                return;
            case "/cfg/admin/ebill": {
                // the customer centre (114) puts a line on paper bills (ebill_yn=N) or back on the e-bill
                Map<String, String> p = Http.params(exchange);
                synchronized (EbillHandler.class) {
                    customer(p.get("mdn")).ebill = !"N".equals(p.get("ebill_yn"));
                }
                Http.send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/cfg/admin/block": {
                Map<String, String> p = Http.params(exchange);
                synchronized (EbillHandler.class) {
                    blockYn = "Y".equals(p.get("block_yn")) ? "Y" : "N";
                    blockMsg = p.getOrDefault("block_msg", "");
                }
                Http.send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                Http.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The bill pages the viewer opens; each shows the figures of template/data/data.json. */
    static byte[] templateZip(boolean full) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"bill\"></div><script>\n"
                + "var r=new XMLHttpRequest();r.open('GET','../data/data.json',false);r.send();\n"
                + "var d=JSON.parse(r.responseText);var pb=[].concat(d.mn.pb)[0];\n"
                + "document.getElementById('bill').textContent=d.invo_year+'.'+d.invo_month+' '+pb.v+' '+pb.x;\n"
                + "function aeb_back(){history.back();}\n</script></body></html>";
        // The added zip (url) brings the pages that version 2.00001 adds to the app's bundled 2.00000 templates.
        String[] pages = full
                ? new String[] {"wireless_bill", "wireless_bill_mline", "wire_bill", "simple_wireless_bill", "simple_wire_bill"}
                : new String[] {"simple_wireless_bill", "simple_wire_bill"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : pages) {
                zip.putNextEntry(new ZipEntry("html/" + name + ".html"));
                zip.write(page.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            if (full) {
                zip.putNextEntry(new ZipEntry("html/billdata_error.html"));
                zip.write("<!DOCTYPE html><html><body>청구서를 표시할 수 없습니다.</body></html>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private EbillHandler() {
    }
}
