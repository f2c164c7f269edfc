/*
 * Runs the coupon screen: a looping ad coupon pager with its own slide timer, a My-coupon or
 * category coupon list with banners, a two-level category picker, a place coupon card shown from
 * map markers, a one-line coupon message, and a panel for location, ad and push consent. Coupon
 * and consent requests go to networkManager with this page as listener, and their replies arrive
 * in onEventFromProtocol, which branches on the response type and redraws the matching views. The
 * shared fields couponType and categoryId decide which list request a tab, a category tap or a
 * message link sends; applyTransition resets both before each tab load. The consent panel changes
 * one setting per round trip: sendNextAgreeChange sends the first choice that differs from the
 * stored preference, and each reply stores it and calls back in until nothing differs. onResume
 * reloads ads and the current tab after a one-second delay, and onPause stops the ad slide timer.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.ICouponProtocolDao.AddCouponLog.ResponseAddCouponLog;
import com.skt.smartbill.data.dao.ICouponProtocolDao.AddMyCoupon.ResponseAddMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.DelMyCoupon.ResponseDelMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetAdCouponList.ResponseGetAdCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCateCouponList.ResponseGetCateCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCouponMsgInfo.ResponseGetCouponMsgInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetMyCouponList.ResponseGetMyCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponInfo.ResponseGetPlaceCouponInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponList.ResponseGetPlaceCouponList;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyADType.ResponseModifyADType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationType.ResponseModifyLocationType;
import com.skt.smartbill.data.dao.IMemberProtocolDao.ModifyLocationWork.ResponseModifyLocationWork;
import com.skt.smartbill.data.dao.SB_Data.CouponCategoryDao;
import com.skt.smartbill.data.dao.SB_Data.CouponDao;
import com.skt.smartbill.data.dao.SB_Data.CouponMsgDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.databinding.PageSbS0060CouponBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing OnProtocolListener makes onEventFromProtocol the sink for every request sent with
 * this page as listener. Implementing OnPopupListener lets showErrorPopup pass this page to its
 * popup, so the confirm button reaches onEventFromPopup with tag -1.
 */
public class SB_S0060_CouponPage extends SideMenuPage implements SB_Const, OnProtocolListener, BasePopupLayout.OnPopupListener {

    // Extras
    public static final String SMM_ENABLE = "smm_enable";
    public static final String CHECKIN_PUSH_TYPE = "checkin_push_type";
    public static final String CHECKIN_URL = "checkin_url";
    public static final String SMM_PLACE_SEQ = "place_seq";
    public static final String SMM_JSON = "smm_json";
    public static final String SMM_COUPON_ID = "coupon_id";
    public static final String SMM_STORE_X = "store_x";
    public static final String SMM_STORE_Y = "store_y";
    /**
     * The four tab codes are compared in applyTransition, delayedStart, setTopMenuSelected,
     * setCouponListItems and the category click handlers. COUPON_TYPE_NONE is only passed to
     * setTopMenuSelected, where it clears the highlight on all three top buttons.
     */
    public static final int COUPON_TYPE_MY = 0;
    public static final int COUPON_TYPE_CATEGORY = 1;
    public static final int COUPON_TYPE_PLACE = 2;
    public static final int COUPON_TYPE_NONE = 3;
    /**
     * Set when a location or storage permission is denied and the system will not show a rationale
     * again. From then on each showMapContainer call on API 23 or later opens this app's details
     * screen in system settings.
     */
    boolean permissionDenied;
    private final int defaultCouponType = -1;
    private PageSbS0060CouponBinding binding = null;
    private SB_NetworkManager networkManager = null;
    private SB_DataManager dataManager = null;
    private SB_SharedPrefManager prefManager = null;

    // Basic variable.
    private Context context = null;
    /**
     * hideLoadingPopup cancels, hides and clears this reference, so it is safe to call from the
     * reply handler, onStop and onDestroy in any order.
     */
    SB_LoadingPopup loadingPopup = null;
    /**
     * Read once in initialize from the member data and sent with the list, add, delete and consent
     * requests. The ad, place and list click handlers read cust_code from the member data directly
     * instead.
     */
    String custCode = "";

    /**
     * Holds the star button of the latest add or delete tap; its tag carries the coupon. The
     * AddMyCoupon and DelMyCoupon replies flip this view, so when two taps go out before a reply,
     * the reply updates the button tapped last.
     */
    ImageView selectedCouponButton = null;
    /**
     * Starts at -1 and is set from the size of each ad list reply. The pager adapter and the page
     * listener take positions modulo this count, so it must be above zero whenever the pager has
     * an adapter.
     */
    int adCount = -1;
    /**
     * Null whenever the last ad reply was empty; the add and delete replies check it before
     * updating the star state on the ad pages.
     */
    AdPagerAdapter adAdapter = null;
    ArrayList<CouponCategoryDao> categoryList = null;
    ArrayList<CouponDao> placeCouponList = null;
    /**
     * Starts at -1 until applyIntentExtras or applyTransition sets it. It chooses which request a
     * category tap sends and which row layout setCouponListItems builds.
     */
    int couponType = -1;
    /**
     * Empty string means no category filter; it is sent as the category argument of list requests
     * and passed to the detail page in every BUNDLE_KEY_CATEGORY_ID.
     */
    String categoryId = "";
    /**
     * When true, applyTransition leaves pageName null for the category tab, so DBPRequestPage
     * receives null instead of "cate".
     */
    boolean fromSideMenu = false;
    /**
     * While true, setCategoryList rebuilds the one-row category strip from the reply; a category
     * tap clears it so that the next reply keeps the strip and only the grid is redrawn.
     */
    boolean showCategoryList = false;
    boolean categoryReloading = false;
    /**
     * When true, a place list reply searches for targetCouponId and targetPlaceSeq and requests
     * that coupon's details.
     */
    private boolean placeMode = false;
    private String cachedTitle = "";
    private String cachedSubtitle = "";
    private String targetPlaceSeq = "";
    private String targetCouponId = "";
    /**
     * The four consent choices are edited by the panel checkboxes and the push toggle;
     * sendNextAgreeChange compares each against its stored Y/N preference.
     */
    boolean locationServiceAgreed = false;
    boolean locationWorkAgreed = false;
    boolean adAgreed = false;
    boolean pushAgreed = false;
    int unusedCounter = 0;
    /**
     * Non-null exactly while an auto-slide schedule is running. The empty-ad reply and onPause
     * cancel it and set it back to null so the next non-empty reply can start a new one.
     */
    Timer adTimer = null;
    Timer unusedTimer = null;

    /**
     * Set by the delete confirmation dialog. The next DelMyCoupon reply then shows the other
     * toast, leaves selectedCouponButton alone, and clears the flag.
     */
    boolean deleteOldCoupon = false;
    /**
     * Set on every resume and cleared on pause; while set, onRequestPermissionsResult drops one result.
     */
    boolean skipPermissionResult = false;
    boolean unusedFlag = false;
    /**
     * Computed in sendNextAgreeChange as location service agreed and location work agreed, once
     * all stored values match the panel.
     */
    boolean locationAgreedAll;
    /**
     * "A" or "S", depending on which ModifyADType request sendNextAgreeChange sent last.
     */
    String agreeType = "";
    Runnable unusedRunnable = null;
    int unusedIndex = 0;
    private final int initialCategoryType = 0;
    private final int baseItemId = 10001;
    /**
     * Read only by the log line in onActivityResult.
     */
    private boolean isAgreeShow = false;

