/*
 * Activity that shows MyBillFragment and opens it on a chosen tab. The static starters put a tab
 * id under "BUNDLE_KEY_SUB_TAB_ID". Both onLoadWindow and onNewIntent rename that key to
 * "BUNDLE_KEY_TAB_ID", the key the fragment reads, and then replace the whole fragment. Back
 * presses first close the side menu, then go to the fragment, and only then reach the default
 * handling.
 */
package com.skt.smartbill.page.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;
import com.skt.smartbill.page.SideMenuPage;
import com.skt.smartbill.trace.CLOG;

public class MyPage extends SideMenuPage {

    private Fragment currentFragment;

    public static void startMyBillSubFragment(Context context) {
        Intent intent = new Intent(context, MyPage.class);
        intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_add_reg);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP, an existing MyPage in the task has the activities above it
     * cleared and receives onNewIntent instead of a new instance.
     */
    public static void startMyBillRegFragment(Context context) {
        Intent intent = new Intent(context, MyPage.class);
        intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_add_reg);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The caller's bundle rides along as extras and ends up as MyBillFragment arguments, which the
     * receive-list tab forwards to its fragment.
     */
    public static void startMyBillRcvListFragment(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyPage.class);
        intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_rcv_list);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onLoadWindow() {
        setContentView(R.layout.page_my);

        Intent intent = getIntent();
        // With no tab extra, the my-bill tab is the default.
        int subId = intent.getIntExtra("BUNDLE_KEY_SUB_TAB_ID", MyBillFragment.TAB_ID_MY_BILL);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The key is renamed so the fragment finds the tab under the name it reads, while the
            // other extras pass through untouched.
            extras.remove("BUNDLE_KEY_SUB_TAB_ID");
            extras.putInt("BUNDLE_KEY_TAB_ID", subId);
        }
        // When the intent has no extras, the fragment gets no arguments and opens its default tab.
        showBillFragment(extras);
    }

    @Override
    public void onNewIntent(Intent intent) {
        CLOG.debug("onNewIntent, intent:" + intent);

        // A repeated start rebuilds MyBillFragment from scratch, so the child tab state from
        // before is not kept.
        int subId = intent.getIntExtra("BUNDLE_KEY_SUB_TAB_ID", MyBillFragment.TAB_ID_MY_BILL);
        Bundle extras = intent.getExtras();
        if(extras != null) {
            extras.remove("BUNDLE_KEY_SUB_TAB_ID");
            extras.putInt("BUNDLE_KEY_TAB_ID", subId);
        }
        showBillFragment(extras);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the tabs reload only on RESULT_OK, from the stored list: a biller page finishes without a result
        reloadIfOrgListChanged();
    }

    private void showBillFragment(Bundle bundle) {
        MyBillFragment fragment = MyBillFragment.newInstance(bundle);
        if (fragment != null) {
            currentFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (isSideSlideMenuOpened()) {
            closeSideSlideMenu();
        } else {
            boolean back = false;
            // MyBillFragment implements the listener and forwards the call to its active child
            // tab.
            if (currentFragment != null && currentFragment instanceof MyPage.OnBackPressedListener) {
                back = ((MyPage.OnBackPressedListener) currentFragment).onBackPressed();
            }
            if (!back) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns true when the back press was consumed, which stops the activity's default back
     * handling.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
