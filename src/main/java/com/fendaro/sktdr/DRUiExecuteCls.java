/*
 * Bridges UI actions to the receipt service and its screens. Some methods first send usage
 * statistics through ComUtils. They then either call a DRInterfaceService method with the customer
 * code read once at construction, or start a screen by building a PendingIntent and sending it at
 * once. Methods that need the network do nothing when ComUtils.isNetworkCheck is false, and most
 * failures are printed and logged under the "DRLibrary" tag instead of being thrown.
 */
package com.fendaro.sktdr;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melteto.receiptlinklib.DRInterfaceService;
import com.fendaro.sktdr.common.ComUtils;
import com.fendaro.sktdr.ui.dialog.PopupNoticeDialog;

public class DRUiExecuteCls {
    private Context mContext = null;
    /**
     * Set once in the constructor from the second preference file, so a code stored later is not
     * seen by this instance; empty when none is stored.
     */
    private String strCustID = "";

    public DRUiExecuteCls(Context context) {
        mContext = context;
        strCustID = new DRPreferences(mContext).GetCustID();
    }

    /**
     * 고객의 디지털영수증 환경설정 정보를 변경한다.
     */
    public int SetConfigNotiPopConfig(String strConfigCode, int nVal) throws Exception {
        // Stays 0 when offline or when creating or calling the service fails; becomes 1 otherwise.
        int nResult = 0;
        // The setting is sent as its decimal text, e.g. nVal 1 becomes "1".
        String strVal = String.valueOf(nVal);

        if (ComUtils.isNetworkCheck(mContext) == true) {
            try {

                // Statistics failures are caught here so they cannot stop the setting update
                // below.
                try {
                    ComUtils.SetSamStatistics(mContext, "U23");
                    // 통계 정보 전송
                    ComUtils.SetNewApiStatistics(mContext,"btn104");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DRLibrary", "SetConfigNotiPopConfig(통계정보실행오류) :: " + e.getMessage());
                }

                // An empty config code skips the service call yet still reaches nResult = 1.
                if (strConfigCode.equals("") == false) {
                    DRInterfaceService openAPi = null;

                    if (openAPi == null) {
                        try {
                            openAPi = new DRInterfaceService();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("DRLibrary", "DRInterfaceService Create Error :: " + ex.getMessage());
                            // nResult is still 0 at this point, so this early return and the one
                            // below report failure.
                            return nResult;
                        }
                    }

                    try {
                        openAPi.SetNotiPopConfig(strCustID, strConfigCode, strVal);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("DRLibrary", "SetConfigNotiPopConfig Error :: " + ex.getMessage());
                        return nResult;
                    }
                }
                nResult = 1;

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DRLibrary", "SetConfigNotiPopConfig Error :: " + e.getMessage());
            }
        }

        return nResult;
    }