    /**
     * Inflates the layout, binds it and sets it as content. initialize must run before
     * installEvent because installEvent uses the networkManager that initialize fetches. Any
     * exception from either is swallowed, so the page stays open with whatever was wired before
     * the failure.
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        // Configuration.
        context = this;
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.page_sb_s0060_coupon, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        SB_Util.setGlobalFont(this, binding.cuponRoot);


        try {
            // initialize view & variable.
            initialize();

            // install event.
            installEvent();

        } catch (Exception e) {
        }
    }

    /**
     * Fetches the network, data and preference singletons, reads the customer code, clears the top
     * tab highlight, and attaches every click handler. It sends no requests itself; installEvent
     * does that.
     */
    @Override
    public void initialize() {
        networkManager = SB_NetworkManager.getInstance(context);
        dataManager = SB_DataManager.getInstance(context);
        prefManager = SB_SharedPrefManager.getInstance(context);

        custCode = dataManager.getMemberDao().cust_code;


        setTopMenuSelected(COUPON_TYPE_NONE);

        // All tab buttons start with the unselected description; applyTransition and delayedStart
        // later set the selected one.
        binding.btnTopMy.setContentDescription("선택안됨,My쿠폰,버튼");
        binding.btnTopCategory.setContentDescription("선택안됨,카테고리,버튼");
        binding.btnTopPlace.setContentDescription("선택안됨,내 주변 쿠폰,버튼");

        // The arrows move the pager one page. The adapter check matters because an empty ad reply
        // detaches the adapter. Example with 3 ads: the pager starts at 3000; left goes to 2999,
        // which is 2 modulo 3, so the third ad and "3 / 3" appear.
        binding.adCuponLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.adCupon.getAdapter() != null) {
                    binding.adCupon.setCurrentItem(binding.adCupon.getCurrentItem() - 1, true);
                }
            }
        });

        binding.adCuponRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.adCupon.getAdapter() != null) {
                    binding.adCupon.setCurrentItem(binding.adCupon.getCurrentItem() + 1, true);
                }
            }
        });

        // Sends a stats request with a fixed code only when online, then loads the My tab whether
        // or not the device is offline. The category button below does the same with its own code.
        binding.btnTopMy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!SB_Util.isOffLine(context)) {
                    networkManager.new requestGetStats().execute(new String[]{"205"});
                }
                applyTransition(COUPON_TYPE_MY);

            }
        });


        binding.btnTopCategory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!SB_Util.isOffLine(context)) {
                    networkManager.new requestGetStats().execute(new String[]{"206"});
                }
                applyTransition(COUPON_TYPE_CATEGORY);
            }
        });


        // Shows the full category grid with the current category name as its title. The name is
        // found by matching categoryId in categoryList; with an empty categoryId the title is set
        // to the fixed all-categories label, and with no match it is blank.
        binding.btnCategoryExpend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String selectedCategoryName = "";
                if (!categoryId.equals("")) {
                    for (CouponCategoryDao dao : categoryList) {
                        if (categoryId.equals(dao.category_id)) {
                            selectedCategoryName = dao.category_name;
                            break;
                        }
                    }
                } else {
                    selectedCategoryName = "전체";
                }

                binding.tvCategoryTitle.setText(selectedCategoryName);

                // When the title is the all-categories label, the title and its children are
                // hidden from accessibility services.
                if (binding.tvCategoryTitle.getText().equals("전체")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.tvCategoryTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
                setCategoryPanelVisible(true);
            }
        });


        binding.btnCategoryClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setCategoryPanelVisible(false);
            }
        });


        binding.scrollview.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // show the "to top" button once scrolled past 150dp
                if (SB_Util.DPtoPX(context, 150.0F) < binding.scrollview.getScrollY()) {
                    binding.btnTop.setVisibility(View.VISIBLE);
                } else {
                    binding.btnTop.setVisibility(View.GONE);
                }
            }
        });


        // Posting the scroll lets any pending layout finish first, so scrollTo(0, 0) acts on the
        // laid-out scroll view.
        binding.btnTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollview.scrollTo(0, 0);
                    }
                });
            }
        });


        // The close icon on the consent panel hides it and then acts on the stored
        // location-service flag. "N" switches to the category tab. "Y" shows the map when coarse
        // location is granted on API 23 or later, or always on older versions. Any other stored
        // value does neither.
        binding.agreeHeaderXImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.agreeRoot.setVisibility(View.GONE);
                if (prefManager.getSharedValueByString("SP_KEY_OF_LOCATION_SEVER", "N").equals("N")) {
                    CLOG.debug("위치 동의 안함");
                    applyTransition(COUPON_TYPE_CATEGORY);
                }
                if (prefManager.getSharedValueByString("SP_KEY_OF_LOCATION_SEVER", "N").equalsIgnoreCase("Y")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCoarseLoocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (hasCoarseLoocationPermission == PackageManager.PERMISSION_GRANTED) {
                            showMapContainer(hasCoarseLoocationPermission == PackageManager.PERMISSION_GRANTED);
                        }
                    } else {
                        showMapContainer(true);
                    }
                }
            }
        });

        // The three term buttons open SB_S0033_TermPage with the same extras except CLAUSE_TAB;
        // each value is passed through unchanged.
        binding.btnPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", 1004);
                bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
                bundle.putString("FROM_TYPE", "TermCheckPage");
                show(SB_S0033_TermPage.class, bundle);
            }
        });


        binding.btnAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", 1005);
                bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
                bundle.putString("FROM_TYPE", "TermCheckPage");
                show(SB_S0033_TermPage.class, bundle);
            }
        });


        binding.btnPosInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", 1006);
                bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
                bundle.putString("FROM_TYPE", "TermCheckPage");
                show(SB_S0033_TermPage.class, bundle);
            }
        });


        // Agreeing to the location service also agrees to location work and ads, and the agree and
        // disagree boxes are set to match. showLocationNotice opens the notice page first if
        // coarse location is not yet granted.
        binding.cbPosAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationNotice();
                locationServiceAgreed = true;
                locationWorkAgreed = true;
                adAgreed = true;
                binding.cbPosAgree.setSelected(true);
                binding.cbPosInfoAgree.setSelected(true);
                binding.cbAdAgree.setSelected(true);
                binding.cbPosDisagree.setSelected(false);
                binding.cbPosInfoDisagree.setSelected(false);
                binding.cbAdDisagree.setSelected(false);

            }
        });


        binding.cbPosDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locationServiceAgreed = false;
                binding.cbPosAgree.setSelected(false);
                binding.cbPosDisagree.setSelected(true);
            }
        });


        binding.cbPosInfoAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locationWorkAgreed = true;
                binding.cbPosInfoAgree.setSelected(true);
                binding.cbPosInfoDisagree.setSelected(false);
            }
        });


        // While the location service is agreed, this tap is ignored, so location work can be
        // turned off only after the location service is disagreed. The ad disagree box below
        // follows the same rule.
        binding.cbPosInfoDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationServiceAgreed == true) {
                    return;
                }
                locationWorkAgreed = false;
                binding.cbPosInfoAgree.setSelected(false);
                binding.cbPosInfoDisagree.setSelected(true);
            }
        });


        binding.cbAdAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adAgreed = true;
                binding.cbAdAgree.setSelected(true);
                binding.cbAdDisagree.setSelected(false);
            }
        });


        binding.cbAdDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationServiceAgreed == true) {
                    return;
                }
                adAgreed = false;
                binding.cbAdAgree.setSelected(false);
                binding.cbAdDisagree.setSelected(true);
            }
        });


        // Starts the consent chain; each modify reply calls sendNextAgreeChange again until all
        // stored values match the panel.
        binding.btnAgreeOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNextAgreeChange();
            }
        });

        // The image is switched before the flag flips, so the new image shows the state the flag
        // will hold after this tap.
        binding.btnPush.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushAgreed) {
                    binding.btnPush.setImageResource(R.drawable.bitmap_set_toggle_off);
                } else {
                    binding.btnPush.setImageResource(R.drawable.bitmap_set_toggle_on);
                }

                pushAgreed = !pushAgreed;
            }
        });

        binding.btnMsgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.lyMsgRoot.setVisibility(View.GONE);
            }
        });

        // The tag is the message data set in showCouponMsg. A link type of "CT" switches to the
        // category tab with link_ref_key as the category. Any other type opens the detail page
        // with link_ref_key as the coupon id and begin type "MS".
        binding.lyMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponMsgDao data = (CouponMsgDao) v.getTag();

                if (data != null) {
                    if (data.link_type.equalsIgnoreCase("CT")) {
                        categoryId = data.link_ref_key;
                        binding.lyCategoryOne.setVisibility(View.GONE);
                        setCategoryPanelVisible(false);
                        binding.lyNoMyCoupon.setVisibility(View.GONE);
                        binding.lyCouponMapContainer.setVisibility(View.GONE);
                        binding.lyCouponListContainer.setVisibility(View.GONE);
                        setTopMenuSelected(COUPON_TYPE_CATEGORY);
                        binding.btnTopMy.setContentDescription("선택안됨, My쿠폰,버튼");
                        binding.btnTopCategory.setContentDescription("선택됨, 카테고리,버튼");

                        // This request is sent regardless of the current tab. The check below
                        // still sees the couponType from before this switch, because couponType is
                        // set to category only after it.
                        networkManager.requestGetCateCouponList(SB_S0060_CouponPage.this, custCode, categoryId, TelephoneUtils.getMdn(context));
                        showLoading();
                        binding.scrollview.setScrollingEnabled(true);

                        showCategoryList = true;

                        if (categoryList != null) {
                            int selectedPosition = -1;

                            for (int i = 0; i < categoryList.size(); i++) {
                                if (categoryId.equals(categoryList.get(i).category_id)) {
                                    selectedPosition = i;
                                    break;
                                }
                            }

                            if (selectedPosition >= 0) {
                                final int index = selectedPosition;
                                // The post runs after the strip is laid out, so getLeft of the
                                // selected child is its real offset. All titles are redrawn as
                                // normal grey except the matching one, which turns bold red, and
                                // the strip scrolls so that this title starts at its left edge.
                                binding.svCategoryOne.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < binding.lyCategoryOneTitle.getChildCount(); i++) {
                                            RelativeLayout ly = (RelativeLayout) binding.lyCategoryOneTitle.getChildAt(i);
                                            TextView tv = (TextView) ly.findViewById(R.id.text);
                                            CouponCategoryDao dao = (CouponCategoryDao) ly.getTag();
                                            if (!categoryId.equals(dao.category_id)) {
                                                tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                                                tv.setTextColor(Color.parseColor("#888888"));
                                            } else {
                                                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                                                tv.setTextColor(Color.parseColor("#E71A45"));
                                            }
                                        }
                                        int targetX = binding.lyCategoryOneTitle.getChildAt(index).getLeft();
                                        binding.svCategoryOne.smoothScrollTo(targetX, 0);
                                    }
                                });
                            }
                        }

                        if (couponType == COUPON_TYPE_CATEGORY) {
                            networkManager.requestGetCateCouponList(SB_S0060_CouponPage.this, custCode, categoryId, TelephoneUtils.getMdn(context));
                            showLoading();
                        } else if (couponType == COUPON_TYPE_PLACE) {
                            // On the place tab the list is filtered around the map's current
                            // center, sent as decimal latitude and longitude strings.
                            LatLng position = binding.couponMap.getCurrentPosition();
                            networkManager.requestGetPlaceCouponList(SB_S0060_CouponPage.this, custCode, categoryId, String.valueOf(position.latitude), String.valueOf(position.longitude), TelephoneUtils.getMdn(context));
                            showLoading();
                        }
                        couponType = COUPON_TYPE_CATEGORY;
                        setCategoryPanelVisible(false);
                        binding.lyMsgRoot.setVisibility(View.GONE);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                        bundle.putString("BUNDLE_KEY_COUPON_ID", data.link_ref_key);
                        bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "MS");
                        show(SB_S0061_CouponDetailPage.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Requests the ad list and the coupon message first, shows the loading indicator, then lets
     * the launch intent choose and load a tab.
     */
    @Override
    public void installEvent() {
        networkManager.requestGetAdCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
        networkManager.requestGetCouponMsgInfo(this, custCode);
        showLoading();
        applyIntentExtras(getIntent());
    }

    /**
     * Reads the tab, category and side-menu flag from the intent and loads that tab; a missing tab
     * extra means the category tab. Only the My and category tabs send a list request in
     * applyTransition.
     */
    private void applyIntentExtras(Intent intent) {
        if (intent != null) {
            couponType = intent.getIntExtra("BUNDLE_KEY_COUPON_CATEGORY_TYPE", COUPON_TYPE_CATEGORY);
            categoryId = intent.getStringExtra("BUNDLE_KEY_COUPON_CATEGORY_ID");
            fromSideMenu = intent.getBooleanExtra("fromSideMenu", false);
            applyTransition(couponType);
        }
    }

    /**
     * Sends at most one change per call, in this order: location service, location work, ad
     * receipt as type "A", push as type "S". Each modify reply stores its value in preferences and
     * calls back here. Example: everything agreed while all four stored values are "N" and the
     * comm code is not "S": the first call sends the location-service change, the next sends
     * location work, then ads, then push; the fifth call finds no difference and closes the panel.
     */
    private void sendNextAgreeChange() {
        try {
            String oldLocationAgree = prefManager.getSharedValueByString(
                    "SP_KEY_OF_LOCATION_SEVER", "N");

            String oldLocationWorkDataAgreeYn = prefManager.getSharedValueByString(
                    "SP_KEY_OF_LOCATION_WORK", "N");


            String commKey = prefManager.getSharedValueByString(
                    "SP_KEY_OF_CUST_COMM_CODE", "S");
            // When the comm code is "S", or missing, since "S" is the default, a missing
            // location-work value is taken as "Y".
            if (commKey.equalsIgnoreCase("S")) {
                oldLocationWorkDataAgreeYn = prefManager.getSharedValueByString("SP_KEY_OF_LOCATION_WORK", "Y");
            }

            String oldAdAgreeYn = prefManager.getSharedValueByString(
                    "SP_KEY_OF_AD_RECV_TYPE", "N");

            String oldPushAgreeYn = prefManager.getSharedValueByString(
                    "SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "N");

            String tmpLocationServiceAgreeYn = locationServiceAgreed ? "Y" : "N";

            // Returning right after each request keeps only one consent request in flight; the
            // reply handler continues the chain.
            if (!oldLocationAgree.equalsIgnoreCase(tmpLocationServiceAgreeYn)) {
                networkManager.requestModifyLocationType(this, custCode, tmpLocationServiceAgreeYn);
                return;
            }

            String tmpLocationWorkAgreeYn = locationWorkAgreed ? "Y" : "N";
            if (!oldLocationWorkDataAgreeYn
                    .equalsIgnoreCase(tmpLocationWorkAgreeYn)) {
                networkManager.requestModifyLocationWork(this, custCode, tmpLocationWorkAgreeYn);
                return;
            }

            String tmpAdAgreeYn = adAgreed ? "Y" : "N";
            if (!oldAdAgreeYn.equalsIgnoreCase(tmpAdAgreeYn)) {
                agreeType = "A";
                networkManager.requestModifyADType(this, custCode, tmpAdAgreeYn, agreeType);
                return;
            }

            String tmpPushAgreeYn = pushAgreed ? "Y" : "N";
            if (!oldPushAgreeYn.equalsIgnoreCase(tmpPushAgreeYn)) {
                agreeType = "S";
                networkManager.requestModifyADType(this, custCode, tmpPushAgreeYn, agreeType);
                return;
            }

            // Reached only when every stored value matches the panel. Without location consent the
            // page falls back to the category tab; with it, the map is shown only if permissions
            // allow.
            binding.agreeRoot.setVisibility(View.GONE);

            if (locationServiceAgreed == false) {
                CLOG.debug("위치기반 동의 안함");
                applyTransition(COUPON_TYPE_CATEGORY);
                return;
            }

            locationAgreedAll = locationServiceAgreed && locationWorkAgreed;

            showMapIfPermitted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides every content area and the category panel, resets categoryId to no filter and
     * showCategoryList to true so the next reply rebuilds the strip, and clears the tab highlight.
     * The switch then loads the chosen tab and selects its button. Types other than My and
     * category only clear the screen and report a null page name.
     */
    private void applyTransition(int type) {
        binding.lyCategoryOne.setVisibility(View.GONE);
        setCategoryPanelVisible(false);
        binding.lyNoMyCoupon.setVisibility(View.GONE);
        binding.lyCouponMapContainer.setVisibility(View.GONE);
        binding.lyCouponListContainer.setVisibility(View.GONE);

        couponType = type;

        categoryId = "";
        showCategoryList = true;
        categoryReloading = false;

        setTopMenuSelected(COUPON_TYPE_NONE);

        binding.btnTopMy.setContentDescription("선택안됨,My쿠폰,버튼");
        binding.btnTopCategory.setContentDescription("선택안됨,카테고리,버튼");


        String pageName = null;

        switch (type) {
            case COUPON_TYPE_MY:
                networkManager.requestGetMyCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
                showLoading();
                binding.scrollview.setScrollingEnabled(true);

                pageName = "my_dc";
                binding.lyCouponMapContainer.setVisibility(View.GONE);
                setTopMenuSelected(COUPON_TYPE_MY);
                binding.btnTopMy.setContentDescription("선택됨, My쿠폰,버튼");
                break;

            case COUPON_TYPE_CATEGORY:
                networkManager.requestGetCateCouponList(SB_S0060_CouponPage.this, custCode, "", TelephoneUtils.getMdn(context));
                showLoading();
                binding.scrollview.setScrollingEnabled(true);

                if (!fromSideMenu) {
                    pageName = "cate";
                }

                setTopMenuSelected(COUPON_TYPE_CATEGORY);
                binding.btnTopCategory.setContentDescription("선택됨, 카테고리,버튼");
                break;
        }

        // pageName is "my_dc" for My, "cate" for category unless opened from the side menu, and
        // null otherwise.
        SB_DBPManager.getInstance(context).DBPRequestPage(pageName);
    }

    /**
     * Branches on the response's runtime type. Most branches throw when result_code is not OK, and
     * the catch below logs and clears the loading indicators. The category list branch instead
     * shows an error popup whose confirm button closes the page. A null response clears loading
     * and closes the page only if no tab was ever set.
     */
    @Override
    public void onEventFromProtocol(ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);

        try {
            if (response != null) {
                // The formatted current time is appended on a new line to the consent toasts.
                String timeStamp = "\n" + new SimpleDateFormat("yyyy년MM월dd일HH시mm분").format(new Date(System.currentTimeMillis()));
                if (response instanceof ResponseGetAdCouponList) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    CLOG.info("-- 광고형 쿠폰  리스트!!!! ");

                    ArrayList<CouponDao> list = (ArrayList) ((ResponseGetAdCouponList) response).listAdCoupon;

                    adCount = list.size();

                    if (adCount > 0) {
                        adAdapter = new AdPagerAdapter();
                        adAdapter.adCoupons = list;
                        binding.adCupon.setAdapter(adAdapter);
                        binding.adCupon.setOffscreenPageLimit(1);
                        // Starting far from position 0 lets the user swipe left many times before
                        // reaching the pager's first position. With 3 ads the start is 3000, and
                        // 3000 modulo 3 is 0, so the first ad appears with "1 / 3".
                        binding.adCupon.setCurrentItem(adCount * 1000);
                        binding.adCupon.addOnPageChangeListener(pageChangeListener);
                        binding.tvAdPage.setText("1 / " + adCount);
                        if (!AccessibilityUtil.isTalkbackRunning(context)) {
                            // Auto-sliding runs only when TalkBack is off and there is more than
                            // one ad. adTimer stays set while the timer runs, so later ad responses never
                            // start a second timer.
                            if (adTimer == null && adCount > 1) {
                                startAdPagerTimer();
                            }
                        }

                        binding.adRoot.setVisibility(View.VISIBLE);
                    } else {
                        // With no ads the listener and adapter are detached, so the arrows and the
                        // page listener do nothing, and any slide timer is stopped.
                        binding.adCupon.removeOnPageChangeListener(pageChangeListener);
                        binding.adCupon.setAdapter(null);
                        adAdapter = null;
                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }
                        binding.adRoot.setVisibility(View.GONE);
                    }
                    hideLoadingPopup();
                } else if (response instanceof ResponseGetMyCouponList) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    CLOG.info("-- MY 쿠폰 리스트!!!! ");
                    dismissLoading();
                    ArrayList<CouponDao> myCouponList = (ArrayList) ((ResponseGetMyCouponList) response).listMyCoupon;

                    // A null or empty list shows the no-coupon view instead of rows.
                    if (myCouponList != null && myCouponList.size() > 0) {
                        setCouponListItems(myCouponList, null);
                    } else {
                        binding.lyCouponListContainer.setVisibility(View.GONE);
                        binding.lyNoMyCoupon.setVisibility(View.VISIBLE);
                    }
                    hideLoadingPopup();
                } else if (response instanceof ResponseGetCateCouponList) {
                    if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                        CLOG.info("-- 카테고리 쿠폰 리스트!!!! ");
                        dismissLoading();
                        ArrayList<CouponDao> couponList = (ArrayList) ((ResponseGetCateCouponList) response).listCateCoupon;
                        ArrayList<CouponDao> bannerList = (ArrayList) ((ResponseGetCateCouponList) response).listCateCouponBanner;
                        // This local list shadows the field of the same name; setCategoryList
                        // stores it in the field.
                        ArrayList<CouponCategoryDao> categoryList = (ArrayList) ((ResponseGetCateCouponList) response).listCategory;

                        binding.lyCouponListContainer.setVisibility(View.VISIBLE);
                        binding.lyCategoryOne.setVisibility(View.VISIBLE);
                        binding.lyNoMyCoupon.setVisibility(View.GONE);

                        // The category list is drawn before the rows, so setCouponListItems runs
                        // with the updated strip and grid in place.
                        setCategoryList(categoryList);

                        setCouponListItems(couponList, bannerList);

                        hideLoadingPopup();
                    } else {
                        this.showErrorPopup(response.result_msg, response.result_code);
                    }
                } else if (response instanceof ResponseGetPlaceCouponList) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    CLOG.info("-- 위치 쿠폰 리스트!!!! ");

                    placeCouponList = (ArrayList) ((ResponseGetPlaceCouponList) response).listPlaceCoupon;

                    setCategoryList((ArrayList) ((ResponseGetPlaceCouponList) response).listCategory);

                    // Finds the coupon whose id and place sequence both match the targets,
                    // ignoring case. Marking it "N" makes setCouponList draw it on the
                    // placeCouponRg card. With no match only the loading popup is hidden.
                    if (placeMode == true) {
                        CouponDao target = null;
                        for (int i = 0; i < placeCouponList.size(); i++) {
                            CouponDao dao = placeCouponList.get(i);
                            CLOG.debug("coupon_id = " + dao.coupon_id + ", place_seq = " + dao.place_seq);
                            if (targetCouponId.equalsIgnoreCase(dao.coupon_id) && targetPlaceSeq.equalsIgnoreCase(dao.place_seq)) {
                                target = placeCouponList.get(i);
                                placeCouponList.get(i).coupon_mark_yn = "N";
                                break;
                            }
                        }

                        if (target != null) {
                            networkManager.requestGetPlaceCouponInfo(SB_S0060_CouponPage.this, custCode, target.coupon_id, target.place_seq);
                        } else {
                            hideLoadingPopup();
                        }
                    }
                    // Runs after every place reply so that the markers and their click listeners
                    // follow the new placeCouponList.
                    setupCouponMap();
                } else if (response instanceof ResponseGetPlaceCouponInfo) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    CLOG.info("-- 단건 쿠폰 리스트!!!! ");
                    CouponDao dao = ((ResponseGetPlaceCouponInfo) response).placeCoupon;
                    setCouponList(dao);

                } else if (response instanceof ResponseGetCouponMsgInfo) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    CLOG.info("-- 쿠폰 메세지 ");
                    CouponMsgDao dao = ((ResponseGetCouponMsgInfo) response).couponMsgDao;
                    if (dao != null) {
                        showCouponMsg(dao);
                    }
                } else if (response instanceof ResponseAddMyCoupon) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    // Marks the tapped star as added, updates the same coupon on the ad pages if
                    // any are shown, and reloads the My list when that tab is open.
                    selectedCouponButton.setSelected(true);
                    selectedCouponButton.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                    selectedCouponButton.setContentDescription("선택됨, My쿠폰");
                    CouponDao tmp = (CouponDao) selectedCouponButton.getTag();
                    if (adAdapter != null) {
                        adAdapter.updateMyCouponState(tmp.coupon_id, "Y");
                    }
                    createToast(getString(R.string.sb_s0000_add_my_toast));
                    if (couponType == COUPON_TYPE_MY) {
                        networkManager.requestGetMyCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
                        showLoading();
                    }
                } else if (response instanceof ResponseDelMyCoupon) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    // A delete from the confirmation dialog only shows its toast; a delete from a
                    // star button also resets that button and the matching ad page. Both reload
                    // the My list when that tab is open.
                    if (deleteOldCoupon) {
                        createToast(getString(R.string.sb_s0000_del_old_my_toast));
                        deleteOldCoupon = false;
                    } else {
                        createToast(getString(R.string.sb_s0000_del_my_toast));
                        selectedCouponButton.setContentDescription("선택안됨, My쿠폰");
                        selectedCouponButton.setSelected(false);
                        selectedCouponButton.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                        CouponDao tmp = (CouponDao) selectedCouponButton.getTag();
                        if (adAdapter != null) {
                            adAdapter.updateMyCouponState(tmp.coupon_id, "N");
                        }
                    }

                    if (couponType == COUPON_TYPE_MY) {
                        networkManager.requestGetMyCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
                        showLoading();
                    }
                } else if (response instanceof ResponseModifyLocationType) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    // The location-service choice is stored under two preference keys before the
                    // chain moves on.
                    String msg = getString(R.string.sb_s0000_agree_lt_toast) + timeStamp;

                    prefManager.setSharedValueByString(
                            "SP_KEY_OF_LOCATION_SEVER",
                            locationServiceAgreed ? "Y" : "N");

                    prefManager.setSharedValueByString("SP_KEY_OF_LOCATION_TYPE",
                            locationServiceAgreed ? "Y" : "N");

                    createToast(msg);
                    sendNextAgreeChange();
                } else if (response instanceof ResponseModifyLocationWork) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    String msg = getString(R.string.sb_s0000_agree_lw_toast) + timeStamp;

                    prefManager.setSharedValueByString("SP_KEY_OF_LOCATION_WORK", locationWorkAgreed ? "Y" : "N");

                    createToast(msg);
                    sendNextAgreeChange();
                } else if (response instanceof ResponseModifyADType) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");

                    // agreeType tells which stored value this reply confirms: "S" stores the push
                    // choice without a toast, "A" stores the ad choice and shows the ad toast. The
                    // chain continues either way.
                    if (!TextUtils.isEmpty(agreeType) && agreeType.equals("S")) {
                        prefManager.setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", pushAgreed ? "Y" : "N");

                    } else if (!TextUtils.isEmpty(agreeType) && agreeType.equals("A")) {
                        prefManager.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", adAgreed ? "Y" : "N");
                        createToast(getString(R.string.sb_s0000_agree_ad_toast) + timeStamp);
                    }

                    sendNextAgreeChange();
                } else if (response instanceof ResponseAddCouponLog) {
                    if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
                        throw new Exception(response.result_msg + " (" + response.result_code + ")");
                }
            } else {
                // A null response clears both loading indicators; the page closes only when
                // couponType is still -1.
                dismissLoading();
                hideLoadingPopup();
                if (couponType == -1) {
                    SB_S0060_CouponPage.this.finish();
                }
            }

            dismissLoading();
            hideLoadingPopup();
        } catch (Exception e) {
            CLOG.error(e);
            dismissLoading();
            hideLoadingPopup();
        }
    }

    /**
     * Loads the icon with Glide, sets the text and its spoken description, stores the message in
     * the view's tag for the click handler, and schedules an accessibility focus event.
     */
    private void showCouponMsg(CouponMsgDao couponMsg) {
        binding.lyMsgRoot.setVisibility(View.VISIBLE);

        Glide.with(this).load(couponMsg.icon_img_path).into(binding.ivMsg);
        binding.tvMsg.setText(couponMsg.contents);
        binding.tvMsg.setContentDescription(couponMsg.contents);
        binding.lyMsg.setTag(couponMsg);
        initFocus();
    }

    /**
     * Cancels loadingPopup only if it is set. Once the field is null, later calls do nothing.
     */
    private void hideLoadingPopup() {
        if (loadingPopup != null) {
            loadingPopup.cancel();
            loadingPopup.hide();
            loadingPopup = null;
        }
    }

    /**
     * Called when the existing page is brought forward with a new intent; the new extras choose
     * and load the tab again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        CLOG.debug(">> onNewIntent()");
        super.onNewIntent(intent);
        showLoading();
        applyIntentExtras(intent);
    }

    @Override
    protected void onStop() {
        hideLoadingPopup();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CLOG.debug(">> onDestroy()");
        hideLoadingPopup();
        super.onDestroy();
    }

    /**
     * On Wi-Fi the link opens at once. Otherwise the confirmation popup is shown only the first
     * time, as tracked by the data manager's LTE popup flag; button 1 opens the link, and later
     * calls open it without asking. Any exception is logged and the link is not opened.
     */
    private void openCouponLink(final String url) {
        try {
            if (SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context)) {
                launchUri(url);
            } else {
                SB_ButtonPopup mActivityPopup = new SB_ButtonPopup(SB_S0060_CouponPage.this,
                        new BasePopupLayout.OnPopupListener() {

                            @Override
                            public void onEventFromPopup(String resultCode, int nTag) {
                                if (resultCode.equalsIgnoreCase("POPUP_BUTTON_1")) {
                                    launchUri(url);
                                }

                            }
                        }, 0);

                mActivityPopup.setTitle(getString(R.string.sb_popup_title43));
                mActivityPopup.setContentText(getString(R.string.sb_popup_text43));
                mActivityPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));

                if (!SB_DataManager.getInstance(SB_S0060_CouponPage.this).getLtePopup()) {
                    SB_DataManager.getInstance(SB_S0060_CouponPage.this).setLtePopup(true);
                    mActivityPopup.show();
                } else {
                    launchUri(url);
                }
            }
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * Ignores null links and links shorter than two characters after trimming, so "  a " trims to
     * "a" and nothing opens.
     */
    private void launchUri(String url) {
        if (url != null && url.trim().length() > 1) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            startActivity(it);
        }
    }

    //ad timer
    public void startAdPagerTimer() {
        adTimer = new Timer();
        adTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        uiHandler.post(adSlideRunnable);
                    }
                },
                3000,
                3000);
    }

    /**
     * Created during construction on the main thread, so its posts run there.
     */
    final Handler uiHandler = new Handler();
    /**
     * Moves one page forward; the modulo in the adapter wraps the content back to the first ad
     * after the last.
     */
    final Runnable adSlideRunnable = new Runnable() {
        @Override
        public void run() {
            binding.adCupon.setCurrentItem(binding.adCupon.getCurrentItem() + 1, true);
        }
    };

    /**
     * Stores the new list, rebuilds the one-row strip when showCategoryList is set, always
     * rebuilds the five-per-row grid, and shows the strip on every tab except My. In both views
     * the item whose id equals categoryId is drawn bold and red.
     */
    private void setCategoryList(ArrayList<CouponCategoryDao> list) {

        if (categoryList == null) {
            categoryList = new ArrayList<>();
        } else {
            categoryList.clear();
        }

        categoryList = list;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (showCategoryList) {
            binding.lyCategoryOneTitle.removeAllViews();
            for (CouponCategoryDao dao : categoryList) {
                View view = inflater.inflate(R.layout.list_item_sb_s0060_one_depth, null);
                TextView tv = (TextView) view.findViewById(R.id.text);
                tv.setText(dao.category_name);
                view.setTag(dao);
                if (dao.category_id.equals(categoryId)) {
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                    tv.setTextColor(Color.parseColor("#E71A45"));
                    tv.setTextSize(14);
                    tv.setContentDescription("선택됨," + tv.getText() + ",버튼");
                } else {
                    tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(13);
                    tv.setContentDescription("선택안됨," + tv.getText() + ",버튼");
                }


                // A strip tap restyles every title as unselected, marks the tapped one, stores its
                // id in categoryId and clears showCategoryList so the reply does not rebuild the
                // strip. It then reloads the list for the category or place tab.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String category_id = "";
                        showCategoryList = false;
                        for (int j = 0; j < binding.lyCategoryOneTitle.getChildCount(); j++) {
                            RelativeLayout ly = (RelativeLayout) binding.lyCategoryOneTitle.getChildAt(j);
                            TextView tv = (TextView) ly.findViewById(R.id.text);
                            tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                            tv.setTextColor(Color.parseColor("#666666"));
                            tv.setTextSize(13);
                            tv.setContentDescription("선택안됨" + tv.getText() + ",버튼");
                        }

                        TextView txt = (TextView) v.findViewById(R.id.text);
                        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
                        txt.setTextColor(Color.parseColor("#E71A45"));
                        txt.setTextSize(14);
                        txt.setContentDescription("선택됨," + txt.getText() + ",버튼");
                        CouponCategoryDao dao = (CouponCategoryDao) v.getTag();
                        category_id = dao.category_id;
                        categoryId = category_id;
                        showCategoryList = false;

                        if (couponType == COUPON_TYPE_CATEGORY) {
                            networkManager.requestGetCateCouponList(SB_S0060_CouponPage.this, custCode, categoryId, TelephoneUtils.getMdn(context));
                            showLoading();
                        } else if (couponType == COUPON_TYPE_PLACE) {
                            LatLng position = binding.couponMap.getCurrentPosition();
                            networkManager.requestGetPlaceCouponList(SB_S0060_CouponPage.this, custCode, categoryId, String.valueOf(position.latitude), String.valueOf(position.longitude), TelephoneUtils.getMdn(context));
                            showLoading();
                        }
                    }
                });

                binding.lyCategoryOneTitle.addView(view);
            }


            // Each rebuild resets the strip's scroll to the start.
            binding.svCategoryOne.smoothScrollTo(0, 0);
        }

        binding.lyCategoryTwoExpend.removeAllViews();

        // Each grid row holds up to five categories. With 12 categories rows start at 0, 5 and 10;
        // the last row fills text_one and text_two, and the checks against the list size leave the
        // other three untouched.
        for (int i = 0; i < categoryList.size(); i = i + 5) {
            View view = inflater.inflate(R.layout.list_item_sb_s0060_two_depth, null);
            TextView text1 = (TextView) view.findViewById(R.id.text_one);
            text1.setText(list.get(i).category_name);
            text1.setTag(list.get(i));
            text1.setOnClickListener(categoryClickListener);
            if (list.get(i).category_id.equals(categoryId)) {
                text1.setTypeface(text1.getTypeface(), Typeface.BOLD);
                text1.setTextColor(Color.parseColor("#E71A45"));
                text1.setBackgroundResource(R.drawable.new_border_under_line_red_1dp);
                text1.setTextSize(14);
                text1.setContentDescription("선택됨," + text1.getText() + ",버튼");
            } else {
                text1.setTypeface(text1.getTypeface(), Typeface.NORMAL);
                text1.setTextColor(Color.parseColor("#666666"));
                text1.setContentDescription("선택안됨" + text1.getText() + ",버튼");
                text1.setTextSize(13);
                text1.setBackgroundColor(Color.parseColor("#00000000"));
            }
            if ((i + 1) < categoryList.size()) {
                TextView text2 = (TextView) view.findViewById(R.id.text_two);
                text2.setVisibility(View.VISIBLE);
                text2.setText(list.get(i + 1).category_name);
                text2.setTag(list.get(i + 1));
                text2.setOnClickListener(categoryClickListener);
                if (list.get(i + 1).category_id.equals(categoryId)) {
                    text2.setTypeface(text2.getTypeface(), Typeface.BOLD);
                    text2.setTextColor(Color.parseColor("#E71A45"));
                    text2.setTextSize(14);
                    text2.setContentDescription("선택됨," + text2.getText() + ",버튼");
                    text2.setBackgroundResource(R.drawable.new_border_under_line_red_1dp);
                } else {
                    text2.setTypeface(text2.getTypeface(), Typeface.NORMAL);
                    text2.setTextColor(Color.parseColor("#666666"));
                    text2.setContentDescription("선택안됨" + text2.getText() + ",버튼");
                    text2.setTextSize(13);
                    text2.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
            if ((i + 2) < categoryList.size()) {
                TextView text3 = (TextView) view.findViewById(R.id.text_three);
                text3.setVisibility(View.VISIBLE);
                text3.setText(list.get(i + 2).category_name);
                text3.setTag(list.get(i + 2));
                text3.setOnClickListener(categoryClickListener);
                if (list.get(i + 2).category_id.equals(categoryId)) {
                    text3.setTypeface(text3.getTypeface(), Typeface.BOLD);
                    text3.setTextColor(Color.parseColor("#E71A45"));
                    text3.setTextSize(14);
                    text3.setContentDescription("선택됨," + text3.getText() + ",버튼");
                    text3.setBackgroundResource(R.drawable.new_border_under_line_red_1dp);
                } else {
                    text3.setTypeface(text3.getTypeface(), Typeface.NORMAL);
                    text3.setTextColor(Color.parseColor("#666666"));
                    text3.setContentDescription("선택안됨" + text3.getText() + ",버튼");
                    text3.setTextSize(13);
                    text3.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
            if ((i + 3) < categoryList.size()) {
                TextView text4 = (TextView) view.findViewById(R.id.text_four);
                text4.setVisibility(View.VISIBLE);
                text4.setText(list.get(i + 3).category_name);
                text4.setTag(list.get(i + 3));
                text4.setOnClickListener(categoryClickListener);
                if (list.get(i + 3).category_id.equals(categoryId)) {
                    text4.setTypeface(text4.getTypeface(), Typeface.BOLD);
                    text4.setTextColor(Color.parseColor("#E71A45"));
                    text4.setTextSize(14);
                    text4.setContentDescription("선택됨," + text4.getText() + ",버튼");
                    text4.setBackgroundResource(R.drawable.new_border_under_line_red_1dp);
                } else {
                    text4.setTypeface(text4.getTypeface(), Typeface.NORMAL);
                    text4.setTextColor(Color.parseColor("#666666"));
                    text4.setTextSize(13);
                    text4.setContentDescription("선택안됨" + text4.getText() + ",버튼");
                    text4.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
            if ((i + 4) < categoryList.size()) {
                TextView text5 = (TextView) view.findViewById(R.id.text_five);
                text5.setVisibility(View.VISIBLE);
                text5.setText(list.get(i + 4).category_name);
                text5.setTag(list.get(i + 4));
                text5.setOnClickListener(categoryClickListener);
                if (list.get(i + 4).category_id.equals(categoryId)) {
                    text5.setTypeface(text5.getTypeface(), Typeface.BOLD);
                    text5.setTextColor(Color.parseColor("#E71A45"));
                    text5.setTextSize(14);
                    text5.setContentDescription("선택됨," + text5.getText() + ",버튼");
                    text5.setBackgroundResource(R.drawable.new_border_under_line_red_1dp);
                } else {
                    text5.setTypeface(text5.getTypeface(), Typeface.NORMAL);
                    text5.setTextColor(Color.parseColor("#666666"));
                    text5.setTextSize(13);
                    text5.setContentDescription("선택안됨" + text5.getText() + ",버튼");
                    text5.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }

            // Makes each grid row reachable by accessibility services on API 16 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            binding.lyCategoryTwoExpend.addView(view);
        }

        if (couponType == COUPON_TYPE_MY) {
            binding.lyCategoryOne.setVisibility(View.GONE);
        } else {
            binding.lyCategoryOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a huge count and maps each position back into the ad list with modulo adCount, so
     * the pager appears to loop. Each page is inflated fresh and added to binding.adCupon.
     */
    private class AdPagerAdapter extends PagerAdapter {
        private List<CouponDao> adCoupons = null;

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == (View) obj;
        }

        /**
         * Updates the first ad whose id matches, then calls notifyDataSetChanged; with
         * getItemPosition returning POSITION_NONE, the pager recreates its live pages so the star
         * icons are redrawn. A coupon that is not among the ads changes nothing.
         */
        public void updateMyCouponState(String coupon_id, String my_coupon_yn) {
            CouponDao dao = null;
            if (adCoupons != null) {
                for (CouponDao ad : adCoupons) {
                    if (ad.coupon_id.equals(coupon_id)) {
                        dao = ad;
                        break;
                    }
                }
            }

            if (dao != null) {
                dao.my_coupon_yn = my_coupon_yn;
                notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            position = position % adCount;
            CouponDao dao = adCoupons.get(position);
            dao.seq = position;
            dao.issue_type = "A";
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.list_item_sb_s0060_ad_coupon, null);
            SB_Util.setGlobalFont(context, (ViewGroup) v);
            ImageView adImage = (ImageView) v.findViewById(R.id.iv_ad_cupon);
            ImageView couponButton = (ImageView) v.findViewById(R.id.btn_ad_cupon);

            v.setTag(dao);
            couponButton.setTag(dao);

            v.setOnClickListener(adClickListener);
            couponButton.setOnClickListener(couponButtonClickListener);

            if (dao.my_coupon_yn.equalsIgnoreCase("Y")) {
                couponButton.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                couponButton.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                couponButton.setSelected(true);
            } else {
                couponButton.setImageResource(R.drawable.icon_e_coupon_default_40x40);
                couponButton.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                couponButton.setSelected(false);
            }

            Glide.with(SB_S0060_CouponPage.this).load(dao.ad_img_path).into(adImage);

            adImage.setContentDescription(dao.coupon_name);
            v.setContentDescription(dao.coupon_name);
            binding.adCupon.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            binding.adCupon.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild every page that is alive.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;    //포지션에 구애받지 않도록 고정함.
        }

        /**
         * Example: with 3 ads, start 3000 and the arrows stepping one page, the user can move
         * thousands of pages either way before reaching the ends of this range.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }


    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        // Turns the raw position into a one-based page label. Example with 3 ads: position 2999
        // gives 2, so the label reads "3 / 3".
        @Override
        public void onPageSelected(int i) {
            i = i % adCount;
            binding.tvAdPage.setText((i + 1) + " / " + adCount);
            binding.tvAdPage.setContentDescription("총" + adCount + " 쿠폰중에 " + (i + 1) + "쿠폰");
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * A grid tap stores the tapped category, clears showCategoryList, restyles the strip after
     * layout and scrolls it to the matching title. It then reloads the list for the category or
     * place tab and closes the panel. The search over categoryList finds the index used for the
     * scroll.
     */
    private OnClickListener categoryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CouponCategoryDao dao = (CouponCategoryDao) v.getTag();

            showCategoryList = false;
            categoryId = dao.category_id;
            int selectedPosition = -1;
            for (int i = 0; i < categoryList.size(); i++) {
                if (dao.category_id.equals(categoryList.get(i).category_id)) {
                    selectedPosition = i;
                    break;
                }
            }

            if (selectedPosition >= 0) {
                final int index = selectedPosition;
                binding.svCategoryOne.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < binding.lyCategoryOneTitle.getChildCount(); i++) {
                            RelativeLayout ly = (RelativeLayout) binding.lyCategoryOneTitle.getChildAt(i);
                            TextView tv = (TextView) ly.findViewById(R.id.text);
                            CouponCategoryDao dao = (CouponCategoryDao) ly.getTag();
                            if (!categoryId.equals(dao.category_id)) {
                                tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
                                tv.setTextColor(Color.parseColor("#666666"));
                                tv.setTextSize(13);
                                tv.setContentDescription("선택안됨" + tv.getText() + ",버튼");
                            } else {
                                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                                tv.setTextColor(Color.parseColor("#E71A45"));
                                tv.setTextSize(14);
                                tv.setContentDescription("선택됨," + tv.getText() + ",버튼");
                            }
                        }
                        int targetX = binding.lyCategoryOneTitle.getChildAt(index).getLeft();
                        binding.svCategoryOne.smoothScrollTo(targetX, 0);
                    }
                });
            }

            if (couponType == COUPON_TYPE_CATEGORY) {
                networkManager.requestGetCateCouponList(SB_S0060_CouponPage.this, custCode, categoryId, TelephoneUtils.getMdn(context));
                showLoading();
            } else if (couponType == COUPON_TYPE_PLACE) {
                LatLng position = binding.couponMap.getCurrentPosition();
                networkManager.requestGetPlaceCouponList(SB_S0060_CouponPage.this, custCode, categoryId, String.valueOf(position.latitude), String.valueOf(position.longitude), TelephoneUtils.getMdn(context));
                showLoading();
            }
            setCategoryPanelVisible(false);
        }
    };

    /**
     * An ad whose coupon_type is "O" is logged with source "AD" and opened as a link; any other
     * type opens the detail page with begin type "AD" and the current categoryId.
     */
    OnClickListener adClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CouponDao dao = (CouponDao) v.getTag();
            if (dao != null) {
                if (dao.coupon_type.equalsIgnoreCase("O")) {
                    networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "AD", dao.coupon_id, TelephoneUtils.getMdn(context));
                    openCouponLink(dao.type_link_url);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                    bundle.putString("BUNDLE_KEY_COUPON_ID", dao.coupon_id);
                    bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "AD");
                    show(SB_S0061_CouponDetailPage.class, bundle);
                }
            }
        }
    };

    /**
     * issue_type is stamped by the renderers: "A" on ad pages, "B" on banners, "C" on category
     * rows and "P" on the place card. Only "B" and "C" send the current categoryId with an add
     * request. A selected button sends a delete with "N", an unselected one sends an add. The
     * local categoryId shadows the field.
     */
    OnClickListener couponButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CouponDao dao = (CouponDao) v.getTag();
            String type = dao.issue_type;
            String couponId = dao.coupon_id;
            String categoryId = "";

            if (type.equalsIgnoreCase("B") || type.equalsIgnoreCase("C")) {
                categoryId = SB_S0060_CouponPage.this.categoryId;
            }

            selectedCouponButton = (ImageView) v;
            selectedCouponButton.setTag(dao);
            if (v.isSelected()) {
                networkManager.requestDelMyCoupon(SB_S0060_CouponPage.this, custCode, couponId, "N");
            } else {
                networkManager.requestAddMyCoupon(SB_S0060_CouponPage.this, custCode, couponId, type, categoryId);
            }
            showLoading();
        }
    };

    /**
     * Fills one of the two place cards. A coupon_mark_yn of "N" fills placeCouponRg, whose click
     * opens an encrypted store link. Any other value fills placeCoupon with the same expiry and
     * star handling as the list rows. The other card is hidden in both cases.
     */
    public void setCouponList(CouponDao dao) {
        long passDate = 0L;

        if ("N".equalsIgnoreCase(dao.coupon_mark_yn)) {
            ImageView ivCoupon = (ImageView) binding.placeCouponRg.findViewById(R.id.iv_cupon_thumb);
            TextView tvBrand = (TextView) binding.placeCouponRg.findViewById(R.id.tv_brand);
            TextView tvDesc = (TextView) binding.placeCouponRg.findViewById(R.id.tv_desc);
            TextView tvTel = (TextView) binding.placeCouponRg.findViewById(R.id.tv_tel);
            TextView tvSec = (TextView) binding.placeCouponRg.findViewById(R.id.tv_sectors);

            dao.issue_type = "P";
            binding.placeCouponRg.setTag(dao);

            Glide.with(this).load(dao.thumb_img_path).into(ivCoupon);
            tvBrand.setText(dao.company_name);
            tvTel.setText(dao.tel_no);
            tvDesc.setText(dao.discount_desc);
            tvSec.setText(dao.company_desc);
            tvBrand.setTextColor(Color.parseColor("#FF5A20"));
            tvDesc.setTextColor(Color.parseColor("#222222"));

            binding.placeCouponRg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponDao data = (CouponDao) v.getTag();
                    // Nothing opens without member data, with an empty customer code, without
                    // tagged data, or when the store code is empty.
                    if (dataManager == null || dataManager.getMemberDao() == null) {
                        return;
                    } else if (dataManager.getMemberDao().cust_code.isEmpty()) {
                        return;
                    } else if (data != null) {
                        if (data.store_code.isEmpty())
                            return;
                    } else {
                        return;
                    }

                    try {
                        // The key comes from KeyStoreHelper; an empty key means no link. The store
                        // and customer codes are placed in a query string, encrypted with
                        // SeedCipher under that key, URL-encoded as UTF-8 and appended to
                        // type_link_url. Exceptions are printed and nothing opens.
                        String key = KeyStoreHelper.getSMMSecretKey(context);
                        if (TextUtils.isEmpty(key))
                            return;

                        String json = String.format("platform_code=BL&store_code=%s&cust_code=%s"
                                , data.store_code, dataManager.getMemberDao().cust_code);

                        String encryped = new SeedCipher().encrypt(json, key);
                        String encodeURL = URLEncoder.encode(encryped, "UTF-8");
                        openCouponLink(data.type_link_url + encodeURL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            binding.placeCoupon.setVisibility(View.GONE);
            binding.placeCouponRg.setVisibility(View.VISIBLE);
            hideLoadingPopup();
        } else {
            long diff = Calendar.getInstance().getTimeInMillis();
            Calendar termCal = Calendar.getInstance();

            ImageView ivCoupon = (ImageView) binding.placeCoupon.findViewById(R.id.iv_cupon_thumb);
            TextView tvBrand = (TextView) binding.placeCoupon.findViewById(R.id.tv_brand);
            TextView tvMagam = (TextView) binding.placeCoupon.findViewById(R.id.iv_coupon_magam);
            TextView tvDesc = (TextView) binding.placeCoupon.findViewById(R.id.tv_desc);
            TextView tvDate = (TextView) binding.placeCoupon.findViewById(R.id.tv_date);
            TextView tvDDay = (TextView) binding.placeCoupon.findViewById(R.id.tv_d_day);
            View dateDivider = binding.placeCoupon.findViewById(R.id.tv_date_divider);
            ImageView ivButton = (ImageView) binding.placeCoupon.findViewById(R.id.btn_cate_cupon);

            dao.issue_type = "P";
            binding.placeCoupon.setTag(dao);
            ivButton.setTag(dao);

            Glide.with(this).load(dao.thumb_img_path).into(ivCoupon);
            tvBrand.setText(dao.company_name);
            tvDesc.setText(dao.coupon_name + ", " + dao.discount_desc);
            tvDate.setText(dao.use_end_date + "까지");

            // use_end_date is expected as year, month and day joined by dots. The month is reduced
            // by one because Calendar months start at 0. Fewer than three parts or a non-numeric
            // part throws here, and the exception reaches the catch in onEventFromProtocol.
            String[] termDate = dao.use_end_date.split("\\.");

            termCal.set(Integer.parseInt(termDate[0]), Integer.parseInt(termDate[1]) - 1, Integer.parseInt(termDate[2]));
            // This gives whole days between now and the end date at the same clock time, rounded
            // down. With the end date three days ahead, the difference is
            // 3 × 86,400,000 ms plus the few ms between the two getInstance calls, which gives 3
            // and "D-3". An end date of today gives 0, which still counts as valid.
            passDate = (long) Math.floor((termCal.getTimeInMillis() - diff) / (86400 * 1000.0)); // days left until the end date

            if (passDate >= 0) {
                binding.placeCoupon.setSelected(false);
                ivCoupon.clearColorFilter();
                if (dao.my_coupon_yn.equalsIgnoreCase("Y")) {
                    ivButton.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                    ivButton.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                    ivButton.setSelected(true);
                } else {
                    ivButton.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                    ivButton.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                    ivButton.setSelected(false);
                }
                tvBrand.setTextColor(Color.parseColor("#FF5A20"));
                tvDesc.setTextColor(Color.parseColor("#222222"));

                // From 0 to 7 days left the card shows the D-day label, the divider and the
                // closing marker; an end date 7 days away gives "D-7", and today gives "D-0".
                if (passDate <= 7) {
                    tvDDay.setText("D-" + passDate);
                    tvDDay.setVisibility(View.VISIBLE);
                    dateDivider.setVisibility(View.VISIBLE);
                    tvMagam.setVisibility(View.VISIBLE);
                } else {
                    tvMagam.setVisibility(View.GONE);
                    tvDDay.setVisibility(View.GONE);
                    dateDivider.setVisibility(View.GONE);
                }
            } else {
                // A negative day count means expired: the star shows the expired state, the
                // thumbnail is lightened with grey, the text turns grey, and the card is marked
                // selected.
                ivButton.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                ivButton.setContentDescription("기간만료, My쿠폰");
                ivCoupon.setColorFilter(Color.parseColor("#555555"), PorterDuff.Mode.LIGHTEN);
                dateDivider.setVisibility(View.VISIBLE);
                tvBrand.setTextColor(Color.parseColor("#888888"));
                tvDesc.setTextColor(Color.parseColor("#888888"));
                tvMagam.setVisibility(View.GONE);
                tvDDay.setText("기간만료");
                tvDDay.setVisibility(View.VISIBLE);
                binding.placeCoupon.setSelected(true);
            }
            binding.placeCoupon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponDao data = (CouponDao) v.getTag();
                    if (data != null) {
                        if (data.coupon_type.equalsIgnoreCase("O")) {
                            networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "PL", data.coupon_id, TelephoneUtils.getMdn(context));
                            openCouponLink(data.type_link_url);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                            bundle.putString("BUNDLE_KEY_COUPON_ID", data.coupon_id);
                            bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "PL");
                            show(SB_S0061_CouponDetailPage.class, bundle);
                        }
                    }
                }
            });
            ivButton.setOnClickListener(couponButtonClickListener);

            binding.placeCouponRg.setVisibility(View.GONE);
            binding.placeCoupon.setVisibility(View.VISIBLE);
        }
    } //setCouponList

    /**
     * Clears the container and builds one row per coupon. The My tab uses only the coupons; the
     * category tab also appends the banners in pairs. All rows share one time base taken at the
     * start, so each row is measured against the same moment.
     */
    private void setCouponListItems(ArrayList<CouponDao> list, ArrayList<CouponDao> bannerList) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        long diff, passDate;
        diff = Calendar.getInstance().getTimeInMillis();
        Calendar termCal = Calendar.getInstance();

        binding.lyCouponListContainer.removeAllViews();

        if (couponType == COUPON_TYPE_MY) {
            for (CouponDao dao : list) {
                View v = inflater.inflate(R.layout.list_item_sb_s0060_my_coupon, null);
                ImageView iv_cupon_thumb = (ImageView) v.findViewById(R.id.iv_cupon_thumb);
                TextView iv_coupon_magam = (TextView) v.findViewById(R.id.iv_coupon_magam);
                TextView tv_brand = (TextView) v.findViewById(R.id.tv_brand);
                TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
                TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
                TextView tv_d_day = (TextView) v.findViewById(R.id.tv_d_day);
                View tv_date_divider = v.findViewById(R.id.tv_date_divider);
                ImageView btn_cate_cupon = (ImageView) v.findViewById(R.id.btn_cate_cupon);

                v.setTag(dao);

                Glide.with(this).load(dao.thumb_img_path).into(iv_cupon_thumb);
                tv_brand.setText(dao.company_name);
                tv_desc.setText(dao.coupon_name + ", " + dao.discount_desc);
                tv_date.setText(dao.use_end_date + "까지");

                String[] termDate = dao.use_end_date.split("\\.");

                termCal.set(Integer.parseInt(termDate[0]), Integer.parseInt(termDate[1]) - 1, Integer.parseInt(termDate[2]));
                passDate = (long) Math.floor((termCal.getTimeInMillis() - diff) / (86400 * 1000.0)); // days left until the end date

                // Every coupon in the My list is shown with an active, selected star, so tapping
                // it sends a delete. Expired rows get no star listener, and the row itself is
                // marked selected.
                if (passDate >= 0) {
                    v.setSelected(false);
                    btn_cate_cupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                    btn_cate_cupon.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                    btn_cate_cupon.setTag(dao);
                    btn_cate_cupon.setSelected(true);
                    btn_cate_cupon.setOnClickListener(couponButtonClickListener);

                    tv_brand.setTextColor(Color.parseColor("#FF5A20"));
                    tv_desc.setTextColor(Color.parseColor("#222222"));


                    if (passDate <= 7) {
                        tv_d_day.setText("D-" + passDate);
                        iv_coupon_magam.setVisibility(View.VISIBLE);
                        tv_date_divider.setVisibility(View.VISIBLE);
                    } else {
                        tv_d_day.setVisibility(View.GONE);
                        tv_date_divider.setVisibility(View.GONE);
                        iv_coupon_magam.setVisibility(View.GONE);
                    }
                } else {
                    btn_cate_cupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                    btn_cate_cupon.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                    iv_cupon_thumb.setColorFilter(Color.parseColor("#555555"), PorterDuff.Mode.LIGHTEN);
                    tv_date_divider.setVisibility(View.VISIBLE);
                    tv_brand.setTextColor(Color.parseColor("#888888"));
                    tv_desc.setTextColor(Color.parseColor("#888888"));
                    iv_coupon_magam.setVisibility(View.GONE);
                    tv_d_day.setText("기간만료");
                    v.setSelected(true);
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponDao dao = (CouponDao) v.getTag();

                        // A selected row, meaning an expired one, asks to delete the coupon
                        // instead of opening it. Other rows open a link for coupon_type "O",
                        // logged with source "MY", or the detail page otherwise.
                        if (v.isSelected()) {
                            confirmDeleteCoupon(dao.coupon_id);
                        } else {
                            if (dao != null) {
                                if (dao.coupon_type.equalsIgnoreCase("O")) {
                                    networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "MY", dao.coupon_id, TelephoneUtils.getMdn(context));
                                    openCouponLink(dao.type_link_url);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                                    bundle.putString("BUNDLE_KEY_COUPON_ID", dao.coupon_id);
                                    bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "MY");
                                    show(SB_S0061_CouponDetailPage.class, bundle);
                                }
                            }
                        }
                    }
                });
                binding.lyCouponListContainer.addView(v);
            }
            binding.lyCouponListContainer.setVisibility(View.VISIBLE);
            binding.lyNoMyCoupon.setVisibility(View.GONE);
            binding.lyCouponListContainer.invalidate();
        } else if (couponType == COUPON_TYPE_CATEGORY) {
            for (CouponDao dao : list) {
                View v = inflater.inflate(R.layout.list_item_sb_s0060_my_coupon, null);
                ImageView iv_cupon_thumb = (ImageView) v.findViewById(R.id.iv_cupon_thumb);
                TextView iv_coupon_magam = (TextView) v.findViewById(R.id.iv_coupon_magam);
                TextView tv_brand = (TextView) v.findViewById(R.id.tv_brand);
                TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
                TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
                TextView tv_d_day = (TextView) v.findViewById(R.id.tv_d_day);
                View tv_date_divider = v.findViewById(R.id.tv_date_divider);
                ImageView btn_cate_cupon = (ImageView) v.findViewById(R.id.btn_cate_cupon);
                String brand = "";
                String desc = "";
                String date = "";
                dao.issue_type = "C";
                v.setTag(dao);
                v.setContentDescription("버튼");
                btn_cate_cupon.setTag(dao);

                brand = dao.company_name;
                desc = dao.coupon_name + ", " + dao.discount_desc;
                date = dao.use_end_date + "까지";

                btn_cate_cupon.setOnClickListener(couponButtonClickListener);

                Glide.with(this).load(dao.thumb_img_path).into(iv_cupon_thumb);
                tv_brand.setText(brand);
                tv_desc.setText(desc);
                tv_date.setText(date);

                String[] termDate = dao.use_end_date.split("\\.");

                termCal.set(Integer.parseInt(termDate[0]), Integer.parseInt(termDate[1]) - 1, Integer.parseInt(termDate[2]));
                passDate = (long) Math.floor((termCal.getTimeInMillis() - diff) / (86400 * 1000.0)); // days left until the end date

                // Unlike the My tab, the star here reflects my_coupon_yn, so tapping it adds or
                // deletes.
                if (passDate >= 0) {
                    v.setSelected(false);
                    if (dao.my_coupon_yn.equalsIgnoreCase("Y")) {
                        btn_cate_cupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                        btn_cate_cupon.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                        btn_cate_cupon.setSelected(true);
                    } else {
                        btn_cate_cupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                        btn_cate_cupon.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                        btn_cate_cupon.setSelected(false);
                    }

                    tv_brand.setTextColor(Color.parseColor("#FF5A20"));
                    tv_desc.setTextColor(Color.parseColor("#222222"));


                    if (passDate <= 7) {
                        // The D-day text is also appended to date, which feeds the spoken
                        // description of the row.
                        date += " D-" + passDate;
                        tv_d_day.setText("D-" + passDate);
                        iv_coupon_magam.setVisibility(View.VISIBLE);
                        tv_date_divider.setVisibility(View.VISIBLE);
                    } else {
                        tv_d_day.setVisibility(View.GONE);
                        tv_date_divider.setVisibility(View.GONE);
                        iv_coupon_magam.setVisibility(View.GONE);
                    }
                } else {
                    btn_cate_cupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                    btn_cate_cupon.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                    iv_cupon_thumb.setColorFilter(Color.parseColor("#555555"), PorterDuff.Mode.LIGHTEN);
                    tv_date_divider.setVisibility(View.VISIBLE);
                    tv_brand.setTextColor(Color.parseColor("#888888"));
                    tv_desc.setTextColor(Color.parseColor("#888888"));
                    tv_d_day.setText("기간만료");
                    v.setSelected(true);
                }

                // The values are copied into final locals so the description set after addView
                // uses this row's text.
                final String finalDesc = desc;
                final String finalBrand = brand;
                final String finalDate = date;

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        CouponDao dao = (CouponDao) v.getTag();
                        if (dao != null) {
                            if (dao.coupon_type.equalsIgnoreCase("O")) {
                                // With TalkBack running, an external link first needs a yes in a
                                // dialog. The "CT" log request is sent once the tap is handled,
                                // whichever answer is given.
                                if (AccessibilityUtil.isTalkbackRunning(context)) {
                                    CommonAlertDialog.showOkCancelDialog(context, context.getString(R.string.desc_external_bro_dialog_title), context.getString(R.string.desc_external_bro_dialog_content),
                                            context.getString(R.string.sb_common_yes), context.getString(R.string.sb_common_no),
                                            (dialog, which) -> openCouponLink(dao.type_link_url),
                                            (dialog, which) -> dialog.dismiss());
                                } else {
                                    openCouponLink(dao.type_link_url);
                                }
                                networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "CT", dao.coupon_id, TelephoneUtils.getMdn(context));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                                bundle.putString("BUNDLE_KEY_COUPON_ID", dao.coupon_id);
                                bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "CT");
                                show(SB_S0061_CouponDetailPage.class, bundle);
                            }
                        }
                    }
                });

                binding.lyCouponListContainer.addView(v);

                v.setContentDescription(", " + finalBrand + ", " + finalDesc + ", " + finalDate + ", 버튼");
            }
            // With TalkBack running the list is pushed down 50 dp; these params replace the
            // container's layout params each time the category list is drawn.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (AccessibilityUtil.isTalkbackRunning(context)) {
                lp.setMargins(0, TBUtil.dpToPixel(context, 50), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            binding.lyCouponListContainer.setLayoutParams(lp);
            // Banners are laid out two per row. With 5 banners rows start at 0, 2 and 4, and the
            // last row fills only the first slot while the second stays in its layout default.
            for (int i = 0; i < bannerList.size(); i = i + 2) {
                View view = inflater.inflate(R.layout.list_item_sb_s0060_banner_coupon, null);
                RelativeLayout ly_banner_one = (RelativeLayout) view.findViewById(R.id.ly_banner_one);
                ImageView iv_banner_one = (ImageView) view.findViewById(R.id.iv_banner_one);
                ImageView btn_banner_one_cupon = (ImageView) view.findViewById(R.id.btn_banner_one_cupon);
                RelativeLayout ly_banner_two = (RelativeLayout) view.findViewById(R.id.ly_banner_two);
                ImageView iv_banner_two = (ImageView) view.findViewById(R.id.iv_banner_two);
                ImageView btn_banner_two_cupon = (ImageView) view.findViewById(R.id.btn_banner_two_cupon);


                CouponDao dao = bannerList.get(i);
                dao.issue_type = "B";
                ly_banner_one.setTag(dao);
                btn_banner_one_cupon.setTag(dao);
                // One fit-center option is shared by both banner images in the row.
                RequestOptions option = new RequestOptions();
                option.optionalFitCenter();
                Glide.with(this).load(dao.banner_img_path).apply(option).into(iv_banner_one);
                ly_banner_one.setContentDescription(dao.coupon_name + "쿠폰" + ", 버튼");

                if (dao.my_coupon_yn.equalsIgnoreCase("Y")) {
                    btn_banner_one_cupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                    btn_banner_one_cupon.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                    btn_banner_one_cupon.setSelected(true);
                } else {
                    btn_banner_one_cupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                    btn_banner_one_cupon.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                    btn_banner_one_cupon.setSelected(false);
                }

                ly_banner_one.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponDao dao = (CouponDao) v.getTag();
                        if (dao != null) {
                            if (dao.coupon_type.equalsIgnoreCase("O")) {
                                networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "CT", dao.coupon_id, TelephoneUtils.getMdn(context));
                                if (AccessibilityUtil.isTalkbackRunning(context)) {
                                    CommonAlertDialog.showOkCancelDialog(context, context.getString(R.string.desc_external_bro_dialog_title), context.getString(R.string.desc_external_bro_dialog_content),
                                            context.getString(R.string.sb_common_yes), context.getString(R.string.sb_common_no),
                                            (dialog, which) -> openCouponLink(dao.type_link_url),
                                            (dialog, which) -> dialog.dismiss());
                                } else {
                                    openCouponLink(dao.type_link_url);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                                bundle.putString("BUNDLE_KEY_COUPON_ID", dao.coupon_id);
                                bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "CT");
                                show(SB_S0061_CouponDetailPage.class, bundle);
                            }
                        }
                    }
                });
                btn_banner_one_cupon.setOnClickListener(couponButtonClickListener);

                if ((i + 1) < bannerList.size()) {

                    ly_banner_two.setVisibility(View.VISIBLE);

                    dao = bannerList.get(i + 1);
                    dao.issue_type = "B";
                    ly_banner_two.setTag(dao);
                    btn_banner_two_cupon.setTag(dao);
                    Glide.with(this).load(dao.banner_img_path).apply(option).into(iv_banner_two);
                    ly_banner_two.setContentDescription(dao.coupon_name + "쿠폰");
                    if (dao.my_coupon_yn.equalsIgnoreCase("Y")) {
                        btn_banner_two_cupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
                        btn_banner_two_cupon.setContentDescription("선택됨," + dao.coupon_name + "쿠폰");
                        btn_banner_two_cupon.setSelected(true);

                    } else {
                        btn_banner_two_cupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
                        btn_banner_two_cupon.setContentDescription("선택안됨 " + dao.coupon_name + "쿠폰");
                        btn_banner_two_cupon.setSelected(false);
                    }

                    ly_banner_two.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CouponDao dao = (CouponDao) v.getTag();
                            if (dao != null) {
                                if (dao.coupon_type.equalsIgnoreCase("O")) {
                                    networkManager.requestAddCouponLog(SB_S0060_CouponPage.this, dataManager.getMemberDao().cust_code, "CT", dao.coupon_id, TelephoneUtils.getMdn(context));
                                    openCouponLink(dao.type_link_url);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
                                    bundle.putString("BUNDLE_KEY_COUPON_ID", dao.coupon_id);
                                    bundle.putString("BUNDLE_KEY_BEGIN_TYPE", "CT");
                                    show(SB_S0061_CouponDetailPage.class, bundle);
                                }
                            }
                        }
                    });
                    btn_banner_two_cupon.setOnClickListener(couponButtonClickListener);
                }
                binding.lyCouponListContainer.addView(view);
            }
            binding.lyCouponListContainer.setVisibility(View.VISIBLE);
            binding.lyNoMyCoupon.setVisibility(View.GONE);
            binding.lyCouponListContainer.invalidate();
        }
    }

    //마이모집 쿠폰 삭제
    private void confirmDeleteCoupon(final String couponId) {
        final boolean[] boxChecked = {false};
        View checkBoxView = View.inflate(this, R.layout.dialog_checkbox, null);
        final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boxChecked[0] = isChecked;
            }
        });
        checkBox.setText(getString(R.string.sb_s0060_dialog_delete_checkbox_text));
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setTitle("알림");
        alert_confirm.setMessage(getString(R.string.sb_s0060_dialog_delete_text)).setView(checkBoxView).setCancelable(false).setPositiveButton("확인하기",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        deleteOldCoupon = true;
                        networkManager.requestDelMyCoupon(SB_S0060_CouponPage.this, custCode, couponId, boxChecked[0] ? "Y" : "N");
                        showLoading();
                        dialog.dismiss();
                    }
                }).setNegativeButton("취소하기",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Back first closes the consent panel, then the coupon message; only when neither is showing
     * does it leave the page.
     */
    @Override
    public void onBackPressed() {
        if (binding.agreeRoot.getVisibility() == View.VISIBLE) {
            binding.agreeRoot.setVisibility(View.GONE);
        } else if (binding.lyMsgRoot.getVisibility() == View.VISIBLE) {
            binding.lyMsgRoot.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On API 23 and later the map is shown only when both permissions checked by
     * hasStoragePermissions are granted; otherwise nothing happens and no permission is requested
     * here. Older versions show it at once.
     */
    private void showMapIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CLOG.debug(">> checkPermission() : " + hasStoragePermissions());
            if (hasStoragePermissions()) {
                showMapContainer(true);
            }
        } else {
            showMapContainer(true);
        }
    }


    @TargetApi(23)
    private boolean hasStoragePermissions() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for write access with request code 3, which onRequestPermissionsResult handles; if it
     * is already granted the map is shown directly.
     */
    @TargetApi(23)
    private void requestStoragePermission() {
        CLOG.debug(">> requestPermission()");
        CLOG.debug(">> requestPermissionYn:" + Page.requestPermissionYn);
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        } else showMapContainer(true);
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are ignored outside the place tab. skipPermissionResult is set on every
        // onResume and cleared on onPause, so a result arriving while the page stays resumed is
        // dropped and the flag is cleared.
        if (couponType != COUPON_TYPE_PLACE) return;
        if (skipPermissionResult) {
            skipPermissionResult = false;
            return;
        }
        CLOG.debug(">> onRequestPermissionsResult");
        CLOG.debug(">> requestCode" + requestCode);
        // Code 1: a single grant goes on to ask for storage. A denial without a rationale marks
        // permissionDenied and shows the map container first, and storage is requested either way.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            permissionDenied = true;
                            showMapContainer(false);
                        }
                        requestStoragePermission();
                    }
                }
                break;
            // Code 3: a single grant shows the map. A denial without a rationale also marks
            // permissionDenied, so showMapContainer opens the app settings screen.
            case 3:
                if (grantResults.length > 0) {
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showMapContainer(true);
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissionDenied = true;
                            showMapContainer(false);
                            break;
                        }
                        showMapContainer(false);
                    }
                }
                break;
        }
    }

    /**
     * On API 23 and later, once permissionDenied is set, each call opens this app's details screen
     * in system settings before the map container is made visible.
     */
    private void showMapContainer(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionDenied) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + context.getPackageName()));

                context.startActivity(intent);
            }
        }
        boolean mapPassed = locationAgreedAll && placeMode;

        binding.lyCouponMapContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the start event to the map view so it follows the page's lifecycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        binding.couponMap.onStartMapView();
    }

    /**
     * Re-fetches the singletons, schedules the delayed reload, and sets the flag that makes
     * onRequestPermissionsResult drop one result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkManager = SB_NetworkManager.getInstance(context);
        dataManager = SB_DataManager.getInstance(context);
        prefManager = SB_SharedPrefManager.getInstance(context);

        delayedStart(1000);
        skipPermissionResult = true;
    }

    /**
     * The worker thread only posts; the Handler was created on the calling main thread, so the
     * inner runnable runs there after delay ms. It reloads ads, reloads the My list when that tab
     * is open, restores the tab highlight, and reapplies the category panel state. Any exception
     * clears the loading indicator.
     */
    public void delayedStart(final int delay) {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                networkManager.requestGetAdCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
                                setTopMenuSelected(COUPON_TYPE_NONE);
                                binding.btnTopMy.setContentDescription("선택안됨, My쿠폰,버튼");
                                binding.btnTopCategory.setContentDescription("선택안됨, 카테고리,버튼");
                                switch (couponType) {
                                    case COUPON_TYPE_MY:
                                        networkManager.requestGetMyCouponList(SB_S0060_CouponPage.this, custCode, TelephoneUtils.getMdn(context));
                                        binding.scrollview.setScrollingEnabled(true);

                                        setTopMenuSelected(COUPON_TYPE_MY);
                                        binding.btnTopMy.setContentDescription("선택됨, My쿠폰,버튼");
                                        break;
                                    case COUPON_TYPE_CATEGORY:
                                        setTopMenuSelected(COUPON_TYPE_CATEGORY);
                                        binding.scrollview.setScrollingEnabled(true);
                                        binding.scrollview.setNestedScrollingEnabled(true);
                                        showCategoryList = true;

                                        binding.btnTopCategory.setContentDescription("선택됨, 카테고리,버튼");
                                        break;
                                }
                                if (binding.lyCategoryTwo.getVisibility() == View.VISIBLE) {
                                    setCategoryPanelVisible(true);
                                } else {
                                    setCategoryPanelVisible(false);
                                }
                            } catch (Exception e) {
                                dismissLoading();
                            }
                        }
                    }, delay);
                } catch (Exception e) {
                    dismissLoading();
                }
            }
        };
        Thread workerThread = new Thread(runnable);
        workerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        skipPermissionResult = false;
        // The ad reload on resume starts a new timer.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        // Also removes any slide that was already posted but has not run yet.
        uiHandler.removeCallbacks(adSlideRunnable);
    }

    /**
     * A marker tap requests that marker's coupon when no card is showing, and hides the cards when
     * one is. Returning false keeps the map's own marker handling. Any camera movement also hides
     * an open card.
     */
    private void setupCouponMap() {
        binding.couponMap.setLocationMarker(placeCouponList, new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!binding.placeCoupon.isShown() && !binding.placeCouponRg.isShown()) {
                    CouponDao dao = (CouponDao) marker.getTag();
                    networkManager.requestGetPlaceCouponInfo(SB_S0060_CouponPage.this, custCode, dao.coupon_id, dao.place_seq);
                } else {
                    binding.placeCoupon.setVisibility(View.GONE);
                    binding.placeCouponRg.setVisibility(View.GONE);
                }
                return false;
            }
        });

        binding.couponMap.getCameraMoveStart(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                if (binding.placeCoupon.isShown() || binding.placeCouponRg.isShown()) {
                    binding.placeCoupon.setVisibility(View.GONE);
                    binding.placeCouponRg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opening the panel hides the strip, shows the grid, and blocks page scrolling and the to-top
     * button. Closing restores them, except that scrolling stays off on the place tab. With
     * TalkBack running, the change is announced 500 ms later; the close announcement happens only
     * if the panel was open.
     */
    private void setCategoryPanelVisible(Boolean flag) {
        if (flag) {
            binding.lyCategoryOne.setVisibility(View.GONE);
            binding.lyCategoryTwo.setVisibility(View.VISIBLE);
            binding.lyCategoryTwoExpend.setVisibility(View.VISIBLE);
            binding.scrollview.setScrollingEnabled(false);
            binding.btnTop.setClickable(false);
            binding.btnTop.setEnabled(false);
            //카테고리 펼쳐질대 스크롤 막음

            if (AccessibilityUtil.isTalkbackRunning(context)) {
                binding.lyCategoryTwoExpend.postDelayed(this::announceCategoryExpanded, 500);
            }
        } else {
            if (binding.lyCategoryTwo.getVisibility() == View.VISIBLE) {
                if (AccessibilityUtil.isTalkbackRunning(context)) {
                    binding.btnCategoryExpend.postDelayed(this::announceCategoryCollapsed, 500);
                }
            }
            binding.lyCategoryOne.setVisibility(View.VISIBLE);
            binding.lyCategoryTwo.setVisibility(View.GONE);
            binding.lyCategoryTwoExpend.setVisibility(View.GONE);
            binding.scrollview.setScrollingEnabled(true);
            if (couponType == COUPON_TYPE_PLACE) {
                binding.scrollview.setScrollingEnabled(false);
            }
            binding.btnTop.setClickable(true);
            binding.btnTop.setEnabled(true);
        }
    }

    /**
     * Makes the grid focusable for accessibility, sends a focus event and sets its spoken label.
     */
    private void announceCategoryExpanded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binding.lyCategoryTwoExpend.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.lyCategoryTwoExpend.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            binding.lyCategoryTwoExpend.setContentDescription("확장됨");
        }
    }

    private void announceCategoryCollapsed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binding.btnCategoryExpend.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.btnCategoryExpend.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            binding.btnCategoryExpend.setContentDescription("축소됨");

            // After 100 ms the collapsed label is replaced by the expand button's usual label.
            binding.btnCategoryExpend.postDelayed(this::setCategoryButtonLabel, 100);
        }
    }

    private void setCategoryButtonLabel() {
        binding.btnCategoryExpend.setContentDescription("카테고리 펼치기,버튼");
    }

    /**
     * Only logs the result and the isAgreeShow flag; no action follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult requestCode - " + requestCode + " resultCode - " + resultCode + " isAgreeShowCheck - " + isAgreeShow);
    }

    public void initFocus() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                binding.lyMsg.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        };

        // Sends the focus event on lyMsg about one second later, on the main thread.
        binding.lyMsg.postDelayed(runnable, 1000);
    }

    /**
     * An empty message falls back to the generic error text, and a non-empty code is added in
     * brackets, so "Fail" with code "E01" reads "Fail[E01]". Tag -1 routes the confirm button to
     * onEventFromPopup, which closes the page; the popup cannot be cancelled.
     */
    private void showErrorPopup(String errorMsg, String code) {
        try {
            if (TextUtils.isEmpty(errorMsg))
                errorMsg = getString(R.string.sb_error_message);

            if (!TextUtils.isEmpty(code))
                code = "[" + code + "]";
            else
                code = "";

            SB_ButtonPopup mActivityPopup = new SB_ButtonPopup(context, this, -1);

            mActivityPopup.setTitle(getString(R.string.sb_will_title));
            mActivityPopup.setContentText(errorMsg + code);
            mActivityPopup.setButtonText(getString(R.string.sb_common_confirm));
            mActivityPopup.setCancelable(false);
            mActivityPopup.show();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    @Override
    public void onEventFromPopup(String resultCode, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", resultCode);
        CLOG.debug("++ nTag : [%s]", nTag);
        switch (nTag) {
            case -1:
                if (resultCode.equalsIgnoreCase("POPUP_BUTTON_0")) {
                    CLOG.debug("++ 확인버튼");
                    SB_S0060_CouponPage.this.finish();
                }
                break;
            case 0:
                if (resultCode.equals("POPUP_BUTTON_1")) {
                    showLocationNotice();
                }
                break;
        }
    }

    /**
     * Highlights one top button. Only the place type makes the scroll view fill the viewport and
     * hides both place cards.
     */
    public void setTopMenuSelected(int type) {
        switch (type) {
            case COUPON_TYPE_MY:
                binding.btnTopMy.setSelected(true);
                binding.btnTopCategory.setSelected(false);
                binding.btnTopPlace.setSelected(false);
                binding.scrollview.setFillViewport(false);
                break;
            case COUPON_TYPE_CATEGORY:
                binding.btnTopMy.setSelected(false);
                binding.btnTopCategory.setSelected(true);
                binding.btnTopPlace.setSelected(false);
                binding.scrollview.setFillViewport(false);
                break;
            case COUPON_TYPE_PLACE:
                binding.btnTopMy.setSelected(false);
                binding.btnTopCategory.setSelected(false);
                binding.btnTopPlace.setSelected(true);
                binding.scrollview.setFillViewport(true);
                binding.placeCoupon.setVisibility(View.GONE);
                binding.placeCouponRg.setVisibility(View.GONE);
                break;
            case COUPON_TYPE_NONE:
                binding.btnTopMy.setSelected(false);
                binding.btnTopCategory.setSelected(false);
                binding.btnTopPlace.setSelected(false);
                binding.scrollview.setFillViewport(false);
                break;
        }
    }

    /**
     * On API 23 and later, opens the location notice page only while coarse location is not
     * granted; older versions do nothing.
     */
    private void showLocationNotice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, LocationInfoUseNoticePage.class));
            }
    }

}
