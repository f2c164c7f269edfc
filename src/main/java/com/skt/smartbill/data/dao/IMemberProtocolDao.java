/*
 * Builds the query URLs and holds the reply fields for the member-related server calls: customer
 * certification, registration, consent changes, push tokens, tags, statistics and service info.
 * Each nested holder class pairs a Request type with a Response type. The Request's generateUrl
 * resets the inherited url to a base address and path, then appends a key=value& pair for each
 * public field that is non-null and not blank. A caller fills the Request fields first and calls
 * generateUrl last. The Response types are plain public fields with no logic of their own. The
 * GetEventList request is the one exception: it appends to whatever url already holds instead of
 * resetting it.
 */
package com.skt.smartbill.data.dao;

import android.net.Uri;
import android.os.Build;

import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The body holds only nested classes and no methods. Classes nested in an interface are implicitly
 * public and static, so callers can create them directly, as in new
 * IMemberProtocolDao.DoCustCert.RequestDoCustCert().
 */
public interface IMemberProtocolDao extends SB_ProtocolDao {

    /**
     * Customer certification by phone number: the request sends only MDN, and the reply carries
     * one code.
     */
    class DoCustCert extends SB_ProtocolDao.BaseProtocol{
        /**
         * Reply for doCustCert; cust_comm_code stays null unless the response is filled in
         * elsewhere.
         */
        public static class ResponseDoCustCert extends ResponseDao
        {
            public String cust_comm_code = null;
        }

        public static class RequestDoCustCert extends RequestDao
        {
            /**
             * The parameter keys are instance fields rather than static ones, so every request
             * object carries its own copy; they are read only inside generateUrl.
             */
            public final String PARAM_MDN = "MDN";

            public String mdn = null;

            @Override
            public String generateUrl() {
                CLOG.info(">> RequestDoCustCert::generateUrl()");
                // Assigning instead of appending resets url, so calling generateUrl twice gives
                // the same string rather than a doubled path.
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCustCert.do?";

                // Blankness is tested on the trimmed value, but the untrimmed value is what gets
                // encoded, so " 010" is sent as "%20010". Uri.encode percent-escapes reserved
                // characters such as & and =, so a value cannot break the query string.
                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                return url;
            }
        }
    }

    /**
     * Registers a customer; the reply returns the identifiers and grade that later calls such as
     * ModifyPushToken and CustRemove take as input.
     */
    class DoCustRegist extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCustRegist extends ResponseDao
        {
            public String cust_id = null;
            public String cust_code = null;
            public String grade = null;
        }

        public static class RequestDoCustRegist extends RequestDao
        {
            public final String PARAM_MDN = "MDN";
            public final String PARAM_PUSH_TOKEN = "PUSH_TOKEN";
            public final String PARAM_CUST_APP_VERSION = "CUST_APP_VERSION";
            public final String PARAM_OS_TYPE = "OS_TYPE";
            public final String PARAM_AD_RECV_TYPE = "AD_RECV_TYPE";
            /**
             * PUSH_TYPE has no matching field: generateUrl always sends it with the fixed value F.
             */
            private final String PARAM_PUSH_TYPE = "PUSH_TYPE";

            private final String PARAM_LOCATION_AGREE_YN = "LOCATION_AGREE";
            private final String PARAM_THIRDPERSON_AGREE_YN = "THIRD_PERSON_AGREE";
            private final String PARAM_LOCATION_WORK_AGREE_YN = "LOCATION_WORK_AGREE";

            public String mdn = null;
            public String push_token = null;
            public String cust_app_version = null;
            public String os_type = null;
            public String ad_recv_type = null;

            /**
             * The three consent flags are optional; when null or blank, their keys are left out
             * entirely rather than sent empty.
             */
            public String location_agree_yn = null;
            public String thirdperson_agree_yn = null;
            public String location_work_agree_yn = null;

