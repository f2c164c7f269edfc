/*
 * Lets the user pick exactly four menus, in order, from a list that depends on whether
 * mCompanyClassLetter is "B", and saves the choice as colon-separated menu IDs in shared
 * preferences. initDIYMenuLayout turns the saved string, or the defaults, into ID-to-order maps,
 * marks the matching items and draws them three to a row. Clicks toggle items and renumber the
 * orders, and updateMenuSettingUI then repaints every cell from the item models. The reset buttons
 * restore a map through resetMenuSetting, and saving rewrites mPreSettingMap, the stored string
 * and the activity result. Back press compares the current selection with mPreSettingMap to detect
 * unsaved changes.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.DIYMenu;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  나만의 메뉴 설정 화면<br>
 *  사용자는 총 4개의 메뉴를 선택하여 자신만의 설정 화면을 만들 수 있습니다.<br>
 */
public class TBMenuSetting extends TBBaseActivity implements View.OnClickListener {

    /** 나만의 메뉴설정 결과 Intent에 저장되는 메뉴선택정보  */
    public static final String EXTRA_MENU_LIST   = "extra_menu_list";

    /** 나만의 메뉴 설정 개수 */
    private static final int   MENU_SETTING_COUNT = 4;


    /** '나만의 메뉴' 설정 값 */
    private List<DIYMenuItem> mSelectedList;
    /**
     * Every menu the user may choose, in display order; the item at index k is drawn in row k/3,
     * column k%3. These are the same objects held in mSelectedList, so changing an order here
     * changes it there too.
     */
    private List<DIYMenuItem> mTotalDIYMenuList;
    /**
     * Menu ID to 1-based order taken from the company's DIYMenu default list; never changed after
     * it is built.
     */
    private Map<Integer, Integer> mDefaultSettingMap;
    /**
     * Menu ID to 1-based order of the last saved setting; the reset button restores it, back press
     * compares against it, and saving rebuilds it.
     */
    private Map<Integer, Integer> mPreSettingMap;

    /** '나만의 메뉴' 레이아웃 */
    private LinearLayout mLlDIYMenu;


    /**
     * '나만의 메뉴'설정 모델 아이템 <br>
     */
    class DIYMenuItem implements Comparable<DIYMenuItem> {

        /** 메뉴가 선택 안되어 있을 때 */
        static final int NOT_SELECTED = -1;

        int mMenuId;
        String mMenuName;
        /**
         * 1-based position among the chosen menus, or NOT_SELECTED when the menu is not chosen.
         */
        int mMenuSelectOrder;

        DIYMenuItem(int menuId) {
            this(menuId, NOT_SELECTED);
        }
        DIYMenuItem(int menuId, int menuSelectOrder) {
            this.mMenuId = menuId;
            // Reads mContext from the enclosing activity, so items can only be built once that
            // field is set.
            this.mMenuName = DIYMenu.getMenuName(mContext, mMenuId);
            this.mMenuSelectOrder = menuSelectOrder;
        }

        @Override
        public int compareTo(DIYMenuItem another) {
            // Sorts ascending by select order: orders 3 and 1 give 3 - 1 = 2, so the order-1 item
            // comes first. The values only range from -1 to 4, so the subtraction cannot overflow.
            return (another == null) ? 1 : this.mMenuSelectOrder - another.mMenuSelectOrder;
        }
    }

