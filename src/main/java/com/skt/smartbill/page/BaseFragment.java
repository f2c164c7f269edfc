/*
 * Base for the guide fragments: it caches the host context and activity once in onCreate and sends
 * loading-indicator requests to that activity. While no activity is held, the show and dismiss
 * calls do nothing and the query returns false.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    // 전역 변수 ---------------------------------------------------------------
    protected Context mContext;
    protected Page mActivity;

    // 1. LifeCycle ------------------------------------------------------------
    // 1.1. onCreate ----------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The cast assumes the host activity is a Page; any other host throws ClassCastException
        // here.
        mActivity = (Page)getActivity();
    }

    // 2. Protected Method -----------------------------------------------------
    // 2.1. showLoadingDialog -------------------------
    protected void showLoadingDialog() {
        // Null when getActivity() returned null at onCreate time.
        if(mActivity != null) {
            mActivity.showLoading();
        }
    }

    // 2.2. dismissLoadingDialog ----------------------
    protected void dismissLoadingDialog() {
        if(mActivity != null) {
            mActivity.dismissLoading();
        }
    }

    // 2.3. isLoadingDialogShown ----------------------
    protected boolean isLoadingDialogShown() {
        if(mActivity == null) {
            return false;
        }
        return mActivity.isShowLoading();
    }
}
