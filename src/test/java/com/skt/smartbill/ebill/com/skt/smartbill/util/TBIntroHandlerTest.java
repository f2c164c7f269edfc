/*
 * Two tests of the intro fetch, each certifying its own MDN so their rows and answers do not mix.
 * The first runs TBIntroHandler until its callback reports the end. It then compares the invoice
 * months stored in the database for that line with the three months before the current one, and
 * checks that each bill's file exists. The second sends two intro requests back to back and checks
 * that each response carries its own request object and reaches only its own listener.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.IntroInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** The intro fetch asks the e-bill server for the bills not received yet and stores each of them. */
@RunWith(RobolectricTestRunner.class)
public class TBIntroHandlerTest {

    @Test
    public void introStoresTheNotReceivedBills() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String mdn = "01055500003";
        EbillStandIn.certify(activity.getApplication(), mdn);

        AtomicBoolean finished = new AtomicBoolean();
        TBIntroHandler intro = new TBIntroHandler(activity);
        intro.setCallback(new IntroInterface() {
            @Override public void doBillListRefresh() { }
            @Override public void doBillListNotExist() { finished.set(true); }
        });
        intro.execute();
        // The test takes doBillListNotExist as the sign that the intro is done; the 90-second
        // limit covers the fetch and the storing of every bill's file.
        EbillStandIn.waitFor(finished::get, 90_000);

        // The stand-in's customer has the bills of the last three months, none received yet.
        Set<String> expected = new TreeSet<>();
        // Starting from now, the month is stepped back before each format, so the set holds the
        // previous three months and never the current one. In month M it yields M-1, M-2 and M-3
        // as yyyyMM, and Calendar carries the step across a year boundary.
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            month.add(Calendar.MONTH, -1);
            expected.add(new SimpleDateFormat("yyyyMM").format(month.getTime()));
        }
        // Both sides are TreeSets, so the order in which bills were stored does not matter to the
        // equality check.
        Set<String> stored = new TreeSet<>();
        for (EbillListData bill : new DBManager(activity).BillAllSelectData()) {
            // The shared database may hold bills of other lines left by other tests; only rows of
            // this MDN count.
            if (!mdn.equals(bill.getDbMdn())) continue;
            stored.add(bill.getDbInvdt());
            // Each stored bill's file name is resolved under the app's files directory, where the
            // intro is expected to have written it.
            assertTrue(new File(activity.getFilesDir(), bill.getDbfilename()).exists());
        }
        assertEquals(expected, stored);
    }

    /** Two intro requests sent one after the other: each listener gets the answer to its own request. */
    @Test
    public void eachRequestIsAnsweredToItsOwnListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EbillStandIn.certify(activity.getApplication(), "01055500004");

        List<Response> first = new CopyOnWriteArrayList<>(), second = new CopyOnWriteArrayList<>();
        Request one = MakeHttpRequest.requestIntroInfo(activity, 1012, first::add);
        NetworkManager.getInstance(activity).requestServerData(one);
        Request two = MakeHttpRequest.requestIntroInfo(activity, 1012, second::add);
        NetworkManager.getInstance(activity).requestServerData(two);
        Thread.sleep(3000); // both answers arrive before the main thread handles them
        EbillStandIn.waitFor(() -> first.size() + second.size() == 2, 30_000);

        // The first list must hold exactly one response; with the total of two, the second list
        // then holds one too, so get(0) on it exists.
        assertEquals(1, first.size());
        assertSame(one, first.get(0).getRequest());
        assertSame(two, second.get(0).getRequest());
    }
}