    private void initDIYMenuLayout() {
        // The company letter chooses both the preference key and the menu lists, so SKB and SKT
        // settings are stored separately.
        boolean isSKB = "B".equals(mCompanyClassLetter);
        String settingValueNow;
        List<Integer> defaultMenuListId;

        if (isSKB) {
            settingValueNow = mSharedPrefManager.getSharedValueByString("skb_diy_menu_list", null);
        }
        else {
            settingValueNow = mSharedPrefManager.getSharedValueByString("skt_diy_menu_list", null);
        }


        // 1.1) 기본 설정 정보 담기
        mDefaultSettingMap = new HashMap<Integer, Integer>();
        defaultMenuListId = isSKB ? DIYMenu.SKB_DEFAULT_MENU_LIST : DIYMenu.SKT_DEFAULT_MENU_LIST;
        for (int i = 0; i < defaultMenuListId.size(); i++) {
            mDefaultSettingMap.put(defaultMenuListId.get(i), i + 1);
        }

        // 1.2) 현재 설정 정보 담기 (== Last Setting)
        mPreSettingMap = new HashMap<Integer, Integer>();
        if (settingValueNow != null) {
            // A saved value such as "0:3:5:7" becomes {0→1, 3→2, 5→3, 7→4}. A repeated ID keeps
            // its later position, which leaves fewer than four entries.
            String settingStrings[] = settingValueNow.split(":");
            for (int i = 0; i < MENU_SETTING_COUNT; i++) {
                try {
                    // Fewer than four parts throws ArrayIndexOutOfBoundsException, and a
                    // non-numeric part throws NumberFormatException. Both are RuntimeExceptions,
                    // so any bad value falls back to the defaults.
                    mPreSettingMap.put(Integer.parseInt(settingStrings[i]), i + 1);
                } catch (RuntimeException e) {
                    // 데이터가 들어오지 않았으면 기본 설정값으로 셋팅
                    e.printStackTrace();
                    // A copy is taken, not a reference, because saveMenuSetting clears
                    // mPreSettingMap; sharing the map would wipe out the defaults.
                    mPreSettingMap = new HashMap<Integer, Integer>(mDefaultSettingMap);
                    break;
                }
            }
        }
        else {
            // 값이 들어오지 않았으면 기본 설정값으로 셋팅
            mPreSettingMap = new HashMap<Integer, Integer>(mDefaultSettingMap);
        }

        // 2. 회사 구분(SKB/SKT)에 따라 '나만의 메뉴' 전체 리스트 생성
        mTotalDIYMenuList = new ArrayList<DIYMenuItem>();

        // The order of these adds fixes each menu's grid cell. A menu ID left out of this list can
        // never be shown or selected.
        if (isSKB) {
            mTotalDIYMenuList.add(new DIYMenuItem(0));
            mTotalDIYMenuList.add(new DIYMenuItem(1));
            mTotalDIYMenuList.add(new DIYMenuItem(2));
            mTotalDIYMenuList.add(new DIYMenuItem(3));
            mTotalDIYMenuList.add(new DIYMenuItem(10));
            mTotalDIYMenuList.add(new DIYMenuItem(5));
            mTotalDIYMenuList.add(new DIYMenuItem(7));
            mTotalDIYMenuList.add(new DIYMenuItem(11));
        }
        else {
            mTotalDIYMenuList.add(new DIYMenuItem(0));
            mTotalDIYMenuList.add(new DIYMenuItem(1));
            mTotalDIYMenuList.add(new DIYMenuItem(2));
            mTotalDIYMenuList.add(new DIYMenuItem(3));
            mTotalDIYMenuList.add(new DIYMenuItem(4));
            mTotalDIYMenuList.add(new DIYMenuItem(5));
            mTotalDIYMenuList.add(new DIYMenuItem(7));
            mTotalDIYMenuList.add(new DIYMenuItem(8));
            mTotalDIYMenuList.add(new DIYMenuItem(9));

        }

        // 3. 선택된 나만의 메뉴 설정
        mSelectedList = new ArrayList<DIYMenuItem>();

        DIYMenuItem diyMenuItem;
        Integer menuOrder;
        for (Iterator<DIYMenuItem> it = mTotalDIYMenuList.iterator(); it.hasNext(); ) {
            diyMenuItem = it.next();
            // Only menus in the full list can be marked selected, so mSelectedList follows display
            // order here, not select order.
            menuOrder = mPreSettingMap.get(Integer.valueOf(diyMenuItem.mMenuId));
            if (menuOrder != null) {
                diyMenuItem.mMenuSelectOrder = menuOrder;
                mSelectedList.add(diyMenuItem);
            }
        }

        // 4. '나만의 메뉴' 레이아웃 그리기
        mLlDIYMenu = (LinearLayout) findViewById(R.id.ll_diy_menu);

        int menuTotalCount = mTotalDIYMenuList.size();

        // 한 행에 3개씩 배치
        int rows = (menuTotalCount % 3 == 0) ? (menuTotalCount / 3) : ((menuTotalCount / 3) + 1);

        for (int i = 0; i < rows; i++) {
            ViewGroup viewGroup = (ViewGroup) View.inflate(mContext, R.layout.tb_menu_setting_row, null);

            // The loop steps by 2 because cells sit at even child indices, so child j is column
            // j/2. In row 1, child 4 maps to menu index 1*3 + 2 = 5.
            for (int j = 0; j < viewGroup.getChildCount(); j += 2) {
                View selectableView = viewGroup.getChildAt(j);
                int index = i * 3 + j / 2;
                if (index > menuTotalCount - 1) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the last row's
                    // cells stay aligned with the rows above.
                    selectableView.setVisibility(View.INVISIBLE);
                }
                else {
                    DIYMenuItem item = mTotalDIYMenuList.get(index);
                    TextView tvOrder = (TextView) selectableView.findViewById(R.id.tv_order);
                    TextView tvName = (TextView) selectableView.findViewById(R.id.tv_name);

                    tvName.setText(item.mMenuName);
                    if (item.mMenuSelectOrder != DIYMenuItem.NOT_SELECTED) {
                        selectableView.setSelected(true);
                        tvOrder.setVisibility(View.VISIBLE);
                        tvOrder.setText(String.valueOf(item.mMenuSelectOrder));
                    }
                    else {
                        selectableView.setSelected(false);
                        tvOrder.setVisibility(View.GONE);
                    }

                    selectableView.setOnClickListener(this);
                    // The tag carries the model so onClick can recover the item from the clicked
                    // view.
                    selectableView.setTag(item);
                }
            }
            mLlDIYMenu.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }


