/*
 * Side menu fragment that inflates the menu and turns each tap into a page launch with stats and
 * button-name logs. isNavigationItem and isBillServiceItem split the taps. Ordinary items are
 * blocked while offline, bill-service items open eBill pages through
 * SmartbillLinkSBPP_PageConnector, and the rest build intents for startPageWithLog. Close, home,
 * settings and the issue list skip the offline check. After every tap the host activity is asked
 * to close the drawer, if it implements SideMenuController.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.utillity.SB_Util;

public class SideMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * The host activity, captured in onCreate. appContext refers to the same object.
     */
    private Activity activity;
    private SideMenuController sideMenuController;
    /**
     * The same reference as activity, which is why showForResult can cast it to Activity.
     */
    Context appContext;

    /**
     * Set in onCreateView. The click handlers run only after the view exists, so they rely on it
     * being set.
     */
    SB_NetworkManager networkManager = null;

    /**
     * Attaches an empty arguments bundle. No arguments are read anywhere.
     */
    public static SideMenuFragment newInstance() {
        Bundle args = new Bundle();

        SideMenuFragment fragment = new SideMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_side_menu, container, false);

        // If the host does not implement SideMenuController, the field stays null and
        // closeSideMenu does nothing.
        if (activity instanceof SideMenuController) {
            sideMenuController = (SideMenuController) activity;
        }

        networkManager = SB_NetworkManager.getInstance(appContext);

        rootView.findViewById(R.id.ib_home).setOnClickListener(this);
        rootView.findViewById(R.id.ib_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ib_close).setOnClickListener(this);

        rootView.findViewById(R.id.ll_this_month_realtime).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bill_collect).setOnClickListener(this);
        rootView.findViewById(R.id.ll_tb_payment).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_service_subs).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bill_issue_list).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bill_subs).setOnClickListener(this);
        rootView.findViewById(R.id.ll_skt_family_bill).setOnClickListener(this);
        rootView.findViewById(R.id.ll_skt_bill_reissue).setOnClickListener(this);
        rootView.findViewById(R.id.ll_skb_bill_reissue).setOnClickListener(this);
        rootView.findViewById(R.id.btn_notice).setOnClickListener(this);
        rootView.findViewById(R.id.btn_guide).setOnClickListener(this);
        rootView.findViewById(R.id.btn_terms).setOnClickListener(this);
        rootView.findViewById(R.id.btn_customer_center).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String logCode = null;
        Intent intent = null;

        // True for any id other than the four excluded ones, so every other tap first passes the
        // offline check.
        if (isNavigationItem(viewId)) {
            if (SB_Util.isOffLine(appContext)) {
                // Offline, no page opens, but the menu is still closed at the end of onClick.
                NetworkUtils.showCommonNetworkError(activity, null, -1);
            } else if (isBillServiceItem(viewId)) {
                // Bill-service items are reached only when online, which is why startBillService
                // posts stats without checking.
                startBillService(viewId);
            } else {
                switch (viewId) {
                    case R.id.ll_this_month_realtime: {
                        sendButtonLog("realtime");
                        logCode = "209";
                        // Opens the main page and passes the tab to select as an extra.
                        intent = new Intent(appContext, SB_S0000_MainPage.class);
                        intent.putExtra("BUNDLE_KEY_TAB_ID", R.id.tv_realtime);
                    }
                    break;

                    case R.id.ll_bill_collect: {
                        sendButtonLog("moa");
                        logCode = "210";
                        intent = new Intent(appContext, SB_S0000_MainPage.class);
                        intent.putExtra("BUNDLE_KEY_TAB_ID", R.id.tv_collection);
                    }
                    break;

                    case R.id.ll_add_service_subs: {
                        sendButtonLog("life");
                        logCode = "214";
                        intent = new Intent(appContext, SB_S0025_RegisterBillWebPage.class);
                        intent.putExtra("TITLE", activity.getString(R.string.sb_s0000_request_box));
                        // Opens the request box web page with a title and a relative link path.
                        intent.putExtra("LINK_URL", "/appRequestBox/selectRequestBoxList.do");
                    }
                    break;

                    case R.id.ll_bill_subs: {
                        sendButtonLog("apply");
                        logCode = "216";
                        intent = new Intent(appContext, MyPage.class);
                        intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_add_reg);
                    }
                    break;

                    case R.id.btn_notice: {
                        logCode = "226";
                        intent = new Intent(appContext, SB_S0030_NoticePage.class);
                    }
                    break;

                    case R.id.btn_guide: {
                        logCode = "238";
                        intent = new Intent(appContext, GuidePage.class);
                    }
                    break;

                    case R.id.btn_terms: {
                        logCode = "229";
                        intent = new Intent(appContext, SB_S0032_TermListPage.class);
                    }
                    break;

                    case R.id.btn_customer_center: {
                        logCode = "230";
                        intent = new Intent(appContext, CustomerCenterPage.class);
                    }
                    break;
                }

                // The intent stays null for an id this switch does not handle, so nothing starts.
                if (intent != null) startPageWithLog(logCode, intent);
            }
        } else if (viewId == R.id.ib_close) {
            // the side menu is closed below

        } else if (viewId == R.id.ib_home) {
            // Sends no log code here because goToMainPage posts its own stat.
            goToMainPage();

        } else if (viewId == R.id.ib_setting) {
            logCode = "223";
            intent = new Intent(appContext, SettingPage.class);
            startPageWithLog(logCode, intent);

        } else if (viewId == R.id.ll_bill_issue_list) {
            sendButtonLog("list");
            logCode = "215";
            // The issue list opens MyPage on its list sub-tab even offline. Only the stats post
            // needs a connection.
            intent = new Intent(appContext, MyPage.class);
            intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_rcv_list);
            startPageWithLog(logCode, intent);
        }

        // Runs after every tap, including the close button and the offline error case.
        closeSideMenu();
    }

    /**
     * For each of the four bill-service ids, sends the button-name log, posts its stats code and
     * then opens the matching eBill page. Any other id does nothing.
     */
    private void startBillService(int viewId) {
        switch (viewId) {
            case R.id.ll_tb_payment: {
                sendButtonLog("skt_pay");
                networkManager.new requestGetStats().execute("211");
                SmartbillLinkSBPP_PageConnector.startEBillPaymentPage(activity);
            }
            break;

            case R.id.ll_skt_family_bill: {
                sendButtonLog("skt_fam");
                networkManager.new requestGetStats().execute("218");
                SmartbillLinkSBPP_PageConnector.startEbillFamilyJoin(activity);
            }
            break;

            case R.id.ll_skt_bill_reissue: {
                sendButtonLog("skt_re");
                networkManager.new requestGetStats().execute("219");
                SmartbillLinkSBPP_PageConnector.startEBillReissueT(activity);
            }
            break;

            case R.id.ll_skb_bill_reissue: {
                sendButtonLog("skb_re");
                networkManager.new requestGetStats().execute("220");
                SmartbillLinkSBPP_PageConnector.startEBillReissueB(activity);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Posts the stat only if the code is non-empty and the device is online. CLEAR_TOP with
     * SINGLE_TOP reuses an instance of the target already in the task and removes the activities
     * above it, instead of stacking a new copy.
     */
    private void startPageWithLog(String logCode, Intent intent) {
        if (!TextUtils.isEmpty(logCode)) {
            if (SB_Util.isOffLine(appContext) == false) {
                networkManager.new requestGetStats().execute(logCode);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void closeSideMenu() {
        if (sideMenuController != null) {
            sideMenuController.closeSideSlideMenu();
        }
    }

    /**
     * Opens the main page on its bill tab, then posts stat 237 only when online.
     */
    private void goToMainPage() {
        Intent intent = new Intent(appContext, SB_S0000_MainPage.class);

        intent.putExtra("BUNDLE_KEY_TAB_ID", R.id.tv_bill);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        if (SB_Util.isOffLine(appContext) == false) {
            networkManager.new requestGetStats().execute("237");
        }
    }

    /**
     * The cast holds because appContext is the host activity, so the result goes to the activity,
     * not this fragment. overridePendingTransition(0, 0) turns off the transition animation.
     */
    public void showForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(appContext, cls);
        if (bundle != null) intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity) appContext).startActivityForResult(intent, requestCode);
        ((Activity) appContext).overridePendingTransition(0, 0);
    }

    /**
     * Works like showForResult but expects no result and keeps the default transition.
     */
    public void show(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(appContext, cls);
        if (bundle != null) intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appContext.startActivity(intent);
    }

    private void sendButtonLog(String buttonName) {
        // Forwards the button name to SB_DBPManager.
        SB_DBPManager.getInstance(appContext).DBPRequestButtonName(buttonName);
    }

    private boolean isNavigationItem(int viewId) {
        // Close, home, settings and the issue list are excluded, so they work offline.
        return viewId != R.id.ib_close
                && viewId != R.id.ib_home
                && viewId != R.id.ib_setting
                && viewId != R.id.ll_bill_issue_list;
    }

    private boolean isBillServiceItem(int viewId) {
        // Lists the four ids that open eBill pages through startBillService.
        switch (viewId) {
            case R.id.ll_tb_payment:
            case R.id.ll_skt_family_bill:
            case R.id.ll_skt_bill_reissue:
            case R.id.ll_skb_bill_reissue:
                return true;
        }
        return false;
    }
}
