/*
 * A joined member opens the notice page from the settings page's notice button and waits until the
 * server's list holds at least two notices. The first row's title and date are then checked.
 * Tapping that row adds exactly one item to the list, a text view right below it holding the
 * notice's body.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notices open from the side menu, list the server's notices and unfold one to its text. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

	@Test
	public void listsNoticesAndOpensOne() throws Exception {
		JoinedMember.join();
		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		setting.findViewById(R.id.btn_notice).performClick();
		SB_S0030_NoticePage notices = Phone.follow(SB_S0030_NoticePage.class, 5000);

		RecyclerView list = notices.findViewById(R.id.notice_recycler);
		Phone.until("the notices", 30000, () -> list.getAdapter().getItemCount() >= 2);
		// The list is measured and laid out by hand at 1080 by 1920 px, so its first rows exist as
		// child views before getChildAt reads them.
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		assertEquals("서비스 안내", ((TextView) list.getChildAt(0).findViewById(R.id.notice_list_title)).getText().toString());
		assertEquals("2026.12.01", ((TextView) list.getChildAt(0).findViewById(R.id.notice_list_date)).getText().toString());

		int before = list.getAdapter().getItemCount();
		list.getChildAt(0).findViewById(R.id.notice_list_root).performClick();
		Phone.idle();
		// Laid out again, so the row the click added becomes child 1.
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		assertEquals(before + 1, list.getAdapter().getItemCount());
		// The unfolded text is a bare TextView at position 1, under the notice tapped at position
		// 0.
		assertTrue(((TextView) list.getChildAt(1)).getText().toString().contains("모바일 청구서 서비스를 시작합니다."));
	}
}