    private void initLayout() {
        TBUtil.setAppBackgroundImage(mContext, findViewById(R.id.rl_content));

        // 1. '나만의 메뉴' 설정 Layout 초기화
        initDIYMenuLayout();


        // 2. 버튼 초기화
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_basic_setting).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * '나만의 메뉴'설정시 미 저장 확인 <br>
     *
     * @return 미 저장 시 false, 저장 시 true
     */
    private boolean isSettingCompleted() {
        /* 사용자가 '나만의 메뉴'설정을 변경하고 저장하지 않은 경우 */
        if (mSelectedList.size() != mPreSettingMap.size()) return false;

        // The sizes already match, so if every selected item has the same order in the saved map,
        // the selection equals the saved setting.
        for (DIYMenuItem item : mSelectedList) {
            Integer menuOrder = mPreSettingMap.get(item.mMenuId);
            // menuOrder is unboxed for the comparison, so values are compared, not Integer
            // references.
            if (menuOrder == null || menuOrder != item.mMenuSelectOrder)
                return false;
        }
        return true;
    }

    /**
     * '나만의 메뉴' 설정을 주어진 설정값으로 되돌림<br>
     *
     * @param settingMenuList '나만의 메뉴' 설정값
     */
    private void resetMenuSetting(Map<Integer, Integer> settingMenuList) {
        // 기존 메뉴 설정값을 모두 초기화
        mSelectedList.clear();

        // 설정 화면을 갱신
        Integer orderResult;
        // Every item is reassigned, so menus missing from the given map are cleared and none keep
        // a stale order.
        for (DIYMenuItem item : mTotalDIYMenuList) {
            orderResult = settingMenuList.get(Integer.valueOf(item.mMenuId));
            if (orderResult != null) {
                item.mMenuSelectOrder = orderResult;
                mSelectedList.add(item);
            }
            else { // 설정값에 없는 메뉴는 선택 해제(-1)
                item.mMenuSelectOrder = DIYMenuItem.NOT_SELECTED;
            }


        }
        // Passing -1 matches no menu ID, so the grid repaints without sending any accessibility
        // event.
        updateMenuSettingUI(-1);
    }

