/*
 * Provides a test screen whose buttons each open a dialog, start an activity or send a network
 * request. `onCreate` caches the context, the host activity cast to `Page`, and the data, network
 * and preference singletons; the host must therefore be a `Page`. Each request registers this
 * fragment as its listener and shows the page's loading indicator. `onResponseReceived` hides that
 * indicator and converts the XML body to JSON. It then shows a realtime-fee dialog for the
 * hot-bill response, or an alert with the raw body for the other requests.
 */
package com.skt.smartbill.page.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.MultiFormatWriter;
import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBSpinnerDialog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.npki.NPKI_Import;
import com.skt.smartbill.npki.NPKI_List;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.LoginPatternSettingPage;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.MonthCalendarDialog;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.CommonSelectDialog;
import com.skt.smartbill.page.popup.RealtimeFeeDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTestFragment extends BaseFragment implements View.OnClickListener, NetworkEventListener {

    /**
     * Host activity, used only to show and hide the loading indicator around network requests.
     */
    private Page page;
    private Context context;
    private ImageView barcodeView;
    private NetworkManager networkManager;
    private SharedPrefManager sharedPrefManager;
    private SB_DataManager dataManager;

    /**
     * Always attaches an empty bundle, so `getArguments()` is non-null for this fragment.
     */
    public static MainTestFragment newInstance() {
        Bundle bundle = new Bundle();
        MainTestFragment fragment = new MainTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached by `onCreate`, so the cached context is available to every
        // click handler later.
        context = getContext();
        page = (Page)getActivity();
        dataManager = SB_DataManager.getInstance(context);
        networkManager = NetworkManager.getInstance(context);
        sharedPrefManager = SharedPrefManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_bill_test, container, false);

        barcodeView = view.findViewById(R.id.iv_barcode);

        view.findViewById(R.id.btn_npki_import).setOnClickListener(this);
        view.findViewById(R.id.btn_npki_list).setOnClickListener(this);
        view.findViewById(R.id.btn_barcode_create).setOnClickListener(this);
        view.findViewById(R.id.btn_common_alert_dialog).setOnClickListener(this);
        view.findViewById(R.id.btn_dr_activity).setOnClickListener(this);
        view.findViewById(R.id.btn_dr_popup).setOnClickListener(this);
        view.findViewById(R.id.btn_hot_bill_req).setOnClickListener(this);
        view.findViewById(R.id.btn_hot_bill_res).setOnClickListener(this);
        view.findViewById(R.id.btn_moa_info).setOnClickListener(this);
        view.findViewById(R.id.btn_pattern).setOnClickListener(this);
        view.findViewById(R.id.btn_calendar).setOnClickListener(this);
        view.findViewById(R.id.btn_select).setOnClickListener(this);
        view.findViewById(R.id.btn_old_update_popup).setOnClickListener(this);
        view.findViewById(R.id.btn_new_update_popup).setOnClickListener(this);
        view.findViewById(R.id.btn_spinner_dialog).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here are ignored; every button bound in `onCreateView` has a case.
        switch (v.getId()) {
            case R.id.btn_npki_import:
                openNpkiImport();
                break;
            case R.id.btn_npki_list:
                openNpkiList();
                break;
            case R.id.btn_barcode_create:
                createBarcode();
                break;
            case R.id.btn_common_alert_dialog:
                showWithdrawPopup();
                break;
            case R.id.btn_dr_activity:
                onDrActivityClick();
                break;
            case R.id.btn_dr_popup:
                onDrPopupClick();
                break;
            case R.id.btn_hot_bill_req :
                requestHotbillRequest();
                break;
            case R.id.btn_hot_bill_res :
                requestHotbillResponse();
                break;
            case R.id.btn_moa_info :
                requestMoaInfo();
                break;
            case R.id.btn_pattern :
                openLoginPatternSetting();
                break;
            case R.id.btn_calendar:
                showMonthCalendar();
                break;
            case R.id.btn_select:
                showSelectDialog();
                break;
            case R.id.btn_old_update_popup:
                showOldUpdatePopup();
                break;
            case R.id.btn_new_update_popup:
                showNewUpdatePopup();
                break;
            case R.id.btn_spinner_dialog:
                showSpinnerDialog();
                break;
        }
    }

    private void showMonthCalendar() {
        MonthCalendarDialog calendar = new MonthCalendarDialog(context);
        calendar.setBeforeLimit(0);
        calendar.setListener(new MonthCalendarDialog.calendarListener() {
            @Override
            public void onSetDate(String yyyymm) {
                // The dialog reports the chosen month as a single `yyyymm` string, which is only
                // logged.
                CLOG.debug("date:" + yyyymm);
            }
        });

        calendar.show();
    }

    private void showSelectDialog() {
        List<CommonSelectDialog.SelectItem> items = new ArrayList<>();
        items.add(new CommonSelectDialog.SelectItem("전체"));
        items.add(new CommonSelectDialog.SelectItem("삼성카드"));
        items.add(new CommonSelectDialog.SelectItem("현대카드"));
        items.add(new CommonSelectDialog.SelectItem("롯데카드"));
        items.add(new CommonSelectDialog.SelectItem("BC카드"));
        items.add(new CommonSelectDialog.SelectItem("쿠폰&이벤트"));

        // Index 0 preselects the first item; the callback receives the button, the chosen index
        // and the item, and only logs them.
        CommonSelectDialog.showDialog(context, items, 0, (which, selectedIndex, selectedItem) -> {
            logSelectDialogResult(which, selectedIndex, selectedItem);
        });
    }

    private static void logSelectDialogResult(int which, int selectedIndex, CommonSelectDialog.SelectItem selectedItem) {
        CLOG.debug("onClick" + ", which:" + which + ", selectedIndex:" + selectedIndex + ", selectedItem:" + selectedItem);
    }

    /**
     * Uses the platform `AlertDialog` with three buttons that each only dismiss, for comparison
     * with `showNewUpdatePopup`, which builds the same dialog from `CommonAlertDialog`.
     */
    private void showOldUpdatePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("알림");
        builder.setMessage(R.string.sb_popup_text25);
        builder.setNegativeButton(R.string.sb_common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setNeutralButton(R.string.sb_popup_btn_t_update, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton(R.string.sb_popup_btn_p_update, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    private void showNewUpdatePopup() {
        CommonAlertDialog alertDialog = new CommonAlertDialog(context);
        alertDialog.setTitle("알림");
        alertDialog.setMessage(R.string.sb_popup_text25);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // One listener serves all three buttons because each button only dismisses; the `which`
        // argument is not inspected.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.sb_common_cancel, clickListener);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.sb_popup_btn_p_update, clickListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.sb_popup_btn_t_update, clickListener);

        alertDialog.show();
    }

    private void showSpinnerDialog() {
        List<String> items = new ArrayList<>();
        items.add("아이템1");
        items.add("아이템2");
        items.add("아이템3");
        items.add("아이템4");
        items.add("아이템5");

        // Builds a spinner dialog from five fixed items and a title; a selection is logged with
        // its zero-based position, and `onNothingSelected` does nothing.
        TBSpinnerDialog spinnerDialog = new TBSpinnerDialog(context, items, "Spinner 테스트");
        spinnerDialog.setOnItemSelectedListener(new TBSpinnerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String text) {
                CLOG.debug("onItemSelected, position:" + position + ", text:" + text);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        spinnerDialog.show();
    }

    private void openNpkiImport() {
        Intent intent = new Intent(getContext(), NPKI_Import.class);
        // With `CLEAR_TOP` and `SINGLE_TOP` together, an existing instance is brought to the front
        // and reused rather than recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openNpkiList() {
        Intent intent = new Intent(getContext(), NPKI_List.class);
        // Request code 1000 identifies this launch; `onActivityResult` only logs the returned
        // codes.
        startActivityForResult(intent, 1000);
    }

    /**
     * Sends the device phone number and the stored service management number (empty if absent)
     * under the hot-bill request protocol id. The reply arrives in `onResponseReceived` because
     * this fragment is the listener. Loading is shown after the request is handed off.
     */
    private void requestHotbillRequest() {
        String svc_num = TelephoneUtils.getMdn(context);
        String svc_mgmt_num = sharedPrefManager.getSharedValueByString("req_svc_num", "");
        Request request = MakeHttpRequest.requestHotbillReq(context, IConst.PROTOCOL_HOT_BILL_REQ, this, svc_num, svc_mgmt_num);
        networkManager.requestServerData(request);

        page.showLoading();
    }

    /**
     * Same inputs as the hot-bill request but under the response protocol id, which routes the
     * reply to the realtime-fee dialog.
     */
    private void requestHotbillResponse() {
        String svc_num = TelephoneUtils.getMdn(context);
        String svc_mgmt_num = sharedPrefManager.getSharedValueByString("req_svc_num", "");
        Request request = MakeHttpRequest.requestHotbillRes(getContext(), IConst.PROTOCOL_HOT_BILL_RES, this, svc_num, svc_mgmt_num);
        networkManager.requestServerData(request);

        page.showLoading();
    }

    private void requestMoaInfo() {
        String svc_mgmt_num = sharedPrefManager.getSharedValueByString("req_svc_num", "");
        // Formats the current month as six digits, year then zero-padded month, using the default
        // locale.
        String ymd = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        Request request = MakeHttpRequest.requestMoaInfo(getContext(), IConst.PROTOCOL_MOA_INFO, this, ymd, svc_mgmt_num);
        networkManager.requestServerData(request);

        page.showLoading();
    }

    private void createBarcode() {
        new MultiFormatWriter();
    }

    @Override
    public void onResponseReceived(Response response) {
        // Loading is dismissed first so it closes on every path below, including the early return.
        page.dismissLoading();

        // The body is cast to `String`; the request id is the protocol constant given when the
        // request was built and decides which branch runs.
        String responseData = (String)response.getResponseData();
        int request_code = response.getRequest().m_nRequestId;
        CLOG.debug("onResponseReceived, responseData=" + responseData + ", requestId=" + request_code);

        // The XML body is converted to JSON; pretty-printing with an indent of 2 is only for the
        // log, and a `JSONException` there is logged and ignored.
        XmlToJson xmlToJson = new XmlToJson.Builder(responseData).build();
        JSONObject jsonObject = xmlToJson.toJson();

        try {
            CLOG.debug("onResponseReceived, json:" + jsonObject.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shows the fee dialog only when the JSON has an `aebill` object. The early return skips
        // the generic alert either way, so an `aebill`-less reply shows nothing.
        if (request_code == IConst.PROTOCOL_HOT_BILL_RES) {
            JSONObject aebillObject = jsonObject.optJSONObject("aebill");
            if (aebillObject != null) {
                RealtimeFeeDialog dialog = new RealtimeFeeDialog(context);
                dialog.setResponse(aebillObject);
                dialog.show();
            }

            return;
        }

        // Unknown request ids keep an empty title; the alert body is the raw XML, not the
        // converted JSON.
        String title = "";
        switch (request_code) {
            case IConst.PROTOCOL_HOT_BILL_REQ:
                title = "실시간요금조회요청";
                break;
            case IConst.PROTOCOL_HOT_BILL_RES:
                title = "실시간요금조회응답";
                break;
            case IConst.PROTOCOL_MOA_INFO:
                title = "모아보기정보";
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(responseData);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showWithdrawPopup() {
        BasePopupLayout.OnPopupListener listener = new BasePopupLayout.OnPopupListener() {
            @Override
            public void onEventFromPopup(String event, int nTag) {
                CLOG.debug("onEventFromPopup, message:" + event + ", nTag:" + nTag);
            }
        };
        // 100 is the tag the popup passes back as `nTag`, so the listener can tell popups apart;
        // here the event and tag are only logged.
        SB_ButtonPopup popup = new SB_ButtonPopup(context, listener, 100);
        popup.setTitle("회원탈퇴완료");
        popup.setContentText("그동안 빌레터 서비스를 이용해 주셔서 감사합니다.\n\n앱 및 서버에 저장되어 있던 고객님의 소중한 정보는 모두 안전하게 처리되었습니다.");
        popup.setButtonText("확인", "취소");
        popup.show();
    }

    private void openLoginPatternSetting() {
        Intent intent = new Intent(context, LoginPatternSettingPage.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug("onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    private void onDrActivityClick() {

    }

    private void onDrPopupClick() {

    }
}
