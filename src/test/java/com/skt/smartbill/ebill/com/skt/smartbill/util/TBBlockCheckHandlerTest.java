/*
 * Sets a block with a message through the server's admin address and runs the block check until it
 * raises EbillApp.IS_Block. It then checks that a TBDoingWithCheckBlock guard shows that message
 * in a dialog instead of running its work. The finally block clears the block on the server and
 * resets the static flag, because both outlive this test and would stop the e-bill menus of other
 * tests in the same process.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** A block set on the e-bill server stops the next e-bill menu with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class TBBlockCheckHandlerTest {

    @Test
    public void serverBlockShowsItsMessage() throws Exception {
        String message = "시스템 점검 중입니다. 잠시 후 이용해 주세요.";
        // The message is URL-encoded because its non-ASCII text and spaces cannot go raw into the
        // query string.
        EbillStandIn.call("https://billing.example/cfg/admin/block?block_yn=Y&block_msg=" + URLEncoder.encode(message, "UTF-8"), null, null);
        try {
            // Cleared first so that the wait below can end only when this check sets the flag, not
            // on a value left over from earlier.
            EbillApp.IS_Block = false;
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new TBBlockCheckHandler(activity).execute();
            EbillStandIn.waitFor(() -> EbillApp.IS_Block, 20_000);

            new TBDoingWithCheckBlock(activity).setTBDoingInterface(() -> fail("blocked work ran")).checkBlocking();
            EbillStandIn.waitFor(() -> EbillStandIn.dialogText().contains(message), 5_000);
            assertTrue(EbillStandIn.dialogText().contains(message));
        } finally {
            EbillStandIn.call("https://billing.example/cfg/admin/block?block_yn=N", null, null);
            EbillApp.IS_Block = false;
        }
    }
}
