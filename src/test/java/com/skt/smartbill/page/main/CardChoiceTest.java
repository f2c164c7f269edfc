/*
 * Opens the main screen and drives the bill select dialog twice for a signed-in member. The dialog
 * has three radio items with the first one checked. The first pass checks the "도시가스" item and
 * cancels, and the opened card's text must stay the same. The second pass checks the same item and
 * confirms, and the opened card must then show that bill.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.skt.smartbill.R;
import com.skt.smartbill.page.SB_S0000_MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing one of the member's bills from the list the main screen offers (the select dialog). */
@RunWith(RobolectricTestRunner.class)
public class CardChoiceTest {

	/**
	 * Concatenated texts of the opened card; it stays empty until the cards are built, which the
	 * wait below polls for.
	 */
	private static String openedCard(SB_S0000_MainPage main) {
		return Member.texts(main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened));
	}

	@Test
	public void chosenBillOpensItsCardAndCancelKeepsTheCard() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Member.until("the cards", 10000, () -> openedCard(main).length() > 0);
		String first = openedCard(main);

		main.findViewById(R.id.ib_select_bill).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		RadioGroup items = select.findViewById(R.id.rg_select);
		assertEquals(3, items.getChildCount());
		// the list starts on the first card
		assertEquals(items.getChildAt(0).getId(), items.getCheckedRadioButtonId());
		int gas = -1;
		// A linear scan in which the last matching label wins; gas stays -1 when no item matches.
		for (int i = 0; i < items.getChildCount(); i++) if (((RadioButton) items.getChildAt(i)).getText().toString().equals("도시가스")) gas = i;
		// Greater than zero also rules out the first item, which is already checked, so choosing
		// it would show no change.
		assertTrue(gas > 0);

		// cancel leaves the card as it was
		((RadioButton) items.getChildAt(gas)).setChecked(true);
		select.findViewById(R.id.btn_negative).performClick();
		assertFalse(select.isShowing());
		// Runs pending work first, so a late change to the card would show before the comparison.
		Member.idle();
		assertEquals(first, openedCard(main));

		// the chosen bill's card comes to the front
		main.findViewById(R.id.ib_select_bill).performClick();
		// The dialog and its group are looked up again after the second click, so the checks act
		// on the dialog now shown.
		select = ShadowDialog.getLatestDialog();
		items = select.findViewById(R.id.rg_select);
		((RadioButton) items.getChildAt(gas)).setChecked(true);
		select.findViewById(R.id.btn_positive).performClick();
		Member.until("the gas card", 5000, () -> openedCard(main).contains("도시가스"));
		assertFalse(openedCard(main).contains("통신요금"));
	}
}
