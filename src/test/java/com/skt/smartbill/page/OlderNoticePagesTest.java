/*
 * Signs a member in and opens the notice list, then waits for the bill server's notices to reach
 * its adapter. It checks the first row's title, clicks that row and checks the text of the detail
 * screen the app starts.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older notice screens: the list the bill server keeps, and a notice opened from it. */
@RunWith(RobolectricTestRunner.class)
public class OlderNoticePagesTest {
	@Test
	public void listsTheNoticesAndOpensOne() throws Exception {
		Member.signedIn();
		SB_S9410_NoticePage list = (SB_S9410_NoticePage) Phone.open(new Intent(Phone.app(), SB_S9410_NoticePage.class));
		ListView lv = list.findViewById(R.id.SB_S9410_LV_NOTICE);
		// The list comes from a network request, so the adapter may be null or empty for a while;
		// both cases keep the wait going.
		Phone.until("the notice list", 30000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		ListAdapter adapter = lv.getAdapter();
		TextView title = adapter.getView(0, null, lv).findViewById(R.id.SB_S9410_TV_ITEM_TITLE);
		assertEquals("서비스 안내", title.getText().toString());

		// Clicking through the list's item listener starts the detail screen, and Phone.follow
		// opens it.
		lv.performItemClick(adapter.getView(0, null, lv), 0, adapter.getItemId(0));
		SB_S9420_NoticeDetailPage detail = Phone.follow(SB_S9420_NoticeDetailPage.class, 10000);
		TextView contents = detail.findViewById(R.id.SB_S9420_TV_CONTENTS);
		Phone.until("the notice text", 30000, () -> contents.getText().length() > 0);
		assertTrue(contents.getText().toString(), contents.getText().toString().contains("모바일 청구서 서비스를 시작합니다."));
	}
}
