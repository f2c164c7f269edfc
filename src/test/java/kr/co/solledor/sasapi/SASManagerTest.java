/*
 * Starts the SASManager singleton without V8 mode and sends three requests whose listener throws
 * on the first answer for key 1. A latch holds that first answer until keys 2 and 3 are queued
 * behind it, and a blocking queue records, in order, the keys the listener accepts.
 */
package kr.co.solledor.sasapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A queued manager whose worker fails on one request still answers the requests queued behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SASManagerTest {

	@Test
	public void requestsQueuedBehindAFailedOneStillComplete() throws Exception {
		SASManager.initInstance();
		SASManager.setContext(RuntimeEnvironment.getApplication());
		SASManager.setV8Mode(false);
		SASManager manager = SASManager.getInstance();
		CountDownLatch queued = new CountDownLatch(1);
		LinkedBlockingQueue<Integer> answered = new LinkedBlockingQueue<>();
		// A one-element array, so the lambda can flip the flag; only the first call for key 1
		// throws.
		boolean[] failed = new boolean[1];
		manager.addSASRunCompletedListener((key, out) -> {
			if (key == 1 && !failed[0]) {
				failed[0] = true;
				try {
					queued.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException ignored) {
				}
				throw new IllegalStateException("the page is gone");
			}
			answered.add(key);
		});

		// The input is not JSON; only the answers for each key are counted.
		manager.run(1, "not json");
		manager.run(2, "not json");
		manager.run(3, "not json");
		queued.countDown();

		// The first call for key 1 threw before adding, so 1 arrives only through a later call for
		// the same key, expected ahead of 2 and 3.
		assertEquals(Integer.valueOf(1), answered.poll(10, TimeUnit.SECONDS));
		assertEquals(Integer.valueOf(2), answered.poll(10, TimeUnit.SECONDS));
		assertEquals(Integer.valueOf(3), answered.poll(10, TimeUnit.SECONDS));
		manager.release();
	}
}
