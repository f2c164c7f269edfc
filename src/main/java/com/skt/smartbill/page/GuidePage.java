/*
 * Tabbed guide screen that swaps the help and FAQ fragments into one container and reports tab
 * changes. onLoadWindow shows the help tab first without reporting it. Each later radio change
 * replaces the fragment and, when online, sends a stats value for the chosen tab.
 */
package com.skt.smartbill.page;

import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.skt.smartbill.R;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.utillity.SB_Util;

//
// 가이드 화면
//

public class GuidePage extends SideMenuPage {
    // 1. LifeCycle ------------------------------------------------------------
    // 1.1. onLoadWindow ------------------------------
    @Override
    protected void onLoadWindow() {
		// 페이지 레이아웃 설정
		setContentView(R.layout.page_guide);

		// 화면 Transition 적용
		applyTransition(R.id.rb_tab_help);

		// 초기 설정
        RadioGroup mTab = findViewById(R.id.rg_tab);
		mTab.setOnCheckedChangeListener((group, checkId) -> onTabChecked(group, checkId));
    }

    // 1.1.1. onTabChecked ----------------------------
    private void onTabChecked(RadioGroup group, int checkId) {
		// The fragment swap happens even offline; only the stats request depends on connectivity.
		applyTransition(checkId);

		// 화면 상태 전송
		String value = null;

		if(SB_Util.isOffLine(this) == false) {
			// 도움말
			if(checkId == R.id.rb_tab_help) {
				value = "227";
			}
			//FAQ
			else if(checkId == R.id.rb_tab_faq) {
				value = "228";
			}

			// 화면 상태 전송
			if(value != null) {
				// An unknown tab id leaves value null, so nothing is sent.
				SB_NetworkManager.getInstance(this).new requestGetStats().execute(value);
			}
		}
	}

    // 1.1.1.1. applyTransition -----------------------
	private void applyTransition(int checkId) {
		BaseFragment fragment = null;

		// 도움말
		if (checkId == R.id.rb_tab_help) {
            fragment = GuideHelpFragment.newInstance();
		}
		//FAQ
		else if (checkId == R.id.rb_tab_faq) {
            fragment = GuideFaqFragment.newInstance();
		}

		// Fragment 처리
		if(fragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_container, fragment);
			// commitAllowingStateLoss lets the swap go through even after state is saved, at the
			// cost of losing it if the activity is restored.
			transaction.commitAllowingStateLoss();
		}
	}
}
