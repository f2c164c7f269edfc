package com.skt.smartbill.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.my.MyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A member registers for a local tax from My page's add tab: the terms of the local tax biller, its list
 * of tax offices by province, the bill server's page that registers the offices picked, and the list's
 * other tab, which then holds them (and still alone once she leaves the page that cancels one); each
 * tab and button tapped by the word it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class LocalTaxRegisterTest {

	@Test
	public void registersATaxOffice() throws Exception {
		Activity main = Phone.openAsMember(Phone.freshNumber()); // name checked, as the local tax asks
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		Phone.until("the local tax's row", 5000, () -> Phone.listed(my.findViewById(R.id.rv_cat_list), "지방세") != null);
		Phone.listed(my.findViewById(R.id.rv_cat_list), "지방세").findViewById(R.id.tv_reg).performClick();

		SB_S0028_RegisterDReceiptTermPage terms = Phone.follow(SB_S0028_RegisterDReceiptTermPage.class, 5000);
		Phone.tap(terms.getWindow().getDecorView(), "약관 동의");
		Phone.tap(terms.getWindow().getDecorView(), "다음 단계");
		SB_S0027_RegisterLocalPage offices = Phone.follow(SB_S0027_RegisterLocalPage.class, 5000);
		View screen = offices.getWindow().getDecorView();
		View list = offices.findViewById(R.id.local_recycler);
		Phone.until("the tax offices", 30000, () -> Phone.listed(list, "강남구") != null);
		assertNotNull(Phone.listed(list, "서울특별시"));
		// the page opens on its register tab: the offices she may ask for
		assertTrue(Member.texts(screen), Member.texts(screen).contains("신청 가능한 청구서"));
		// she scrolls the list until 강남구 shows, then ticks it
		RecyclerView rows = (RecyclerView) list;
		int at = rows.getChildAdapterPosition(Phone.listed(list, "강남구"));
		list.requestLayout();
		rows.scrollToPosition(at);
		Phone.pass(16);
		Phone.touch(rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.depth2_check));
		Phone.tap(screen, "신청하기");

		Intent started = Phone.nextStarted(5000);
		SB_S0025_RegisterBillWebPage register = (SB_S0025_RegisterBillWebPage) Phone.open(started);
		WebView web = register.findViewById(R.id.register_web_webview);
		String page = PostedWebView.page(web);
		assertTrue(page, page.startsWith("200 ") && page.contains("서울특별시 강남구") && !page.contains("종로구"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, JoinedMember.submit(page)));
		assertTrue(register.isFinishing());

		// back on the list, which it renews: the office is registered
		shadowOf(offices).receiveResult(started, Activity.RESULT_CANCELED, null);
		Phone.until("the registered office", 30000, () -> {
			View office = Phone.listed(list, "강남구");
			return office != null && "완료".contentEquals(((TextView) office.findViewById(R.id.depth2_status)).getText());
		});

		// her other tab lists the offices she asked for: 강남구, which she may cancel there, and no other
		Phone.tap(screen, "내가 신청한 요금안내서");
		Phone.until("the offices she asked for", 30000, () -> Phone.listed(list, "종로구") == null && Phone.listed(list, "강남구") != null);
		assertTrue(Member.texts(screen), Member.texts(screen).contains("신청한 청구서") && Member.texts(screen).contains("해지하기"));
		assertTrue(Phone.listed(list, "강남구").findViewById(R.id.depth2_check).isEnabled());

		// she ticks it there to cancel it but leaves the bill server's page: the tab renews with it alone
		Phone.touch(Phone.listed(list, "강남구").findViewById(R.id.depth2_check));
		Phone.tap(screen, "해지하기");
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");
		Intent cancel = Phone.nextStarted(5000);
		shadowOf(offices).receiveResult(cancel, Activity.RESULT_CANCELED, null);
		Phone.requestsEnded("the renewed list");
		assertTrue(Member.texts(screen), Phone.listed(list, "종로구") == null && Phone.listed(list, "강남구") != null);
	}
}
