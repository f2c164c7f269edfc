/*
 * Gives Robolectric's telephony both phone permissions, an international-form line number and a
 * ready SIM. It then checks how TelephoneUtils turns that number into domestic digits and a dashed
 * form. It also checks that an MDN in preferences, and above it one given to setMdn, come before
 * the phone's number. The last test covers what isCheckedUsim returns for a ready SIM, an absent
 * SIM and a denied permission.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The MDN the app works with: the phone's number in domestic form, the certified one first, and the USIM check of the intro. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelephoneUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A value given to setMdn stays for later calls, so it is cleared before each test to keep
        // one test's MDN from leaking into another.
        TelephoneUtils.setMdn(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+82 10-1234-5678");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void phoneNumberInDomesticDigits() {
        // The country-code form +82 10-1234-5678 comes back as 01012345678, with the country code
        // replaced by a leading 0 and the spaces and dashes dropped.
        assertEquals("01012345678", TelephoneUtils.getMdnOfPhone(app));
        assertEquals("010-1234-5678", TelephoneUtils.getFormattedMdn(app));
    }

    @Test
    public void certifiedMdnComesBeforeThePhonesNumber() {
        SB_SharedPrefManager.getInstance(app).setSharedValueByString(SB_Const.SP_KEY_OF_MDN, "01099998888");
        assertEquals("01099998888", TelephoneUtils.getMdn(app));
        TelephoneUtils.setMdn("0161234567");
        assertEquals("0161234567", TelephoneUtils.getMdn(app));
        // A ten-digit number is split 3-3-4, against 3-4-4 for the eleven-digit one in the first
        // test.
        assertEquals("016-123-4567", TelephoneUtils.getFormattedMdn(app));
    }

    @Test
    public void usimCheckOfTheIntro() {
        assertEquals("01012345678", TelephoneUtils.isCheckedUsim(app));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // An absent SIM yields an empty string rather than the number; a denied permission below
        // yields a marker string instead.
        assertEquals("", TelephoneUtils.isCheckedUsim(app));

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("REQUEST_READ_PHONE_STATE", TelephoneUtils.isCheckedUsim(app));
    }
}
