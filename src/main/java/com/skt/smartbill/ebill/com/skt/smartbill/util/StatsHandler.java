/*
 * Sends usage-statistics events to the server. Each public method picks one action key and builds
 * a request through MakeHttpRequest.requestStats. That request carries the activity, its
 * getCompanyClassLetter value, and up to three action-specific strings, with unused slots passed
 * as null. The request then goes to the NetworkManager held by the application object, and no
 * response is handled here.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;

/**
* @brief 통계 데이터 핸들러
*/
public class StatsHandler {

    private static final String TAG = "StatsHandler";

    // 통계 액션 key 리스트
    public static final String BILL_INIT = "BILL_INIT";
    /**
     * Each key's value equals its name and is passed as the action argument to requestStats.
     */
    public static final String BILL_SUB = "BILL_SUB";
    public static final String BILL_DETAIL = "BILL_DETAIL";
    public static final String BILL_SIMPLE = "BILL_SIMPLE";
    public static final String BILL_REISSUE = "BILL_REISSUE";

    public static void sendStatsInit(TBBaseActivity targetClass){
        Request request = MakeHttpRequest.requestStats(targetClass, targetClass.getCompanyClassLetter(), BILL_INIT, null, null, null);
        sendRequest(targetClass, request);
    }

    public static void sendStatsSub(TBBaseActivity targetClass, String billsubTtl){
        Request request = MakeHttpRequest.requestStats(targetClass, targetClass.getCompanyClassLetter(), BILL_SUB, billsubTtl, null, null);
        sendRequest(targetClass, request);
    }

    public static void sendStatsDetail(TBBaseActivity targetClass, String detailHdr){
        Request request = MakeHttpRequest.requestStats(targetClass, targetClass.getCompanyClassLetter(), BILL_DETAIL, detailHdr, null, null);
        sendRequest(targetClass, request);
    }

    public static void sendStatsSimple(TBBaseActivity targetClass, String simplePageno){
        Request request = MakeHttpRequest.requestStats(targetClass, targetClass.getCompanyClassLetter(), BILL_SIMPLE, simplePageno, null, null);
        sendRequest(targetClass, request);
    }

    /**
     * The only event that fills all three detail slots: the title, then is_prtadd, then
     * is_reissue.
     */
    public static void sendStatsReissue(TBBaseActivity targetClass, String billsubTtl, String is_prtadd, String is_reissue){
        Request request = MakeHttpRequest.requestStats(targetClass, targetClass.getCompanyClassLetter(), BILL_REISSUE, billsubTtl, is_prtadd, is_reissue);
        sendRequest(targetClass, request);
    }

    private static NetworkManager getNetworkManager(TBBaseActivity targetClass){
        // The cast assumes the activity's Application is an EbillApp. Any other Application type
        // throws ClassCastException.
        return ((EbillApp) targetClass.getApplication()).getNetworkInstance();
    }

    /**
     * Looks up the manager on each send rather than caching it, then hands off the request.
     * Delivery and any reply are left to requestServerData.
     */
    private static void sendRequest(TBBaseActivity targetClass, Request request){
        final NetworkManager networkManager = getNetworkManager(targetClass);
        networkManager.requestServerData(request);
    }
}