    /**
     * '나만의 메뉴' 설정 완료 <br>
     */
    private void saveMenuSetting() {
        // Saving needs exactly MENU_SETTING_COUNT selections; with fewer, the user sees an alert
        // and nothing is stored.
        if (mSelectedList.size() == MENU_SETTING_COUNT) {
            StringBuilder sb = new StringBuilder();
            mPreSettingMap.clear();
            // Sorting by select order makes position i hold the menu chosen i+1th. For example, if
            // menu 5 has order 1 and menu 0 has order 2, the string starts "5:0".
            Collections.sort(mSelectedList);
            for (int i = 0; i < MENU_SETTING_COUNT; i++) {
                DIYMenuItem item = mSelectedList.get(i);
                sb.append(item.mMenuId);
                if (i < (MENU_SETTING_COUNT - 1))
                    sb.append(":");
                // The saved map is rebuilt to match the new string, so the unsaved-change check
                // passes afterwards.
                mPreSettingMap.put(item.mMenuId, Integer.valueOf(i + 1));
            }

            String diyMenuSetting = sb.toString();
            if ("B".equals(mCompanyClassLetter))
                mSharedPrefManager.setSharedValueByString("skb_diy_menu_list", diyMenuSetting);
            else
                mSharedPrefManager.setSharedValueByString("skt_diy_menu_list", diyMenuSetting);
            Intent result = new Intent();
            result.putExtra(EXTRA_MENU_LIST, diyMenuSetting);
            // The caller gets the same colon-separated string that was written to preferences.
            setResult(RESULT_OK, result);

            // 3. 저장 확인 Alert 노출
            TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_menu_setting_alert_completed));
        }
        else {
            TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_menu_setting_alert_max_menu_excess));
        }
    }

    /**
     * '나만의 메뉴'설정 메뉴 선택 <br>
     *
     * @param item '나만의 메뉴' 설정 모델
     */
    private void selectDIYMenu(DIYMenuItem item) {
        boolean nReset = false;
        // 1. UI가 선택된 상태일 경우
        if (item.mMenuSelectOrder != DIYMenuItem.NOT_SELECTED) {
            // Deselecting closes the gap: orders 1,2,3,4 with order 2 removed become 1,2,3 after
            // the sort and renumbering below.
            item.mMenuSelectOrder = DIYMenuItem.NOT_SELECTED;
            mSelectedList.remove(item);
            Collections.sort(mSelectedList);
            for (int i = 0; i < mSelectedList.size(); i++)
                mSelectedList.get(i).mMenuSelectOrder = i + 1;

            nReset = true;
        }
        else {
            // 1.1 '나만의 메뉴' 설정 모델의 Total count가 설정값보다 적을때
            int selectedMenuCount = mSelectedList.size();
            if (selectedMenuCount < MENU_SETTING_COUNT) {
                // A newly chosen menu always takes the next free position, so orders stay
                // contiguous from 1.
                int order = selectedMenuCount + 1;
                item.mMenuSelectOrder = order;
                mSelectedList.add(item);

                nReset = true;
            }
            else { // 1.2 '나만의 메뉴' 설정 모델의 Total count가 설정값보다 초과했을 때
                // With four menus already chosen, further selection is refused and nothing
                // changes, so no repaint is needed.
                TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_menu_setting_alert_max_menu_excess));
            }

        }

        if (nReset)
            updateMenuSettingUI(item.mMenuId);
    }

    /**
     * '나만의 메뉴' 설정 UI 갱신 <br>
     *
     * @param updatedMemuId 접근성 알림을 보낼 메뉴 ID값 (-1일때 알림 없이 전체 갱신)
     */
    private void updateMenuSettingUI(int updatedMemuId) {
        int totalMenuCount = mTotalDIYMenuList.size();

        LinearLayout diyMenuContentView;
        ViewGroup viewGroup;
        View selectableView;
        DIYMenuItem diyMenuModel;
        TextView tvOrder;
        for (int i = 0; i < mLlDIYMenu.getChildCount(); i++) {
            diyMenuContentView = mLlDIYMenu;
            viewGroup = (ViewGroup) diyMenuContentView.getChildAt(i);

            for (int j = 0; j < viewGroup.getChildCount(); j += 2) {
                int index = i * 3 + j / 2;
                // Only the unused cells at the end of the last row are left, so it is safe to stop
                // the whole repaint here.
                if (index > totalMenuCount - 1)
                    return;
                else {
                    diyMenuModel = mTotalDIYMenuList.get(index);
                    selectableView = viewGroup.getChildAt(j);
                    tvOrder = (TextView) selectableView.findViewById(R.id.tv_order);

                    String contentDesc;
                    if (diyMenuModel.mMenuSelectOrder == DIYMenuItem.NOT_SELECTED) {
                        tvOrder.setVisibility(View.GONE);
                        selectableView.setSelected(false);
                        contentDesc = diyMenuModel.mMenuName + " 선택안함";
                    }
                    else {
                        tvOrder.setVisibility(View.VISIBLE);
                        tvOrder.setText(String.valueOf(diyMenuModel.mMenuSelectOrder));
                        selectableView.setSelected(true);
                        contentDesc = diyMenuModel.mMenuName + " 선택함";
                    }

                    // Only the cell the user just toggled gets a spoken "selected" or "not
                    // selected" description, and only on KitKat or later.
                    if (updatedMemuId == diyMenuModel.mMenuId) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            selectableView.setContentDescription(contentDesc);
                            selectableView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        }
                        // The description is cleared right after the event, so the view's normal
                        // accessibility text applies again.
                        selectableView.setContentDescription(null);

                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no unsaved changes, the screen closes at once; otherwise the user is asked whether
        // to save.
        if (isSettingCompleted()) {
            super.onBackPressed();
        }
        else {
            // 1. '나만의 메뉴' UI와 최근 '나만의 메뉴' 설정 값이 다른 경우
            TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_menu_setting_alert_setting_confirm), new TBAlertPopupDialog.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // The positive button runs saveMenuSetting, which shows the count alert
                    // instead of saving when fewer than four menus are chosen.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // 메뉴 설정 저장
                        saveMenuSetting();
                    }
                    else {
                        // 그냥 종료
                        TBMenuSetting.super.onBackPressed();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // 최근 저장된 '나만의 메뉴' 설정으로 되돌림
                resetMenuSetting(mPreSettingMap);
                break;
            case R.id.btn_basic_setting:
                // 기본 메뉴 설정으로 되돌림
                resetMenuSetting(mDefaultSettingMap);
                break;
            case R.id.btn_save:
                // 4개의 메뉴가 설정된 경우 저장 후 완료 팝업, 아니면 안내 팝업 출력
                saveMenuSetting();

                break;
            // Every menu cell from the row layout shares this ID, and the item is read back from
            // its tag.
            case R.id.rl_menu_item:
                // 메뉴 선택
                DIYMenuItem item = (DIYMenuItem) v.getTag();
                selectDIYMenu(item);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_menu_setting);
        // The layout has to be set first, because initLayout looks up its views by ID.
        initLayout();
    }


}