            @Override
            public String generateUrl()
            {
                // Parameters are added in a fixed order: MDN, PUSH_TOKEN, CUST_APP_VERSION,
                // OS_TYPE, AD_RECV_TYPE, PUSH_TYPE, then the three consent keys.
                CLOG.info(">> RequestDoCustRegist::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCustRegist.do?";

                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                // The token is written to the debug log before it is encoded, so the log shows its
                // raw form.
                if(push_token != null && push_token.trim().length() > 0) {
                    CLOG.debug("++ push_token : [%s]", push_token);
                    this.url += PARAM_PUSH_TOKEN + "=" + Uri.encode(push_token) + "&";
                }
                if (cust_app_version != null && cust_app_version.trim().length() > 0)
                    this.url += PARAM_CUST_APP_VERSION + "=" + Uri.encode(cust_app_version) + "&";

                if (os_type != null && os_type.trim().length() > 0)
                    this.url += PARAM_OS_TYPE + "=" + Uri.encode(os_type) + "&";

                if (ad_recv_type != null && ad_recv_type.trim().length() > 0)
                    this.url += PARAM_AD_RECV_TYPE + "=" + Uri.encode(ad_recv_type) + "&";

                // Sent on every call, even when every optional field is null. With only mdn "010"
                // set, the URL ends "doCustRegist.do?MDN=010&PUSH_TYPE=F&".
                this.url += PARAM_PUSH_TYPE + "=F&";

                // The Java field is named with an _yn suffix, but the wire key is LOCATION_AGREE
                // with no suffix; the same holds for the other two consent keys.
                if (location_agree_yn!= null && location_agree_yn.trim().length() > 0)
                    this.url += PARAM_LOCATION_AGREE_YN + "=" + Uri.encode(location_agree_yn) + "&";

                if (thirdperson_agree_yn!= null && thirdperson_agree_yn.trim().length() > 0)
                    this.url += PARAM_THIRDPERSON_AGREE_YN + "=" + Uri.encode(thirdperson_agree_yn) + "&";

                if (location_work_agree_yn!= null && location_work_agree_yn.trim().length() > 0)
                    this.url += PARAM_LOCATION_WORK_AGREE_YN + "=" + Uri.encode(location_work_agree_yn) + "&";


                return url;
            }
        }
    }

    /**
     * Name-based certification; the reply carries the previous account's code, number and grade,
     * plus an auth_token. DoCustInherit's request has fields with the same names.
     */
    class DoCertName extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCertName extends ResponseDao
        {
            public String grade = null;
            public String old_cust_code = null;
            public String old_mdn = null;
            public String old_grade = null;
            public String cert_type = null;
            public String auth_token = null;
            /**
             * check_1 to check_3 are the reply values that the request of DoCertNameSMS and
             * DoCertNameReSMS can send back as CHECK_1 to CHECK_3.
             */
            public String check_1 = null;
            public String check_2 = null;
            public String check_3 = null;
        }

        /**
         * The fields are declared in a different order from the one generateUrl appends them in;
         * the URL order is the one shown in the method body.
         */
        public static class RequestDoCertName extends RequestDao
        {
            private final String PARAM_CUST_NAME = "CUST_NAME";
            private final String PARAM_MDN = "MDN";
            private final String PARAM_CERT_TYPE = "CERT_TYPE";
            private final String PARAM_GENDER = "GENDER";
            private final String PARAM_BIRTHDATE = "BIRTHDATE";
            private final String PARAM_CUST_COMM_NAME = "CUST_COMM_NAME";
            private final String PARAM_RE_CERT_FLAG = "RE_CERT_FLAG";
            private final String PARAM_OLD_CUST_CODE = "OLD_CUST_CODE";
            private final String PARAM_LOCAL_YN = "LOCAL_YN";

            /**
             * old_cust_code and re_cert_flag are set by the caller; re_cert_flag is passed through
             * unchanged as RE_CERT_FLAG.
             */
            public String old_cust_code = null;
            public String cust_name = null;
            public String mdn = null;
            public String cert_type = null;
            public String gender = null;
            public String birthdate = null;
            public String cust_comm_name = null;
            public String re_cert_flag = null;

            public String local_yn = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestDoCertName::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCertName.do?";

                if (cust_name != null && cust_name.trim().length() > 0)
                    this.url += PARAM_CUST_NAME + "=" + Uri.encode(cust_name) + "&";

                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if (cert_type != null && cert_type.trim().length() > 0)
                    this.url += PARAM_CERT_TYPE + "=" + Uri.encode(cert_type) + "&";

                if (gender != null && gender.trim().length() > 0)
                    this.url += PARAM_GENDER + "=" + Uri.encode(gender) + "&";

                if (birthdate != null && birthdate.trim().length() > 0)
                    this.url += PARAM_BIRTHDATE + "=" + Uri.encode(birthdate) + "&";

                // This is the only branch in this method that writes a value to the debug log, and
                // it does so after the value has been appended.
                if (cust_comm_name != null && cust_comm_name.trim().length() > 0) {
                    this.url += PARAM_CUST_COMM_NAME + "=" + Uri.encode(cust_comm_name) + "&";
                    CLOG.debug("++ custCommName : [%s]", cust_comm_name);
                }

                if (re_cert_flag != null && re_cert_flag.trim().length() > 0)
                    this.url += PARAM_RE_CERT_FLAG + "=" + Uri.encode(re_cert_flag) + "&";

                if (old_cust_code != null && old_cust_code.trim().length() > 0)
                    this.url += PARAM_OLD_CUST_CODE + "=" + Uri.encode(old_cust_code) + "&";

