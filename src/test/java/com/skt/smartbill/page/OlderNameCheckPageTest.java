package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older name check opens on a phone of another carrier and offers the carriers to pick from. */
@RunWith(RobolectricTestRunner.class)
public class OlderNameCheckPageTest {
	@Test
	public void opensWithTheCarriersForAnotherCarriersPhone() throws Exception {
		Phone.withNumber(Phone.freshNumber());
		// the service info named another carrier for this phone
		SB_SharedPrefManager.getInstance(Phone.app()).setSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "K");

		SB_S1300_NameCheckPage page = (SB_S1300_NameCheckPage) Phone.open(
				new Intent(Phone.app(), SB_S1300_NameCheckPage.class).putExtra("CERT_TYPE", "R"));
		Spinner carriers = page.findViewById(R.id.spinner_telecom);
		assertEquals(View.VISIBLE, carriers.getVisibility());
		String[] names = page.getResources().getStringArray(R.array.telecom_select);
		carriers.setSelection(1);
		Phone.idle();
		assertEquals(names[1], ((TextView) carriers.getSelectedView()).getText().toString());
	}
}
