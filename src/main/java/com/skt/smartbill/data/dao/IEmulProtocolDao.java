/*
 * Builds the GET request URLs for three emulator calls: login verification, bill list lookup and
 * bill detail lookup. Each is paired with a response class that holds result fields or lists of
 * SB_Data entries. A parameter is added only when it is non-blank after trimming. Login resets url
 * to a fixed host, but the two bill requests append their paths to whatever url already holds, so
 * url must carry the base address before they run. Some values go through the shared encode helper
 * and the rest are inserted as given.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.List;

public interface IEmulProtocolDao extends SB_ProtocolDao {

    class EmulLogin {
        /**
         * Percent-encodes the value as UTF-8 through URLEncoder, so a space becomes "+" and "&"
         * becomes "%26", which keeps a value from splitting the query. Every Java platform must
         * support UTF-8, so the fallback that returns the raw value is not expected to run.
         */
        private static String encode(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        public static class RequestEmulLogin extends RequestDao {
            public final String PARAM_LOGIN_ID = "LOGIN_ID";
            public final String PARAM_LOGIN_PWD = "LOGIN_PWD";

            public String login_id = null;
            public String login_pwd = null;

            @Override
            public String generateUrl() {
                CLOG.info(">> RequestEmulLogin::generateUrl()");
                url = "https://m.appserver.example/m";

                url += "/appEmulator/doVerifyLogin.sf?";
                // The trim decides inclusion only, and the untrimmed value is what gets encoded,
                // so " ab" is sent as "+ab".
                if (login_id != null && login_id.trim().length() > 0) {
                    url += PARAM_LOGIN_ID + "=" + EmulLogin.encode(login_id) + "&";
                }
                if (login_pwd != null && login_pwd.trim().length() > 0) {
                    url += PARAM_LOGIN_PWD + "=" + EmulLogin.encode(login_pwd) + "&";
                }

                return url;
            }
        }

        public static class ResponseEmulLogin extends ResponseDao {
            public String result_code = null;
            public String result_msg = null;
            public String session_key_sbpp = null;

            public List<SB_Data.OrgDao> orgList = null;
        }
    } // class login end



    class GetEmulBillList {
        public static class RequestEmulGetBillList extends RequestDao {
            public final String PARAM_SRCH_KEY = "SRCH_KEY";
            public final String PARAM_SRCH_VALUE = "SRCH_VALUE";
            public final String PARAM_ORG_CODE = "ORG_CODE";

            public String srch_key = null;
            public String srch_value = null;
            public String org_code = null;


            @Override
            public String generateUrl() {
                CLOG.info(">> RequestEmulGetBillList::generateUrl()");
                // Relies on url already holding the base address. This method adds only the path
                // and the query.
                url += "/appEmulator/getVerifyBillList.do?";
                if (srch_key != null && srch_key.trim().length() > 0) {
                    url += PARAM_SRCH_KEY + "=" + EmulLogin.encode(srch_key) + "&";
                }
                if (srch_value != null && srch_value.trim().length() > 0) {
                    url += PARAM_SRCH_VALUE + "=" + EmulLogin.encode(srch_value) + "&";
                }
                // org_code is not encoded and gets no trailing "&". For example, srch_key "NAME",
                // srch_value "a b" and org_code "01" give
                // getVerifyBillList.do?SRCH_KEY=NAME&SRCH_VALUE=a+b&ORG_CODE=01. Without org_code,
                // the URL ends in "&" or "?".
                if (org_code != null && org_code.trim().length() > 0) {
                    url += PARAM_ORG_CODE + "=" + org_code;
                }
                return url;
            }
        }

        public static class ResponseEmulGetBillList extends ResponseDao {
            public List<SB_Data.CntntDao> cntntList = null; 
        }
    }



    class GetEmulBill {
        public static class RequestEmulGetBillInfo extends RequestDao {
            public final String PARAM_CUST_CODE = "CUST_CODE";
            public final String PARAM_ORG_CODE = "ORG_CODE";
            public final String PARAM_CNTNT_CODE = "CNTNT_CODE";
            public final String PARAM_CNTNT_SCHD_CODE = "CNTNT_SCHD_CODE";
            public final String PARAM_SEQ_NUM = "SEQ_NUM";
            public final String PARAM_REQ_YN = "REQ_YN";
            
            public String cust_code = null;
            public String org_code = null;
            public String cntnt_code = null;
            public String cntnt_schd_code = null;
            public String seq_num = null;
            public String req_yn = null;
            
            @Override
            public String generateUrl() {
                CLOG.info(">> RequestEmulGetBillInfo::generateUrl()");
                // As with the bill list request, only the path is appended to the existing url,
                // and none of these six values are encoded.
                url += "/appEmulator/getVerifyBillInfo.do?";
                if (cust_code != null && cust_code.trim().length() > 0) {
                    url += PARAM_CUST_CODE + "=" + cust_code + "&";
                }
                if (org_code != null && org_code.trim().length() > 0) {
                    url += PARAM_ORG_CODE + "=" + org_code + "&";
                }
                if (cntnt_code != null && cntnt_code.trim().length() > 0) {
                    url += PARAM_CNTNT_CODE + "=" + cntnt_code + "&";
                }
                if (cntnt_schd_code != null && cntnt_schd_code.trim().length() > 0) {
                    url += PARAM_CNTNT_SCHD_CODE + "=" + cntnt_schd_code + "&";
                }
                if (seq_num != null && seq_num.trim().length() > 0) {
                    url += PARAM_SEQ_NUM + "=" + seq_num + "&";
                }
                if (req_yn != null && req_yn.trim().length() > 0) {
                    // req_yn is appended without a trailing "&", so the URL ends with it when it
                    // is present, and with "&" or "?" when it is not.
                    url += PARAM_REQ_YN + "=" + req_yn;
                }
                return url;
            }
        }

        public static class ResponseEmulGetBillInfo extends ResponseDao {
            public List<SB_Data.CntntDao> cntntList = null;
        }
    }



	
}
