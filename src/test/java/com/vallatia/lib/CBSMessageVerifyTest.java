/*
 * Builds campaign messages and runs them through CBSMessageVerifyChecker one case at a time,
 * changing a single field per case so each refusal has one cause. The cases share the
 * application's stored state: the receive target saved through OptionHandler stays in force for
 * every later message, and storing a message in CBSSharedPreferences turns an accepted message
 * into a refused one, so the order of the steps matters.
 */
package com.vallatia.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.message.CBSSharedPreferences;
import com.vallatia.lib.set.Age;
import com.vallatia.lib.set.Option;
import com.vallatia.lib.set.OptionHandler;
import com.vallatia.lib.set.Sex;
import com.vallatia.lib.util.CBSMessageVerifyChecker;
import com.vallatia.lib.util.MessageConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which received campaign messages the agent takes: its app, version, due time, target and no repeat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CBSMessageVerifyTest {

	/**
	 * Prefixes the key with its length, so "K1" gives "2:K10:0:4:test", and puts the due time a
	 * minute ahead so that only the expired case fails on time.
	 */
	private static CBSMessage msg(String key) {
		CBSMessage m = MessageConvertor.stringToCbsMsg(key.length() + ":" + key + "0:0:4:test");
		m.setDueTime(System.currentTimeMillis() + 60_000L);
		return m;
	}

	@Test
	public void checkerTakesOnlyMessagesForThisAppAndUser() {
		Application ctx = RuntimeEnvironment.getApplication();
		CBSMessageVerifyChecker checker = new CBSMessageVerifyChecker(ctx);
		assertTrue(checker.check(msg("K1")));

		CBSMessage otherApp = msg("K2");
		otherApp.setAppID("com.other.app");
		assertFalse(checker.check(otherApp));

		CBSMessage newerApp = msg("K3");
		newerApp.setVersion("999.0");
		assertFalse(checker.check(newerApp));

		CBSMessage expired = msg("K4");
		expired.setDueTime(System.currentTimeMillis() - 1000L);
		assertFalse(checker.check(expired));

		OptionHandler options = new OptionHandler(ctx);
		Option option = options.getOption();
		// K1 to K4 were checked before any receive target was set; this option is saved before K5
		// and K6 are built.
		option.setReceiveTarget(Sex.FEMALE, Age.THIRTIES);
		options.setOption(option);
		CBSMessage forMen = msg("K5");
		// A target is the bitwise OR of a sex value and an age value; this one asks for men of any
		// age, which misses the saved female, thirties option.
		forMen.setReceiveTarget(Sex.MALE.getValue() | Age.ALL.getValue());
		assertFalse(checker.check(forMen));
		CBSMessage forWomen = msg("K6");
		forWomen.setReceiveTarget(Sex.FEMALE.getValue() | Age.THIRTIES.getValue());
		assertTrue(checker.check(forWomen));

		// Storing the just-accepted message under its key "K6" makes the same message fail the
		// next check.
		new CBSSharedPreferences(ctx).putString("K6", forWomen.toJSONString());
		assertFalse("already received", checker.check(forWomen));
	}
}
