/*
 * Runs the digital receipt manager on a plain application. Registration, made with a customer code
 * and a time, turns on the monthly receipt entry from the registration month onward and sets its
 * title. Withdrawal turns both the registration and the entry off again. Two other tests check
 * that the receipt biller is recognised by its link, and that each setting flips from the value it
 * is given.
 */
package com.skt.smartbill.utillity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.skt.smartbill.common.SB_Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Registration and withdrawal of the digital receipt, and the monthly receipt entry of the bill list that rests on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalReceiptManagerTest {

    @Test
    public void monthlyEntryFollowsRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        DigitalReceiptManager manager = DigitalReceiptManager.getInstance(app);

        assertFalse(manager.isDigitalReceiptRegistered());
        assertFalse(manager.existBillForMonth("202405"));

        manager.setRegistred("C0001", "2024-05-15 10:20:30");
        assertTrue(manager.isDigitalReceiptRegistered());
        // Registered in May 2024, April has no entry while May and every later month, January 2025
        // included, do.
        assertFalse(manager.existBillForMonth("202404"));
        assertTrue(manager.existBillForMonth("202405"));
        assertTrue(manager.existBillForMonth("202501"));
        // The title is built from the month key: 202405 becomes 2024년 5월 전자영수증.
        assertEquals("2024년 5월 전자영수증", manager.getDReceiptMonthlyTitle("202405"));

        manager.setWithdraw();
        assertFalse(manager.isDigitalReceiptRegistered());
        assertFalse(manager.existBillForMonth("202405"));
    }

    @Test
    public void receiptBillerIsKnownByItsLink() {
        assertTrue(DigitalReceiptManager.isDigitalReceiptOrg("smartbill://DigitalReceipt"));
        assertFalse(DigitalReceiptManager.isDigitalReceiptOrg("/appBill/getOrganizationCiList.do"));
        // A null link is not the receipt biller, and no exception is raised.
        assertFalse(DigitalReceiptManager.isDigitalReceiptOrg(null));
    }

    @Test
    public void settingsFlipFromTheirCurrentValue() {
        Application app = RuntimeEnvironment.getApplication();
        DigitalReceiptManager manager = DigitalReceiptManager.getInstance(app);
        SB_SharedPrefManager pref = SB_SharedPrefManager.getInstance(app);

        // Each toggle gets the current value, stores the opposite in shared preferences and
        // returns true: Y becomes N.
        assertTrue(manager.togglePopup("Y"));
        assertEquals("N", pref.getSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_POPUP_YN, ""));
        // Given no current value, the notice setting is switched on, to Y.
        assertTrue(manager.toggleNoti(""));
        assertEquals("Y", pref.getSharedValueByString(SB_Const.SP_KEY_OF_DRECEIPT_NOTI_YN, ""));
    }
}
