/*
 * A bottom tab bar view that inflates five tab views, tracks which one is selected and sends taps
 * to screens of its host activity. The host is kept in mActivity only when the context is a
 * TBBaseActivity, and the click, notice and focus paths all call through it. Most taps first ask
 * the activity whether the user is blocked or a member. The notice and reissue paths then consult
 * either the DataManager notice settings or this month's bill list from the database. When the
 * window gains focus, the same month's bill list decides whether the notice tab's new badge
 * blinks.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBBottomTabBar extends FrameLayout implements View.OnClickListener {

    private static final String TAG = TBBottomTabBar.class.getSimpleName();

    private TBBaseActivity mActivity;

    /**
     * Tab constants serve as the keys of mTabMap, as values of selectedTab and as the values of
     * the styleable attribute read in initLayout.
     */
    public static final int TAB_BILL = 0;
    public static final int TAB_NOTICE = 1;
    public static final int TAB_REISSUE = 2;
    public static final int TAB_PAYMENT = 3;
    public static final int TAB_USE_GUIDE = 4;
    /**
     * Both badges start GONE, and the notice badge is switched on only by
     * startNoticeNewBadgeAnimation.
     */
    private ImageView mIvNoticeNewBadge;
    private ImageView mIvUseGuideNewBadge;
    /**
     * Maps each tab constant to its inflated tab view; it is filled once in initLayout and then
     * only read.
     */
    private Map<Integer, View> mTabMap;
    int selectedTab;

    public TBBottomTabBar(Context context) {
        super(context);
        initLayout(context, null);
    }

    public TBBottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public TBBottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context, attrs);
    }

    /**
     * When the notice action is "0", the notice content is shown in an OK dialog and reissue opens
     * only if the notice doing value is "0". The listener ignores which, so the button value does
     * not matter. Any other action goes straight to reissue.
     */
    private void checkNoticeAndGoReissue() {
        final DataManager noticeManager = DataManager.getInstance();
        if ("0".equals(noticeManager.getNoticeAction())) {
            TBAlertPopupDialog.showOkDialog(mActivity, noticeManager.getNoticeContent(),
                    new TBAlertPopupDialog.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if ("0".equals(noticeManager.getNoticeDoing())) {
                                goReissue();
                            }
                        }
                    });
        } else {
            goReissue();
        }
    }

    /**
     * Picks one of three routes from the number of this month's bills for the activity's company
     * class letter, with the month formatted as a six-digit year-month string.
     */
    private void goNotice() {
        String thisMonth = new SimpleDateFormat("yyyyMM").format(new Date()).toString();
        List<EbillListData> list = ((EbillApp)mActivity.getApplication()).getDBInstance().
                selectBillList(mActivity.getCompanyClassLetter(), thisMonth, false);

        // With no bill this month, an OK/cancel dialog opens the bill list with bill type 0, but
        // only when the dialog reports -1.
        if (list.size() == 0) {
            TBAlertPopupDialog.showOkCancelDialog(mActivity, mActivity.getString(R.string.tb_main_alert_have_no_this_month_bill),
                    new TBAlertPopupDialog.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == -1) {
                                Intent intent = new Intent(mActivity, TBBillList.class);
                                // CLEAR_TOP finishes any activities above an existing TBBillList
                                // in the task instead of stacking another copy on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("extra_bill_type", 0);

                                mActivity.startTBActivity(intent);
                            }
                        }
                    });
        } else if (list.size() == 1) {
            EbillListData data = list.get(0);
            String url = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.NOTICE, data, false);
            mActivity.goBill(url, data);
        } else {
            Intent intent = new Intent(mActivity, TBBillList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_this_month", thisMonth);
            intent.putExtra("extra_bill_type", 2);
            mActivity.startTBActivity(intent);
        }
    }

    private void goReissue() {
        Intent intent = new Intent(mActivity, TBReissue.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startTBActivity(intent);
    }

    /**
     * mActivity is assigned only when the context is a TBBaseActivity; for any other context it
     * keeps its default value.
     */
    private void initLayout(Context context, final AttributeSet attrs) {

        if (context instanceof TBBaseActivity) {
            mActivity = (TBBaseActivity)context;
        }

        // Inflating into this makes the tab views children of the bar, so the findViewById calls
        // below resolve against them.
        View.inflate(context, R.layout.tb_bottom_tab_bar, this);

        mIvNoticeNewBadge = (ImageView) findViewById(R.id.iv_notice_new_badge);
        // The GONE state matters: startNoticeNewBadgeAnimation builds the animation only while the
        // badge is GONE.
        mIvNoticeNewBadge.setVisibility(View.GONE);

        mIvUseGuideNewBadge = (ImageView) findViewById(R.id.iv_use_guide_new_badge);
        mIvUseGuideNewBadge.setVisibility(View.GONE);

        mTabMap = new HashMap<>();
        mTabMap.put(TAB_BILL, findViewById(R.id.rl_tab_bill));
        mTabMap.put(TAB_NOTICE, findViewById(R.id.rl_tab_notice));
        mTabMap.put(TAB_REISSUE, findViewById(R.id.rl_tab_reissue));
        mTabMap.put(TAB_PAYMENT, findViewById(R.id.rl_tab_payment));
        mTabMap.put(TAB_USE_GUIDE, findViewById(R.id.rl_tab_use_guide));

        selectedTab = TAB_BILL;

        // A bar created in code has no attrs, so selectedTab stays TAB_BILL.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TBBottomTabBar);
            try {
                // Reads the first attribute of the TBBottomTabBar styleable. The finally block
                // recycles the TypedArray even if getInt throws.
                selectedTab = a.getInt(0, TAB_BILL);
            } finally {
                a.recycle();
            }
        }

        // Selects only the tab whose key matches selectedTab and registers this bar as every tab's
        // click listener, so onClick receives all taps.
        for (Map.Entry<Integer, View> tab : mTabMap.entrySet()) {
            View view = tab.getValue();
            if (tab.getKey() == selectedTab) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            view.setOnClickListener(this);
        }

        this.setId(R.id.tb_bottom_tab_bar);
    }

    public int getCurrentTab() {
        return selectedTab;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, which matches the ids stored in mTabMap.
        switch (v.getId()) {

            case R.id.rl_tab_bill:
                // The bill tab goes home with no block or membership check.
                mActivity.goHome();
                break;

            case R.id.rl_tab_notice:
                // The notice tab requires membership; non-members are sent to join.
                if (mActivity.checkMember()) {
                    goNotice();
                } else {
                    mActivity.goJoin();
                }
                break;

            case R.id.rl_tab_reissue:
                // Reissue, payment and use guide all show the block message first when the user is
                // blocked.
                if (mActivity.isBlock()) {
                    mActivity.showBlockMsg();
                } else {
                    if (mActivity.checkMember()) {
                        checkNoticeAndGoReissue();
                    } else {
                        mActivity.goJoin();
                    }
                }
                break;

            case R.id.rl_tab_payment:
                if (mActivity.isBlock()) {
                    mActivity.showBlockMsg();
                } else {
                    if (mActivity.checkMember()) {
                        // Members whose company class letter is "B" reach payment through the
                        // activity's notice check; any other letter, null included, goes to
                        // payment directly.
                        if ("B".equals(mActivity.getCompanyClassLetter())) {
                            mActivity.checkNoticeAndGoPay();
                        } else {
                            mActivity.goPayment();
                        }
                    } else {
                        mActivity.goJoin();
                    }
                }
                break;

            case R.id.rl_tab_use_guide:
                if (mActivity.isBlock()) {
                    mActivity.showBlockMsg();
                } else {
                    // The use guide tab checks blocking but not membership.
                    mActivity.checkNoticeAndGoUseGuide();
                }
                break;

            default:
                break;
        }
        // Runs after every click, including ids that match no case.
        mActivity.outCurNPKI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing focus does nothing; the badge is re-evaluated only when focus is gained.
        if (hasWindowFocus) {
            String thisMonth = new SimpleDateFormat("yyyyMM").format(new Date()).toString();
            String activityClassLetter = mActivity.getCompanyClassLetter();
            // Falls back to the static mNPKICompanyClassLetter when the activity has no class
            // letter.
            String companyClassLetter = activityClassLetter == null?TBBaseActivity.mNPKICompanyClassLetter:activityClassLetter;
            List<EbillListData> list = mActivity.mDBManager.selectBillList(companyClassLetter, thisMonth, false);
            // the badge shows only when this month has bills and none of them is marked "Y"
            boolean isCheck = list.size() > 0;

            // Any bill flagged "Y" turns the badge off. For example, flags N, Y, N set isCheck
            // false at the second bill and break. An empty list never enters the loop and stays
            // false.
            for (EbillListData data : list) {
                if ("Y".equals(data.getDblscheck())) {
                    isCheck = false;
                    break;
                }
            }

            if (isCheck) {
                startNoticeNewBadgeAnimation();
            } else {
                stopNoticeNewBadgetAnimation();
            }
        }
    }

    /**
     * Updates only the selection state, since click listeners stay registered from initLayout. A
     * value that matches no key leaves every tab unselected.
     */
    public void setCurrentTab(int tabType) {
        selectedTab = tabType;

        for (Map.Entry<Integer, View> tab : mTabMap.entrySet()) {
            if (tab.getKey() == selectedTab) {
                tab.getValue().setSelected(true);
            } else {
                tab.getValue().setSelected(false);
            }
        }
    }

    /**
     * The content description is set on every call, but the animation is built only while the
     * badge is GONE, so repeated calls do not restart it. Alpha goes 0.5 to 1.0 in 500 ms and
     * reverses endlessly, so one full pulse lasts 1000 ms.
     */
    public void startNoticeNewBadgeAnimation() {
        findViewById(R.id.rl_tab_notice).
                setContentDescription("안내문 새글 있음 버튼");

        if (mIvNoticeNewBadge.getVisibility() == View.GONE) {
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
            alpha.setDuration(500);
            alpha.setRepeatCount(Animation.INFINITE);
            alpha.setRepeatMode(Animation.REVERSE);
            alpha.setInterpolator(new LinearInterpolator());

            mIvNoticeNewBadge.setVisibility(View.VISIBLE);
            mIvNoticeNewBadge.setAnimation(alpha);
        }
    }

    /**
     * Acts only while the badge is VISIBLE, so the content description is reset only when a badge
     * was actually showing.
     */
    public void stopNoticeNewBadgetAnimation() {
        if (mIvNoticeNewBadge.getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_tab_notice).
                    setContentDescription("안내문버튼");
            mIvNoticeNewBadge.clearAnimation();
            mIvNoticeNewBadge.setVisibility(View.GONE);
        }
    }
}