                // LOCAL_YN is the only pair appended without a trailing "&". With cust_name "Kim"
                // and local_yn "Y", the URL ends "CUST_NAME=Kim&LOCAL_YN=Y"; if local_yn is blank,
                // the URL ends with the "&" left by the previous pair instead.
                if (local_yn != null && local_yn.trim().length() > 0)
                    this.url += PARAM_LOCAL_YN + "=" + Uri.encode(local_yn);

                // Logs the complete URL after every parameter has been added, including the name
                // and birthdate values.
                CLOG.info(">> RequestDoCertName::generateUrl():" + this.url);
                return url;
            }
        }
    }

    /**
     * Completes certification with a code received by SMS, sending it together with the check
     * values and the personal details.
     */
    class DoCertNameSMS extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCertNameSMS extends ResponseDao
        {
            public String grade = null;
            public String old_cust_code = null;
            public String old_mdn = null;
            public String old_grade = null;
            public String cert_type = null;
            public String auth_token = null;
        }

        /**
         * Every parameter here is optional in the same way; a request with nothing set yields just
         * the path ending in "?".
         */
        public static class RequestDoCertNameSMS extends RequestDao
        {
            /**
             * SMS_NUM is appended first, so it leads the query string.
             */
            private final String PARAM_SMS_NUM = "SMS_NUM";
            private final String PARAM_MDN = "MDN";
            private final String PARAM_CHECK_1 = "CHECK_1";
            private final String PARAM_CHECK_2 = "CHECK_2";
            private final String PARAM_CHECK_3 = "CHECK_3";
            private final String PARAM_GENDER = "GENDER";
            private final String PARAM_BIRTHDATE = "BIRTHDATE";

            public String sms_num = null;
            public String mdn = null;
            public String check_1 = null;
            public String check_2 = null;
            public String check_3 = null;
            public String gender = null;
            public String birthdate = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestDoCertNameSMS::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCertNameSMS.do?";

                // Example: sms_num "123456" and mdn "010" give
                // "...doCertNameSMS.do?SMS_NUM=123456&MDN=010&".
                if (sms_num != null && sms_num.trim().length() > 0)
                    this.url += PARAM_SMS_NUM + "=" + Uri.encode(sms_num) + "&";

                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if (check_1 != null && check_1.trim().length() > 0)
                    this.url += PARAM_CHECK_1 + "=" + Uri.encode(check_1) + "&";

                if (check_2 != null && check_2.trim().length() > 0)
                    this.url += PARAM_CHECK_2 + "=" + Uri.encode(check_2) + "&";

                if (check_3 != null && check_3.trim().length() > 0)
                    this.url += PARAM_CHECK_3 + "=" + Uri.encode(check_3) + "&";

                if (gender!= null && gender.trim().length() > 0)
                    this.url += PARAM_GENDER + "=" + Uri.encode(gender) + "&";

                if (birthdate != null && birthdate.trim().length() > 0)
                    this.url += PARAM_BIRTHDATE + "=" + Uri.encode(birthdate) + "&";

                // As in RequestDoCertName, the finished URL is logged, here including the SMS
                // code.
                CLOG.info(">> RequestDoCertNameSMS::generateUrl():" + this.url);
                return url;
            }
        }
    }

    /**
     * Asks for the SMS to be sent again, sending the number and the check values without the
     * personal details.
     */
    class DoCertNameReSMS extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCertNameReSMS extends ResponseDao
        {
            public String grade = null;
            public String old_cust_code = null;
            public String old_mdn = null;
            public String old_grade = null;
            public String cert_type = null;
            public String auth_token = null;
            /**
             * The reply names these check1 to check3 without the underscore that
             * ResponseDoCertName uses, so code that copies between the two must map the names by
             * hand.
             */
            public String check1 = null;
            public String check2 = null;
            public String check3 = null;
        }

        public static class RequestDoCertNameReSMS extends RequestDao
        {
            private final String PARAM_MDN = "MDN";
            private final String PARAM_CHECK_1 = "CHECK_1";
            private final String PARAM_CHECK_2 = "CHECK_2";
            private final String PARAM_CHECK_3 = "CHECK_3";

            public String mdn = null;
            public String check_1 = null;
            public String check_2 = null;
            public String check_3 = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestDoCertNameReSMS::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCertNameReSMS.do?";

                // Same order as the field declarations: MDN, then CHECK_1 to CHECK_3, each
                // followed by "&".
                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if (check_1 != null && check_1.trim().length() > 0)
                    this.url += PARAM_CHECK_1 + "=" + Uri.encode(check_1) + "&";

                if (check_2 != null && check_2.trim().length() > 0)
                    this.url += PARAM_CHECK_2 + "=" + Uri.encode(check_2) + "&";

                if (check_3 != null && check_3.trim().length() > 0)
                    this.url += PARAM_CHECK_3 + "=" + Uri.encode(check_3) + "&";

                CLOG.info(">> RequestDoCertNameReSMS::generateUrl():" + this.url);
                return url;
            }
        }
    }

    /**
     * Name certification on a separate endpoint whose request adds NATION. Its reply carries check
     * values and the previous account's data but no auth_token.
     */
    class DoCertNotSktName extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCertNotSktName extends ResponseDao
        {
            public String check1 = null;
            public String check2 = null;
            public String check3 = null;
            public String grade = null;
            public String old_cust_code = null;
            public String old_mdn = null;
            public String old_grade = null;
            public String cert_type = null;
        }

        public static class RequestDoCertNotSktName extends RequestDao
        {
            private final String PARAM_CUST_NAME = "CUST_NAME";
            private final String PARAM_MDN = "MDN";
            private final String PARAM_CERT_TYPE = "CERT_TYPE";
            private final String PARAM_GENDER = "GENDER";
            private final String PARAM_BIRTHDATE = "BIRTHDATE";
            private final String PARAM_CUST_COMM_NAME = "CUST_COMM_NAME";
            private final String PARAM_RE_CERT_FLAG = "RE_CERT_FLAG";
            /**
             * NATION is the only key this request sends that RequestDoCertName does not.
             */
            private final String PARAM_NATION = "NATION";
            private final String PARAM_OLD_CUST_CODE = "OLD_CUST_CODE";

            public String cust_name = null;
            public String mdn = null;
            public String cert_type = null;
            public String gender = null;
            public String birthdate = null;
            public String cust_comm_name = null;
            public String re_cert_flag = null;
            public String nation = null;
            public String old_cust_code = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestDoCertNotSktName::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCertNotSktName.do?";

                if (cust_name != null && cust_name.trim().length() > 0)
                    this.url += PARAM_CUST_NAME + "=" + Uri.encode(cust_name) + "&";

                if(mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if(cert_type != null && cert_type.trim().length() > 0)
                    this.url += PARAM_CERT_TYPE + "=" + Uri.encode(cert_type) + "&";

                if(gender != null && gender.trim().length() > 0)
                    this.url += PARAM_GENDER + "=" + Uri.encode(gender) + "&";

                if(birthdate != null && birthdate.trim().length() > 0)
                    this.url += PARAM_BIRTHDATE + "=" + Uri.encode(birthdate) + "&";

                if(cust_comm_name != null && cust_comm_name.trim().length() > 0)
                {
                    this.url += PARAM_CUST_COMM_NAME + "=" + Uri.encode(cust_comm_name) + "&";
                    CLOG.debug("++ custCommName : [%s]", cust_comm_name);
                }

                if(re_cert_flag != null && re_cert_flag.trim().length() > 0)
                    this.url += PARAM_RE_CERT_FLAG + "=" + Uri.encode(re_cert_flag) + "&";

                // OLD_CUST_CODE is appended before NATION even though the field declarations list
                // nation first.
                if(old_cust_code != null && old_cust_code.trim().length() > 0)
                    this.url += PARAM_OLD_CUST_CODE + "=" + Uri.encode(old_cust_code) + "&";

                if(nation != null && nation.trim().length() > 0)
                    this.url += PARAM_NATION + "=" + Uri.encode(nation) + "&";

                // Logs the full URL, including name, birthdate and nation.
                CLOG.info(">> RequestDoCertNotSktName::generateUrl():" + this.url);
                return url;
            }
        }
    }

    /**
     * Removes a customer account by code; the reply type has no fields of its own, so a caller
     * reads only what ResponseDao itself provides.
     */
    class CustRemove extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseCustRemove extends ResponseDao
        {
        }

        public static class RequestCustRemove extends RequestDao
        {
            private final String PARAM_CUST_CODE = "CUST_CODE";

            public String cust_code = null;

            @Override
            public String generateUrl() {
                CLOG.info(">> RequestCustRemove::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/CustRemove.do?";

                // When cust_code is blank, the request goes to "CustRemove.do?" with no parameters
                // at all.
                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                return url;
            }
        }
    }

    /**
     * Updates advertising consent settings for a customer code.
     */
    class ModifyADType extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyADType extends ResponseDao
        {
        }

        public static class RequestModifyADType extends RequestDao
        {
            private final String PARAM_CUST_CODE = "CUST_CODE";
            public final String PARAM_AD_RECV_TYPE = "AD_RECV_TYPE";
            public final String PARAM_NOTI_AGREE_AD_RECV_YN = "NOTI_AGREE_AD_RECV_YN";
            public final String PARAM_AD_NOTI_CODE = "AD_NOTI_CODE";

            public String cust_code = null;
            public String ad_recv_type = null;
            /**
             * Of the two consent fields, only noti_agree_ad_recv_yn is read by generateUrl and
             * sent as NOTI_AGREE_AD_RECV_YN.
             */
            public String noti_noagree_ad_recv_yn = null;
            public String noti_agree_ad_recv_yn = null;
            public String ad_noti_code = null;

            @Override
            public String generateUrl()
            {
                // Unlike most requests in this file, this method writes no log line before
                // building the URL.
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/modifyADType.do?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                if(ad_recv_type != null && ad_recv_type.trim().length() > 0)
                    this.url += PARAM_AD_RECV_TYPE + "=" + Uri.encode(ad_recv_type) + "&";

                if(noti_agree_ad_recv_yn != null && noti_agree_ad_recv_yn.trim().length() > 0)
                    this.url += PARAM_NOTI_AGREE_AD_RECV_YN + "=" + Uri.encode(noti_agree_ad_recv_yn) + "&";

                // Example: cust_code "C1" and ad_noti_code "N2" give
                // "...modifyADType.do?CUST_CODE=C1&AD_NOTI_CODE=N2&".
                if(ad_noti_code != null && ad_noti_code.trim().length() > 0)
                    this.url += PARAM_AD_NOTI_CODE + "=" + Uri.encode(ad_noti_code) + "&";

                return url;
            }
        }
    }

    /**
     * Updates the location consent flag for one customer code.
     */
    class ModifyLocationType extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyLocationType extends ResponseDao
        {
        }

        public static class RequestModifyLocationType extends RequestDao
        {
            private final String PARAM_CUST_CODE = "CUST_CODE";
            public final String PARAM_LOCATION_AGREE_YN = "LOCATION_AGREE";

            public String cust_code = null;
            public String location_agree_yn = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestModifyLocationType::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/modifyLocationType.do?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                // Uses the same LOCATION_AGREE key that RequestDoCustRegist sends at registration.
                if(location_agree_yn != null && location_agree_yn.trim().length() > 0)
                    this.url += PARAM_LOCATION_AGREE_YN + "=" + Uri.encode(location_agree_yn) + "&";

                return url;
            }
        }
    }

    /**
     * Updates the location-work consent flag for one customer code.
     */
    class ModifyLocationWork extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyLocationWork extends ResponseDao
        {
        }

        public static class RequestModifyLocationWork extends RequestDao
        {
            private final String PARAM_CUST_CODE = "CUST_CODE";
            public final String PARAM_LOCATION_WORK_AGREE_YN = "LOCATION_WORK_AGREE";

            public String cust_code = null;
            public String location_work_agree_yn = null;

            @Override
            public String generateUrl()
            {
                // The log tag names the outer class rather than the request class, unlike the
                // other requests in this file.
                CLOG.info(">> ModifyLocationWork::generateUrl()");
                this.url = "https://m.billing.example/m";
                // This path ends in ".if" rather than ".do"; the tag calls further down use the
                // same suffix.
                this.url += "/appCust/modifyLocationWork.if?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                if(location_work_agree_yn != null && location_work_agree_yn.trim().length() > 0)
                    this.url += PARAM_LOCATION_WORK_AGREE_YN + "=" + Uri.encode(location_work_agree_yn) + "&";

                return url;
            }
        }
    }

    /**
     * Updates third-party consent for one customer code, sent as THIRD_PERSON_AGREE.
     */
    class ModifyThirdPersonType extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyThirdPersonType extends ResponseDao
        {
        }

        public static class RequestModifyThirdPersonType extends RequestDao
        {
            private final String PARAM_CUST_CODE = "CUST_CODE";
            public final String PARAM_THIRDPERSON_AGREE_YN = "THIRD_PERSON_AGREE";

            public String cust_code = null;
            public String thirdperson_agree_yn = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestModifyThirdPersonType::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/modifyThirdPersonType.do?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                if(thirdperson_agree_yn != null && thirdperson_agree_yn.trim().length() > 0)
                    this.url += PARAM_THIRDPERSON_AGREE_YN + "=" + Uri.encode(thirdperson_agree_yn) + "&";

                return url;
            }
        }
    }

    /**
     * Sends push consent to a separate push host, not to the m.billing base used by the other
     * requests, keyed by service number rather than by customer code.
     */
    class ModifyADTypeTB extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyADTypeTB extends ResponseDao
        {
        }

        public static class RequestModifyADTypeTB extends RequestDao
        {
            private final String PARAM_SVC_NUM = "SVC_NUM";
            /**
             * These key constants drop the PARAM_ prefix that the rest of the file uses, but serve
             * the same role as query keys.
             */
            public final String PUSH_AGREE_YN = "PUSH_AGREE_YN";
            public final String PUSH_TOKEN = "PUSH_TOKEN";
            public final String OS_TYPE = "OS_TYPE";
            public final String USE_YN = "USE_YN";

            public String svc_num = null;
            public String push_agree_yn = null;
            public String push_token = null;
            /**
             * Defaults to "16" and, unlike the other fields, is never checked for blankness before
             * it is sent.
             */
            public String os_type = "16";
            public String use_yn = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestModifyADTypeTB::generateUrl()");
                this.url = "https://push.billing.example/WSI/applif4/encAebillPush.jsp?";

                if (svc_num != null && svc_num.trim().length() > 0)
                    this.url += PARAM_SVC_NUM + "=" + Uri.encode(svc_num) + "&";

                // OS_TYPE is sent only together with PUSH_AGREE_YN. With push_agree_yn "Y", the
                // URL gains "PUSH_AGREE_YN=Y&OS_TYPE=16&". When push_agree_yn is blank, OS_TYPE is
                // left out even if os_type was changed.
                if(push_agree_yn != null && push_agree_yn.trim().length() > 0)
                    this.url += PUSH_AGREE_YN + "=" + Uri.encode(push_agree_yn) + "&" + OS_TYPE + "=" + Uri.encode(os_type) + "&";

                if(push_token != null && push_token.trim().length() > 0)
                    this.url += PUSH_TOKEN + "=" + Uri.encode(push_token) + "&";

                // The URL ends with "&" after the last pair that was added, or with "?" if none
                // were.
                if(use_yn != null && use_yn.trim().length() > 0)
                    this.url += USE_YN + "=" + Uri.encode(use_yn) + "&";

                return url;
            }
        }
    }

    /**
     * Moves an older account's data to the current one. The caller sets the old code and number
     * and the auth_token, all of which ResponseDoCertName returns.
     */
    class DoCustInherit extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseDoCustInherit extends ResponseDao
        {
            public String cust_id = null;
            public String cust_code = null;
            public String grade = null;
        }

        public static class RequestDoCustInherit extends RequestDao
        {
            private final String PARAM_MDN = "MDN";
            private final String PARAM_CUST_CODE = "CUST_CODE";
            private final String PARAM_OLD_CUST_CODE = "OLD_CUST_CODE";
            private final String PARAM_OLD_MDN = "OLD_MDN";
            private final String PARAM_AUTH_TOKEN = "AUTH_TOKEN";

            /**
             * auth_token is declared first but appended last, after OLD_MDN.
             */
            public String auth_token = null;
            public String mdn = null;
            public String cust_code = null;
            public String old_cust_code = null;
            public String old_mdn = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestDoCustInherit::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/doCustInherit.do?";

                // Order on the wire: MDN, CUST_CODE, OLD_CUST_CODE, OLD_MDN, AUTH_TOKEN.
                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if(cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                if(old_cust_code != null && old_cust_code.trim().length() > 0)
                    this.url += PARAM_OLD_CUST_CODE + "=" + Uri.encode(old_cust_code) + "&";

                if(old_mdn != null && old_mdn.trim().length() > 0)
                    this.url += PARAM_OLD_MDN + "=" + Uri.encode(old_mdn) + "&";

                if(auth_token != null && auth_token.trim().length() > 0)
                    this.url += PARAM_AUTH_TOKEN + "=" + Uri.encode(auth_token) + "&";

                return url;
            }
        }
    }

    /**
     * Sends a new push token for a customer, identified by id and code.
     */
    class ModifyPushToken extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseModifyPushToken extends ResponseDao
        {
        }

        public static class RequestModifyPushToken extends RequestDao
        {
            private final String PARAM_CUST_ID = "CUST_ID";
            private final String PARAM_CUST_CODE = "CUST_CODE";
            private final String PARAM_PUSH_TOKEN = "PUSH_TOKEN";
            private final String PARAM_PUSH_TYPE = "PUSH_TYPE";

            public String cust_id = null;
            public String cust_code = null;
            public String push_token = null;
            /**
             * Unlike RequestDoCustRegist, which always sends PUSH_TYPE=F, this request sends
             * PUSH_TYPE only when the caller sets push_type.
             */
            public String push_type = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestModifyPushToken::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/modifyPushToken.do?";

                if (cust_id != null && cust_id.trim().length() > 0)
                    this.url += PARAM_CUST_ID + "=" + Uri.encode(cust_id) + "&";

                if(cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                // Both the token and the type are written to the debug log before being appended.
                if(push_token != null && push_token.trim().length() > 0)
                {
                    CLOG.debug("++ push_token : [%s]", push_token);
                    this.url += PARAM_PUSH_TOKEN + "=" + Uri.encode(push_token) + "&";
                }

                if(push_type != null && push_type.trim().length() > 0)
                {
                    CLOG.debug("++ push_type : [%s]", push_type);
                    this.url += PARAM_PUSH_TYPE + "=" + Uri.encode(push_type) + "&";
                }

                return url;
            }
        }
    }

    /**
     * Fetches the main-screen counts; the reply type has no fields of its own.
     */
    class GetStats extends SB_ProtocolDao.BaseProtocol{
        public static class ResponseGetStats extends ResponseDao
        {
        }

        public static class RequestGetStats extends RequestDao
        {
            /**
             * Keys here are lowercase, unlike the uppercase keys of the other requests, so a key
             * copied from elsewhere would not match this endpoint.
             */
            private final String PARAM_CUST_CODE = "cust_code";
            private final String PARAM_MDN = "mdn";
            private final String PARAM_MAIN_POSITION_ID = "main_position_id";
            public final String PARAM_CUST_COMM_CODE = "cust_comm_code";
            public final String PARAM_OS_TYPE = "os_type";

            /**
             * These fields start as empty strings rather than null, so the blank checks skip them
             * until the caller sets a value.
             */
            public String cust_code = "";
            public String mdn = "";
            public String main_position_id = "";
            public String cust_comm_code = "";

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestGetStats::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/main/AppMainCount.do?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_CUST_CODE + "=" + Uri.encode(cust_code) + "&";

                if(cust_code != null && cust_code.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(cust_code) + "&";

                // main_position_id is appended with no trailing "&"; every later addition starts
                // with "&" instead.
                if(main_position_id != null && main_position_id.trim().length() > 0)
                    this.url += PARAM_MAIN_POSITION_ID + "=" + Uri.encode(main_position_id);

                // equals is called on main_position_id without a null check, so the field must
                // stay non-null. cust_comm_code is sent only for position ids "15", "16" and "17".
                if(main_position_id.equals("15") || main_position_id.equals("16") || main_position_id.equals("17")) {
                    // Example: main_position_id "16" and cust_comm_code "A1" make the URL end
                    // "main_position_id=16&cust_comm_code=A1&os_type=A".
                    if (cust_comm_code != null && cust_comm_code.trim().length() > 0)
                        this.url += "&" + PARAM_CUST_COMM_CODE + "=" + Uri.encode(cust_comm_code);
                }

                // Always appended last, with the fixed value A.
                this.url += "&" + PARAM_OS_TYPE + "=A";


                return url;
            }
        }
    }

    /**
     * Fetches startup data: the latest app version, the lists for the main screen, consent flags
     * and account identifiers.
     */
    class GetServiceInfo extends SB_ProtocolDao.BaseProtocol
    {
        public static class ResponseGetServiceInfo extends ResponseDao
        {
            /**
             * The List, Map and SB_Data fields all start as null; a reply that leaves one out
             * leaves it null, so readers must check before using it.
             */
            public String last_app_ver = null;
            public List<SB_Data.TemplateDao>      listTemplate    = null;
            public List<SB_Data.BannerDao>        listBanner      = null;
            public List<SB_Data.NoRecvCntntDao>   listNoRecvCntnt = null;
            public List<SB_Data.CatDao>           listCat         = null;
            public List<SB_Data.NewCatDao>           listNewCat         = null;
            public List<SB_Data.OrgDao>           listOrg         = null;
            public String notice_msg = null;

            public String cust_id = null;
            public String cust_code = null;
            public String grade = null;
            public String push_token = null;
            public String cust_comm_code = null;
            public String ad_recv_type = null;

            public List<SB_Data.ExtOrgDao> listExtOrg = null;
            public String request_box_new = null;
            public String event_new = null;
            public String notipopup_yn = null;

            public String mainPopupBanrId = null;
            public List<SB_Data.EventDao> listEvent = null;

            public List<SB_Data.MicroPayNewDao> listMicroPayNewDao = null;

            public String noti_agree_ad_recv_yn = null;

            public String location_agree_yn = null;
            public String thirdperson_agree_yn = null;
            public String location_work_yn = null;

            public List<SB_Data.OrgDao> listJoinOrg = null;
            public String joinOrgOrder = null;


            public List<SB_Data.WebOrgDao> listWebOrg = null;

            public String dReceiptRegisteredYn = null;
            public String dReceiptRegisteredDate = null;

            public List<SB_Data.MainBill> cntntMainDaos = null;
            public SB_Data.MainPopup mainPopup = null;
            public String fnuBaseUrl = null;

            public SB_Data.OrgDao localTaxOrg = null;
            public SB_Data.OrgDao waterOrg = null;

            public String adultYn = null;

            /**
             * Keyed map of string values; any lookup on it must be null-checked, since the field
             * starts as null.
             */
            public Map<String, String> encryptKey = null;
        }

        public static class RequestGetServiceInfo extends RequestDao
        {
            /**
             * PARAM_OS_VERSION has no matching field; its value comes from the device at call
             * time.
             */
            public final String PARAM_MDN = "MDN";
            public final String PARAM_CUST_APP_VER = "CUST_APP_VERSION";
            public final String PARAM_OS_TYPE = "OS_TYPE";
            public final String PARAM_PHONE_MODEL = "PHONE_MODEL";
            public final String PARAM_OS_VERSION = "OS_VERSION";

            public String mdn = null;
            public String cust_app_ver = null;
            public String os_type = null;
            public String phone_model = null;

            @Override
            public String generateUrl()
            {
                CLOG.info(">> RequestGetServiceInfo::generateUrl()");
                this.url = "https://m.billing.example/m";
                this.url += "/appCust/getServiceInfo.do?";

                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                if(cust_app_ver != null && cust_app_ver.trim().length() > 0)
                    this.url += PARAM_CUST_APP_VER + "=" + Uri.encode(cust_app_ver) + "&";

                if(os_type != null && os_type.trim().length() > 0)
                    this.url += PARAM_OS_TYPE + "=" + Uri.encode(os_type) + "&";

                if(phone_model != null && phone_model.trim().length() > 0)
                    this.url += PARAM_PHONE_MODEL + "=" + Uri.encode(phone_model) + "&";
                
                // Always appended last with no trailing "&", and taken from Build.VERSION.RELEASE
                // without passing through Uri.encode, so the URL always ends with the device's OS
                // version string.
                this.url += PARAM_OS_VERSION + "=" + Build.VERSION.RELEASE;

                return url;
            }
        }
    }

    /**
     * This holder does not extend BaseProtocol, unlike the other holders in this file.
     */
    class GetEventList
    {
        public static class ResponseGetEventList extends ResponseDao
        {
            public List<SB_Data.EventDao> listEvent = null;
        }

        public static class RequestGetEventList extends RequestDao
        {
            public final String PARAM_MDN = "MDN";

            public String mdn = null;

            @Override
            public String generateUrl() {
                CLOG.info(">> RequestGetEventList::generateUrl()");
                // url is not reset here, so the caller must have already put the base address into
                // url before this call. Each call appends the path again to whatever url holds.
                this.url += "/appCust/getEventList.do?";

                if (mdn != null && mdn.trim().length() > 0)
                    this.url += PARAM_MDN + "=" + Uri.encode(mdn) + "&";

                return url;
            }
        }
    }

    /**
     * Fetches the tag list for a customer code; the list comes back in tagList.
     */
    class DoTag extends SB_ProtocolDao.BaseProtocol
    {
        public static class ResponseDoTag extends ResponseDao
        {
            /**
             * Has no initializer, so it stays null until the reply is filled in.
             */
            public ArrayList<SB_Data.RequestTagDao> tagList;
        }

        public static class RequestDoTag extends RequestDao
        {
            /**
             * Same role as a PARAM_ constant, named in camel case; the wire key is still
             * CUST_CODE.
             */
            private final String custCodeKey = "CUST_CODE";

            public String cust_code = null;

            @Override
            public String generateUrl() {
                this.url = "https://m.billing.example/m";
                // Uses the "/tag/" path on the same m.billing host, with the ".if" suffix.
                this.url += "/tag/getTagList.if?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += custCodeKey + "=" + Uri.encode(cust_code) + "&";

                return url;
            }
        }
    }

    /**
     * Saves the tag choice for a customer, sent as CHECK_TAG_CODE. The reply type has no fields of
     * its own.
     */
    class SetTagList extends SB_ProtocolDao.BaseProtocol
    {
        public static class ResponseTagSet extends ResponseDao
        {
        }

        public static class RequestTagSet extends RequestDao
        {
            private final String custCodeKey = "CUST_CODE";
            private final String checkTagCodeKey = "CHECK_TAG_CODE";

            public String cust_code = null;
            public String tag_code = null;

            @Override
            public String generateUrl() {
                this.url = "https://m.billing.example/m";
                this.url += "/tag/procTagCustInfo.if?";

                if (cust_code != null && cust_code.trim().length() > 0)
                    this.url += custCodeKey + "=" + Uri.encode(cust_code) + "&";

                // tag_code is sent as a single encoded value. A comma inside it, for example,
                // would be percent-escaped by Uri.encode rather than sent as a plain separator.
                if (tag_code != null && tag_code.trim().length() > 0)
                    this.url += checkTagCodeKey + "=" + Uri.encode(tag_code) + "&";

                return url;
            }
        }
    }
}
