/*
 * Shows a row of tabs that swaps a web page into the container, or opens a separate screen for one
 * tab. `showTab` is the single path for every tab change: it picks a child `MainWebFragment`,
 * replaces it into `fl_container` and reports a page name to `SB_DBPManager`. `checkedTabId` is
 * shared between `showTab` and `onResume`. It holds the last tab whose content actually appeared,
 * so the group can be re-synced when the user returns from the screen-opening tab. User tab
 * changes also send a stats request with a per-tab menu code when the device is online.
 */
package com.skt.smartbill.page.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0025_RegisterBillWebPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MainRecommFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    /**
     * Only set for tabs that put a fragment in the container; the life-service tab leaves it
     * unchanged, so it keeps pointing at the tab still on screen.
     */
    private int checkedTabId;
    private SB_SharedPrefManager sharedPrefManager;

    /**
     * Arguments are attached only for a non-null bundle; without them `getArguments()` returns
     * null in `onCreateView` and the default tab is used.
     */
    public static MainRecommFragment newInstance(Bundle bundle) {
        MainRecommFragment fragment = new MainRecommFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_recomm, container, false);

        sharedPrefManager = SB_SharedPrefManager.getInstance(mContext);

        tabGroup = view.findViewById(R.id.rg_tab);
        // Members may pass a sub-category id, but both outcomes check and show the gift card tab;
        // non-members also lose the plan tab from the row.
        if(SB_Util.isSKTMember(mContext)) {
            String show_tab_id = "";
            Bundle bundle = getArguments();
            if (bundle != null) {
                show_tab_id = bundle.getString("BUNDLE_KEY_SUB_CATEGORY_ID");
            }

            if (!TextUtils.isEmpty(show_tab_id) && "ADD_SVC".equalsIgnoreCase(show_tab_id)) {
                tabGroup.check(R.id.rb_tab_gift_card);
                showTab(R.id.rb_tab_gift_card);
            }
            else{
                tabGroup.check(R.id.rb_tab_gift_card);
                showTab(R.id.rb_tab_gift_card);
            }
        } else {
            RadioButton planTab = view.findViewById(R.id.rb_tab_plan);
            planTab.setVisibility(View.GONE);

            tabGroup.check(R.id.rb_tab_gift_card);
            showTab(R.id.rb_tab_gift_card);
        }

        // The listener is attached only after the initial `check`, so that programmatic selection
        // does not fire `onCheckedChanged` and run `showTab` and the stats request a second time.
        tabGroup.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the life-service tab opens its activity, the group still shows that tab checked
        // while `checkedTabId` holds the previous one. The listener is detached around `check` so
        // restoring the selection neither reloads the container nor sends stats.
        if (tabGroup.getCheckedRadioButtonId() != checkedTabId) {
            tabGroup.setOnCheckedChangeListener(null);
            tabGroup.check(checkedTabId);
            tabGroup.setOnCheckedChangeListener(this);
        }
    }

    /**
     * For the life-service tab no fragment is built and `dbpPageName` stays null, and that null is
     * still passed to `DBPRequestPage`.
     */
    private void showTab(int checkedId) {
        MainWebFragment fragment = null;
        String dbpPageName = null;
        switch (checkedId) {
            case R.id.rb_tab_plan:
                checkedTabId = checkedId;
                dbpPageName = "benefit"; // 요금제추천혜택
                fragment = createRecommFragment();
                break;
            case R.id.rb_tab_gift_card:
                checkedTabId = checkedId;
                dbpPageName = "gift"; // 모바일상품권
                fragment = createGiftCardFragment();
                break;
            case R.id.rb_tab_life_svc:
                openRequestBoxPage();
                break;
        }

        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_container, fragment);
            // Allowing state loss lets the replacement go through even when it runs after the
            // fragment's state has been saved, instead of throwing.
            ft.commitAllowingStateLoss();
        }

        SB_DBPManager.getInstance(mContext).DBPRequestPage(dbpPageName);
    }

    /**
     * The URL carries the device phone number and the stored service management number, which
     * defaults to empty. If encoding the parameters fails, the page falls back to `about:blank`.
     */
    private MainWebFragment createRecommFragment() {
        String bill_url = "about:blank";
        Map<String, String> params = new HashMap<>();
        params.put("SVC_NUM", TelephoneUtils.getMdn(mContext));
        params.put("SVC_MGMT_NUM", sharedPrefManager.getSharedValueByString("req_svc_num",""));
        try {
            String url = TBUtil.makeHttpUrl("/WSI/mobileweb_uiux/recomm/recommProd.jsp");
            bill_url = TBUtil.addParametersToURL(url, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return MainWebFragment.newInstance(bill_url);
    }

    /**
     * Unlike the plan tab, the URL and the encoded parameter string are passed separately to
     * `MainWebFragment`. The customer code defaults to empty when it is not stored.
     */
    private MainWebFragment createGiftCardFragment() {
        String bill_url = SB_Util.makeSBFullUrl("/appRequestBox/selectRequestBoxList.do");
        String cust_code = sharedPrefManager.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
        Map<String, String> params = new HashMap<>();
        params.put("ORG_CODE", "B0000SCON1");
        params.put("CUST_CODE", cust_code);
        params.put("REQ_GROUP", "ETC_SVC");
        params.put("BACK_YN", "Y");

        return MainWebFragment.newInstance(bill_url, SB_Util.makeParameterString(params));
    }

    private void openRequestBoxPage() {
        Intent intent = new Intent(mContext, SB_S0025_RegisterBillWebPage.class);
        intent.putExtra("TITLE", getActivity().getString(R.string.sb_s0000_request_box));
        intent.putExtra("LINK_URL", "/appRequestBox/selectRequestBoxList.do");
        // If this activity is already in the task, the activities above it are cleared instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Called only for user selections, since `onResume` detaches this listener while it restores a
     * tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId);

        // 스탯 수집
        if (!SB_Util.isOffLine(mContext)) {
            String menu_cd = null;
            switch (checkedId) {
                case R.id.rb_tab_plan:
                    menu_cd = "203";
                    break;
                case R.id.rb_tab_gift_card:
                    menu_cd = "204";
                    break;
                case R.id.rb_tab_life_svc:
                    menu_cd = "208";
                    break;
            }

            // Ids outside the three tabs leave `menu_cd` null and send no stats.
            if (menu_cd != null) {
                SB_NetworkManager.getInstance(mContext).new requestGetStats().execute(menu_cd);
            }
        }
    }
}
