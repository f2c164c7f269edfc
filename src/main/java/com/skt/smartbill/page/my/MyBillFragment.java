/*
 * Hosts a three-tab bill screen and swaps a child fragment into its container for whichever tab is
 * chosen. The initial tab comes from the "BUNDLE_KEY_TAB_ID" argument, which MyPage fills in;
 * later tabs come from taps, and each tap may send a statistics code when the device is online.
 * selectTab keeps the highlight, the child fragment and currentTabIndex in step, and uses the old
 * and new index to pick a slide direction. Back presses are handed on to the current child when it
 * implements MyPage.OnBackPressedListener.
 */
package com.skt.smartbill.page.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class MyBillFragment extends BaseFragment implements View.OnClickListener, MyPage.OnBackPressedListener {

    /**
     * Tab ids are the tab views' own ids, so selectTab can match a requested id straight against
     * tabView.getId().
     */
    public static final int TAB_ID_MY_BILL = R.id.ll_my_bill;
    public static final int TAB_ID_BILL_REG = R.id.ll_add_reg;
    public static final int TAB_ID_RCV_LIST = R.id.ll_rcv_list;

    /**
     * Filled in onCreateView in display order; selectTab iterates it, so it must exist before the
     * first selection.
     */
    private List<TabHolder> tabs;

    /**
     * -1 means no child shown yet, so the first selectTab runs without a slide animation.
     */
    private int currentTabIndex = -1;
    private Fragment currentFragment;

    public static MyBillFragment newInstance(Bundle args) {
        MyBillFragment fragment = new MyBillFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bill, container, false);

        // Order here matches the idx values 0, 1 and 2 that selectTab assigns, which drive the
        // animation direction.
        tabs = new ArrayList<>();
        tabs.add(new TabHolder(view.findViewById(R.id.ll_my_bill), view.findViewById(R.id.indicator_my_bill)));
        tabs.add(new TabHolder(view.findViewById(R.id.ll_add_reg), view.findViewById(R.id.indicator_add_reg)));
        tabs.add(new TabHolder(view.findViewById(R.id.ll_rcv_list), view.findViewById(R.id.indicator_rcv_list)));

        Bundle args = getArguments();
        // A missing bundle or a bundle without the key both fall back to the my-bill tab.
        int tabId = (args != null) ? args.getInt("BUNDLE_KEY_TAB_ID", TAB_ID_MY_BILL) : TAB_ID_MY_BILL;
        // The full arguments are passed on because the receive-list tab forwards them to its
        // fragment.
        selectTab(tabId, args);

        for (TabHolder tab : tabs) {
            tab.tabView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        String statsCode = null;
        // An id outside these three leaves statsCode null, so no statistics request is sent.
        switch (v.getId()) {
            case R.id.ll_my_bill:
                statsCode = "231";
                // Taps pass null args, so a receive-list fragment opened by tapping gets no
                // arguments. Tapping the already-selected tab still builds and swaps in a new
                // fragment.
                selectTab(TAB_ID_MY_BILL, null);
                break;
            case R.id.ll_add_reg:
                statsCode = "232";
                selectTab(TAB_ID_BILL_REG, null);
                break;
            case R.id.ll_rcv_list:
                statsCode = "233";
                selectTab(TAB_ID_RCV_LIST, null);
                break;
        }

        // 탭 선택 통계 전송
        if (!SB_Util.isOffLine(mContext) && statsCode != null) {
            SB_NetworkManager.getInstance(mContext).new requestGetStats().execute(new String[]{statsCode});
        }
    }

    /**
     * An unknown selectId clears every highlight and leaves the fragment and index unchanged,
     * because no case below matches.
     */
    private void selectTab(int selectId, Bundle args) {
        TabHolder tab;
        for (int i = 0; i < tabs.size(); i++) {
            tab = tabs.get(i);
            if (tab.tabView.getId() == selectId) {
                tab.tabView.setSelected(true);
                tab.indicator.setVisibility(View.VISIBLE);
            } else {
                tab.tabView.setSelected(false);
                tab.indicator.setVisibility(View.INVISIBLE);
            }
        }

        BaseFragment fragment = null;
        int idx = 0;
        switch (selectId) {
            case TAB_ID_MY_BILL:
                fragment = MyBillSubFragment.newInstance();
                idx = 0;
                break;
            case TAB_ID_BILL_REG:
                fragment = MyBillRegFragment.newInstance();
                idx = 1;
                break;
            case TAB_ID_RCV_LIST:
                fragment = MyBillRcvListFragment.newInstance(args);
                idx = 2;
                break;
        }

        if (fragment != null) {
            currentFragment = fragment;

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Moving from index 0 to 2 gives 0 < 2, so the new page enters from the right; moving
            // from 2 to 1 enters from the left. Re-selecting the same tab gets no animation.
            if (currentTabIndex != idx && currentTabIndex != -1) {
                if (currentTabIndex < idx) {
                    // 오른쪽 진입 애니메이션
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    // 왼쪽 진입 애니메이션
                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                }
            }
            // setCustomAnimations is called before replace so that the animations apply to this
            // replace operation.
            transaction.replace(R.id.fl_container, fragment);
            // The commit is allowed after state has been saved, so a tab switch late in the
            // lifecycle does not throw, but it may be lost on restore.
            transaction.commitAllowingStateLoss();

            currentTabIndex = idx;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets MyPage fall back to its default back handling.
        if (currentFragment != null && currentFragment instanceof MyPage.OnBackPressedListener) {
            return ((MyPage.OnBackPressedListener) currentFragment).onBackPressed();
        }
        return false;
    }

    /**
     * Pairs a tab's clickable view with its indicator. An unselected indicator is INVISIBLE, so it
     * still holds its layout space.
     */
    class TabHolder {
        View tabView;
        View indicator;

        TabHolder(View tabView, View indicator) {
            this.tabView = tabView;
            this.indicator = indicator;
        }
    }
}