    /**
     * 디지털 영수증 List 화면을 출력한다.
     */
    public void ExecProgReceiptList(String strReceipt_CD) throws Exception {
        // 통계 정보 전송
        try {
            ComUtils.SetSamStatistics(mContext, "U24");
            ComUtils.SetNewApiStatistics(mContext,"btn105");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DRLibrary", "ExecProgReceiptList(통계정보실행오류) - " + e.getMessage());
        }

        try {

            // The list screen gets a receipt code with an empty year-month;
            // ExecProgReceiptCalendar sends the reverse pair to the same activity.
            Intent intent01 = new Intent(mContext,atcReceiptList.class);
            intent01.putExtra("RECEIPT_CD", strReceipt_CD);
            intent01.putExtra("RECEIPT_YM", "");

            // Request code 0 and FLAG_UPDATE_CURRENT make repeated calls reuse one PendingIntent
            // for this activity, with its extras replaced by the latest values; FLAG_IMMUTABLE
            // stops the receiver from changing the wrapped intent.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // 생성된 펜던트인텐트를 시작시킨다.
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }

    /**
     * 디지털 영수증 달력형 화면을 출력한다.
     */
    public void ExecProgReceiptCalendar(String Receipt_YM) throws Exception {
        // 통계 정보 전송
        try {
            // Records the same statistics codes as ExecProgReceiptList, so list and calendar
            // openings are counted together.
            ComUtils.SetSamStatistics(mContext, "U24");
            ComUtils.SetNewApiStatistics(mContext,"btn105");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DRLibrary", "ExecProgReceiptCalendar(1) :: " + e.getMessage());
        }

        try {

            Intent intent01 = new Intent(mContext, atcReceiptList.class);
            intent01.putExtra("RECEIPT_CD", "");
            intent01.putExtra("RECEIPT_YM", Receipt_YM);

            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // 생성된 펜던트인텐트를 시작시킨다.
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            Log.e("DRLibrary", "ExecProgReceiptCalendar(2) :: " + e.getMessage());
        }

    }


    /**
     * 디지털 영수증 서비스를 종료한다.
     */
    public void ExecProgReceiptClose() throws Exception {
        if (ComUtils.isNetworkCheck(mContext) == true) { //네트워킹 상태 체크.
            try {

                // Without a customer code there is nothing to unsubscribe, so the service is not
                // contacted.
                if (strCustID.equals("") == false) {
                    DRInterfaceService openAPi = null;

                    if (openAPi == null) {
                        try {
                            openAPi = new DRInterfaceService();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("DRLibrary", "ExecProgReceiptClose Error :: " + ex.getMessage());
                            openAPi = null;
                        }
                    }

                    // Service errors are logged and swallowed, so the caller cannot tell whether
                    // the close took effect.
                    try {
                        openAPi.SetReceiptCloseConfig(strCustID, "Y"); //디지탈영수증 구독 해지 설정을 진행한다.
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        Log.e("DRLibrary", "ExecProgReceiptClose Error :: " + exx.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DRLibrary", "ExecProgReceiptClose Error :: " + e.getMessage());
            }
        }
    }


    /**
     * 디지털 영수증 건수 갱신을 요청한다.
     */
    public void RequestReceiptCount() throws Exception{
        // Offline calls return at once; otherwise the refresh is delegated to ComUtils and any
        // failure is only logged.
        if (ComUtils.isNetworkCheck(mContext) == true) { //네트워킹 상태 체크.
            try {
                // 영수증 카운트 업데이트
                ComUtils.SetClipReceiptUpdateCount(mContext);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DRLibrary", "영수증카운트_갱신오류 - " + e.getMessage());
            }

        }

    }



    /**
     * 인터페이스정의 실행 함수
     */
    public void ExecMsgpopProc() throws Exception{
        if (ComUtils.isNetworkCheck(mContext) == true) { //네트워킹 상태 체크.
            try {
                DRInterfaceService openAPi = null;

                if (openAPi == null) {
                    try {
                        openAPi = new DRInterfaceService();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("DRLibrary", "ExecMsgpopProc(DRInterfaceService 인스턴스 생성오류) :: " + ex.getMessage());
                        return;
                    }
                }

                // 팝업 페이지 정보를 가져온다.
                String strOpenUrl = "";
                String strDataText = "";
                try {

                    // Looks up the popup page URL by key; a blank or whitespace-only result means
                    // no popup is shown.
                    strOpenUrl = openAPi.GetUiPageInfo("RECEIPT_POPUP_VIEW", "");
                    // The same fixed receipt code goes into both PARAM_DATA and RECEIPT_CD, so the
                    // popup always opens for that code whoever calls.
                    strDataText = "receiptcd=" + "100000095488113";

                    if (strOpenUrl.trim().equals("") == false) {
                        Intent intent01 = new Intent(mContext, PopupNoticeDialog.class);
                        intent01.putExtra("GO_URL", strOpenUrl);
                        intent01.putExtra("STR_RECEIPT_LIST", "");
                        intent01.putExtra("SCROLL_LOCK", "Y");
                        intent01.putExtra("RECEIPT_CD", "" + "100000095488113");
                        intent01.putExtra("CALL_METHOD", "");
                        intent01.putExtra("PARAM_DATA", strDataText);
                        intent01.putExtra("REFLASH_YN", "N");
                        // Every extra, including width and height, is put as a String, so the
                        // reader must use getStringExtra; getIntExtra would return its default.
                        intent01.putExtra("WINDOW_WIDTH", "" + "410");
                        intent01.putExtra("WINDOW_HIGHT", "" + "700");
                        intent01.putExtra("FINISHD_YN", "N");

                        // Also request code 0, but the component differs from atcReceiptList, so
                        // this PendingIntent is kept apart from the list screen's one.
                        final PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        try {
                            // 생성된 펜던트인텐트를 시작시킨다.
                            pIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    // Reached for failures in the page lookup or intent setup, including any
                    // exception thrown while reading or trimming the returned URL.
                    ex.printStackTrace();
                    Log.e("DRLibrary", "ExecMsgpopProc Error :: " + ex.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DRLibrary", "ExecMsgpopProc Error :: " + e.getMessage());
            }
        }
    }


}
