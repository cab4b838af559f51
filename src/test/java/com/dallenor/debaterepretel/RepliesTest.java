/*
 * Checks that several of the service layer's data handlers, given a reply they can't parse or no
 * reply at all, call their listener exactly once, with null as the first argument. One dynamic
 * proxy records the calls, so it works for any of the listener interfaces without a hand-written
 * listener for each one.
 */
package com.dallenor.debaterepretel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.DebateRankingServiceListener;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;
import com.dallenor.debaterepretel.servicelayer.AnswerRatesDataHandler;
import com.dallenor.debaterepretel.servicelayer.AnswersDataHandler;
import com.dallenor.debaterepretel.servicelayer.CandidateAnswerDataHandler;
import com.dallenor.debaterepretel.servicelayer.CommentsDataHandler;
import com.dallenor.debaterepretel.servicelayer.DebateAnswerDataHandler;
import com.dallenor.debaterepretel.servicelayer.DebateRankingDataHandler;
import com.dallenor.debaterepretel.servicelayer.SettingsDataHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reply that can't be read reaches the screen as a failed request does: as null. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

	/**
	 * An HTML page is not JSON, so a handler's JSON parsing of it throws.
	 */
	private static final String ERROR_PAGE = "<html><body>Service Unavailable</body></html>";

	/** The handler, given a listener of that type, hands the reply on as one call with null. */
	private static void assertFailure(AsyncConnectionListener handler, Class<?> listenerType, String reply)
			throws Exception {
		// One entry per listener call, holding that call's arguments.
		List<Object[]> calls = new ArrayList<>();
		// The proxy answers every listener method the same way; returning null only fits methods
		// that have no primitive result.
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
				(proxy, method, args) -> {
					calls.add(args);
					return null;
				});
		// Found by reflection, so each handler needs a public set_ServiceHandler that takes
		// exactly this listener type; otherwise getMethod throws and the test fails.
		handler.getClass().getMethod("set_ServiceHandler", listenerType).invoke(handler, listener);
		handler.didReceiveData(reply);
		// Exactly one call: the failure is neither dropped nor reported twice.
		assertEquals(1, calls.size());
		assertNull(calls.get(0)[0]);
	}

	@Test
	public void anErrorPageOrNoReplyReachesTheListenerAsNull() throws Exception {
		assertFailure(new AnswerRatesDataHandler(), AnswersServiceListener.class, ERROR_PAGE);
		assertFailure(new AnswersDataHandler(), AnswersServiceListener.class, ERROR_PAGE);
		assertFailure(new SettingsDataHandler(), SettingsServiceListener.class, ERROR_PAGE);
		assertFailure(new CandidateAnswerDataHandler(), DebateAnswersServiceListener.class, ERROR_PAGE);
		assertFailure(new DebateAnswerDataHandler(), DebateAnswersServiceListener.class, ERROR_PAGE);
		assertFailure(new CommentsDataHandler(), CommentsServiceListener.class, ERROR_PAGE);
		// A null reply is what AsyncConnection hands on when the request itself fails.
		assertFailure(new DebateRankingDataHandler(), DebateRankingServiceListener.class, null);
	}
}
