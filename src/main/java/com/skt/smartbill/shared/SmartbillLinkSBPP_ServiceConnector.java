/*
 * Links shared code to the e-bill membership services. It sends join-eligibility and join requests
 * through SB_NetworkManager, then reads the replies in the do* methods: the eligibility list goes
 * to SB_DataManager, and join results go to shared preferences as "jn_join", "req_svc_num" and
 * "co_cl_cd". That stored company code drives isSKTmember and isSKBmember, which the page
 * connector uses to decide whether member pages may open. The class also turns stored letter
 * images into ImageDao lists, passes push notifications to SB_NotificationManager, reads notice
 * data from DataManager, and keeps a static listener and error code for events reported back.
 */
package com.skt.smartbill.shared;

import android.app.Activity;
import android.content.Context;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IEbillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ImageData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SmartbillLinkSBPP_ServiceConnector {

    /**
     * Holds one listener at a time: each setEventListener call replaces the previous one. While it
     * is null, incoming events are dropped.
     */
    static OnSBPPConnectorListener eventListener;
    /**
     * Holds the last code passed to onError; it is 0 until onError is first called.
     */
    static int errorCode;

    /**
     * 부모빌,티빌, 회원가입 가능여부를 체크한다.
     */
    public static void requestAebillJoinAbleChk(Context context, OnProtocolListener listener) {
        CLOG.info(">> requestAebillJoinAbleChk()");

        CLOG.info("++ context : [%s]", context);
        CLOG.info("++ listener : [%s]", listener);

        // 네트워크 매니저 인스턴스..
        SB_NetworkManager networkManager = SB_NetworkManager.getInstance(context);

        // 다운로더 인스턴스 생성..
        SB_DownLoader downLoader = new SB_DownLoader(listener);

        // 1. 프로토콜 생성..
        IEbillProtocolDao.AebillJoinAbleChk.RequestAebillJoinAbleChk aebillJoinAbleChk = new IEbillProtocolDao.AebillJoinAbleChk.RequestAebillJoinAbleChk();
        // The device number from TelephoneUtils identifies the line being checked; consent is
        // always sent as "Y".
        aebillJoinAbleChk.svc_num = TelephoneUtils.getMdn(context);    // required
        aebillJoinAbleChk.consent_yn = "Y";

        // 2. 다운로더에 프로토콜 추가..
        downLoader.addProtocol(new SB_Protocol(context, aebillJoinAbleChk));

        // 3. 다운로더 수행..
        networkManager.excuteDownLoader(downLoader);
    }

    /**
     * Needs the DAO returned by the eligibility check. If pdao is null, it logs and returns before
     * building a downloader, so the listener is never called.
     */
    public static void requestAebillJoin(Context context, IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao pdao, OnProtocolListener listener) {
        CLOG.info(">> requestAebillJoin()");

        CLOG.info("++ context : [%s]", context);
        CLOG.info("++ listener : [%s]", listener);

        if (pdao == null) {
            CLOG.error("-- returned : 0");
            return;
        }

        // 네트워크 매니저 인스턴스..
        SB_NetworkManager networkManager = SB_NetworkManager.getInstance(context);

        // 다운로더 인스턴스 생성..
        SB_DownLoader downLoader = new SB_DownLoader(listener);


        // 1. 프로토콜 생성..
        IEbillProtocolDao.AebillJoin.RequestAebillJoin aebillJoin = new IEbillProtocolDao.AebillJoin.RequestAebillJoin();
        aebillJoin.svc_num = TelephoneUtils.getMdn(context);    // required
        // The account number, company code, bill issue type and service code are copied from the
        // eligibility result, so a join always matches a line that the check returned.
        aebillJoin.acnt_num = pdao.acnt_num;
        aebillJoin.co_cl = pdao.co_cl_cd;
        aebillJoin.bill_isue_typ_cd = pdao.bill_isue_type_cd;
        aebillJoin.mobil_info = "";
        aebillJoin.rep_svc_cd = pdao.rep_svc_cd;
        aebillJoin.secu_yn = "Y";

        // 2. 다운로더에 프로토콜 추가..
        downLoader.addProtocol(new SB_Protocol(context, aebillJoin));

        // 3. 다운로더 수행..
        networkManager.excuteDownLoader(downLoader);
    }


    /**
     * Succeeds only when result_code is "0", compared ignoring case; then the response list
     * replaces SB_DataManager's join-check list. A null response or any other code throws, with
     * result_msg as the message.
     */
    public static void doAebillJoinAbleChk(Context context, IEbillProtocolDao.AebillJoinAbleChk.ResponseAebillJoinAbleChk response) throws Exception {
        CLOG.info(">> doAebillJoinAbleChk()");

        CLOG.info("++ context : [%s]", context);
        CLOG.info("++ response : [%s]", response);

        if (response == null) {
            throw new Exception("##### [3차-회원가입체크] 프로토콜 연동 미응답 #####");
        }

        if ("0".equalsIgnoreCase(response.result_code))
        {
            SB_DataManager mgr = SB_DataManager.getInstance(context);
            mgr.setListEbillJoinCheck(response.listAebillJoinAbleChk);    // 리스트 처리 완료..
        } else {
            //예외 처리
            throw new Exception(response.result_msg);
        }

    }

    /**
     * Returns 0 on success and -1 when the response is null or its result_code is not "0". Either
     * failure also shows a popup with the exception message. For example, code "1" stores
     * "jn_join" as "Y", returns -1, and shows result_msg.
     */
    public static int doAebillJoin(Context context, Activity activity, IEbillProtocolDao.AebillJoin.ResponseAebillJoin response) {
        CLOG.info(">> doAebillJoin");
        CLOG.info("++ activity : [%s]", activity);
        CLOG.info("++ response : [%s]", response);

        int resultCode = 0;
        // Preferences here come from the EbillApp instance of the activity, while setSharedCoclcd
        // and the member checks use SharedPrefManager.getInstance(context).
        EbillApp app = (EbillApp) activity.getApplication();
        SharedPrefManager pref = app.getSharedPrefsInstance();
        try {

            // 응답 실패일 때만 -1을 반환하고, 저장 중 오류는 팝업만 띄운다.
            if (response == null) {
                resultCode = -1;
                throw new Exception("##### [3차-회원가입] 프로토콜 연동 미응답 #####");
            }

            // Any code other than "0" counts as a failed join, so "req_svc_num" and "co_cl_cd" are
            // written only on success.
            if (!"0".equalsIgnoreCase(response.result_code)) {
                resultCode = -1;
                // "1": the line had joined already.
                if ("1".equals(response.result_code))
                    pref.setSharedValueByString("jn_join", "Y");
                throw new Exception(response.result_msg);
            }

            // OK~~~
            pref.setSharedValueByString("jn_join", "Y");

            // 가입성공.. 공유 처리..
            pref.setSharedValueByString("req_svc_num", response.svc_mgmt_num);
            pref.setSharedValueByString("co_cl_cd", response.co_cl_cd);
            // "co_cl_cd" is stored as received; setSharedCoclcd writes it once more, but only when
            // the code is A, T or B.
            setSharedCoclcd(context, response.co_cl_cd);

        } catch (Exception e) {
            CLOG.error(e);

            SB_ButtonPopup dialog = new SB_ButtonPopup(context, null, -1);
            dialog.setTitle(context.getString(R.string.sb_will_title));
            // A null exception message shows empty text; otherwise the message is trimmed before
            // display.
            dialog.setContentText(e.getMessage() == null ? "" : e.getMessage().trim());
            dialog.setButtonText(context.getString(R.string.sb_common_confirm));
            dialog.show();
        }

        return resultCode;
    }


    /**
     * Ignores null and any code other than A, T or B (any case), so such values never reach the
     * stored key.
     */
    public static void setSharedCoclcd(Context context, String coclcd) {
        CLOG.debug(">> setSharedCoclcd()");

        if (coclcd == null)
            return;

        if (coclcd.equalsIgnoreCase("A") ||
                coclcd.equalsIgnoreCase("T") ||
                coclcd.equalsIgnoreCase("B")) {
            SharedPrefManager pref = SharedPrefManager.getInstance(context);
            pref.setSharedValueByString("co_cl_cd", coclcd);
        }
    }

    public static boolean isSKTmember(Context context) {

        CLOG.debug(">> isSKTmember()");

        SharedPrefManager pref = SharedPrefManager.getInstance(context);
        // The key is read with default "N". "T" and "A" give true; "N", "B" and any other value
        // give false.
        String coclcd = pref.getSharedValueByString("co_cl_cd", "N");
        CLOG.debug(">> coclcd :: " + coclcd);

        Boolean ret= false;

        if(coclcd.equals("N"))
            ret= false;
        else if(coclcd.equals("T"))
            ret= true;
        else if(coclcd.equals("B"))
            ret= false;
        else if(coclcd.equals("A"))
            ret= true;

        return ret;
    }

    public static boolean isSKBmember(Context context) {

        CLOG.debug(">> isSKBmember()");

        SharedPrefManager pref = SharedPrefManager.getInstance(context);
        // "B" and "A" give true; "N", "T" and any other value give false, so "A" counts as a
        // member for both companies.
        String coclcd = pref.getSharedValueByString("co_cl_cd", "N");
        CLOG.debug(">> coclcd :: " + coclcd);

        Boolean ret= false;

        if(coclcd.equals("N"))
            ret= false;
        else if(coclcd.equals("T"))
            ret= false;
        else if(coclcd.equals("B"))
            ret= true;
        else if(coclcd.equals("A"))
            ret= true;

        return ret;
    }

    /**
     * Stores the given code without the A, T or B filter used by setSharedCoclcd, and marks the
     * line as joined ("jn_join" = "Y").
     */
    public static void setSKTBmember(Context context, String coclcd, String svcMgmtNum) {
        CLOG.debug(">> isSKBmember(%s)", coclcd);
        SharedPrefManager pref = SharedPrefManager.getInstance(context);
        pref.setSharedValueByString("co_cl_cd", coclcd);
        pref.setSharedValueByString("jn_join", "Y");
        pref.setSharedValueByString("req_svc_num",  svcMgmtNum);
        pref.setSharedValueByString("co_cl_cd", coclcd);
    }


    public static List<SB_Data.ImageDao> getSKTLetter(Context context, Activity activity){
        CLOG.debug(">> getSKTLetter()");
        DBManager db = new DBManager(context);
        // Each stored image row in category "T" becomes one ImageDao, in database order. The file
        // name and link are copied, file_type is empty, and the bytes are loaded from the
        // "Tletter" location by SB_Util. No rows gives an empty list.
        ArrayList<ImageData> imageList = db.BillTletterImgSelectAll("T");
        CLOG.debug("++ imageList.size():%d", imageList.size());

        List<SB_Data.ImageDao> listImageDao = new ArrayList<SB_Data.ImageDao>();

        for (int index = 0; index < imageList.size(); index++) {
            ImageData item = imageList.get(index);

            CLOG.debug("++ pImageData.getImg_filename():" + item.getImg_filename());
            CLOG.debug("++ pImageData.getImg_link():" + item.getImg_link());

            SB_Data.ImageDao dao = new SB_Data.ImageDao();
            dao.file_url = item.getImg_filename();
            dao.link_url = item.getImg_link();
            dao.file_type = "";
            dao.binary = SB_Util.getEBImageData(context, activity, "Tletter", item.getImg_filename());

            listImageDao.add(dao);
        }

        return listImageDao;
    }


    public static List<SB_Data.ImageDao> getSKBLetter(Context context, Activity activity){
        CLOG.debug(">> getSKBLetter()");

        DBManager db = new DBManager(context);
        // Same mapping as getSKTLetter, but for category "BL" and the "Bletter" location.
        ArrayList<ImageData> imageList = db.BillTletterImgSelectAll("BL");
        CLOG.debug("++ imageList.size():%d", imageList.size());

        List<SB_Data.ImageDao> listImageDao = new ArrayList<SB_Data.ImageDao>();

        for (int index = 0; index < imageList.size(); index++) {
            ImageData item = imageList.get(index);

            CLOG.debug("++ pImageData.getImg_filename():" + item.getImg_filename());
            CLOG.debug("++ pImageData.getImg_link():" + item.getImg_link());

            // Spaces are removed only from the file_url value, while the bytes are still loaded
            // with the name as stored. For example, "a b.png" gives file_url "ab.png" but reads "a
            // b.png".
            String fileName = item.getImg_filename().replaceAll(" ", "");
            SB_Data.ImageDao dao = new SB_Data.ImageDao();
            dao.file_url = fileName;
            dao.link_url = item.getImg_link();
            dao.file_type = "";
            dao.binary = SB_Util.getEBImageData(context, activity, "Bletter", item.getImg_filename());

            listImageDao.add(dao);
        }

        return listImageDao;
    }

    public static void onAddNotification(Context context, String push_Key,
                                         String arg_PUSH_NOTI_TYPE,
                                         String arg_PUSH_NOTI_TITLE ,
                                         String arg_PUSH_NOTI_DETAIL ) {
        CLOG.debug(">> onAddNotification()");

        {
            CLOG.debug("+ NotiData:[" +arg_PUSH_NOTI_TYPE+"][" +arg_PUSH_NOTI_TITLE+"][" +arg_PUSH_NOTI_DETAIL+"]");
            // Every notification type, title and detail goes to addSKTNotification, along with the
            // push key.
            SB_NotificationManager.getInstance().addSKTNotification(context, push_Key, arg_PUSH_NOTI_TYPE, arg_PUSH_NOTI_TITLE, arg_PUSH_NOTI_DETAIL);
        }
    }


    public static String getNoticeAction() {
        // These three getters only read from the DataManager singleton and store nothing here.
        return DataManager.getInstance().getNoticeAction();
    }

    public static String getNoticeDoing() {
        return DataManager.getInstance().getNoticeDoing();
    }

    public static String getNoticeContent() {
        return DataManager.getInstance().getNoticeContent();
    }


    public static void onFinishServiceInfoFromSmartBill(int eventCode) {
        CLOG.debug(">> onFinishServiceInfoFromSmartBill()");
        // The event code reaches the listener only if one is set at call time; nothing is queued
        // for a listener set later.
        if (eventListener != null)
            eventListener.onEventFromSmartBill(eventCode);
    }

    public static void setEventListener(OnSBPPConnectorListener onTbillServiceConnectorListener) {
        CLOG.debug(">> setEventListener()");
        eventListener = onTbillServiceConnectorListener;
    }

    public static void onError(int arg_errorcode){
        CLOG.debug(">> onFinishServiceInfoFromSmartBill()");
        {
            // Each call overwrites the earlier code, so getErrorFromSmartBill returns only the
            // most recent one.
            errorCode = arg_errorcode;
        }
    }
    public static int getErrorFromSmartBill(){
        CLOG.debug(">> onFinishServiceInfoFromSmartBill()");
        return errorCode;
    }



    public static boolean  isSBPPMember(Context context){

        SB_Data.MemberDao dao = SB_DataManager.getInstance( context ).getMemberDao();

        // A missing member DAO or a null grade means not a member. Otherwise the grade must equal
        // the MemberOfCertified code, ignoring case.
        if( dao==null )    return  false ;
        if( dao.grade==null )    return  false ;

        String  gradeValue = dao.grade;

        if( UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase( gradeValue)  ){
            return true;
        }

        return  false;
    }

}
