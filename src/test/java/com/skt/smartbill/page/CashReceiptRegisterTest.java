package com.skt.smartbill.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;
import com.skt.smartbill.page.my.MyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's barcode button offers a member without cash receipts their registration, on My page;
 * registered there on the bill server's page, they show at once on My bills and as the barcode card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class CashReceiptRegisterTest {

	@Test
	public void showsAtOnceWhenRegisteredFromMyPage() throws Exception {
		// a person of her own: a member of the same person who holds cash receipts would have her take them over
		Phone.birthdate = "19800103";
		SB_S0000_MainPage main = Phone.openAsMember(Phone.freshNumber()); // name checked, as My page asks
		main.findViewById(R.id.ib_cbc_menu).performClick();
		Phone.idle();
		main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.tv_bill_reg).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		Phone.until("the cash receipt's row", 5000, () -> Phone.listed(my.findViewById(R.id.rv_cat_list), "현금영수증") != null);
		JoinedMember.submitFromRow(my, Phone.listed(my.findViewById(R.id.rv_cat_list), "현금영수증").findViewById(R.id.tv_reg));

		// back on My page: My bills lists them, and the barcode button opens their barcode card
		Phone.until("the service info", 30000, () -> !my.isShowLoading());
		my.findViewById(R.id.ll_my_bill).performClick();
		Phone.until("the cash receipts on My bills", 5000, () -> Phone.listed(my.findViewById(R.id.rv_cat_list), "현금영수증") != null
				&& Phone.tagged(my.findViewById(R.id.rv_cat_list), R.id.tv_unreg, "10") != null);
		// the side menu, swiped in, lists its rows and leads on
		Phone.swipeInMenu(my);
		String menu = Member.texts(my.findViewById(R.id.fl_side_menu));
		assertTrue(menu, menu.startsWith("홈 | 설정") && menu.contains("고객센터"));
		Phone.tap(my.findViewById(R.id.fl_side_menu), "설정");
		Phone.follow(SettingPage.class, 5000);
		main = (SB_S0000_MainPage) Phone.open(new Intent(Phone.app(), SB_S0000_MainPage.class));
		main.findViewById(R.id.ib_cbc_menu).performClick();
		Phone.idle();
		assertNotNull(main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.tv_issue_list_check));
	}
}
