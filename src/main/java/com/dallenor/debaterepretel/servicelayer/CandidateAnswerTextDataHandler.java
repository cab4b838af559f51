/*
 * Passes the raw response of getCandidateAnswerText to the DebateAnswersServiceListener without
 * parsing, so the listener receives the body as it is, or null when data is null.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;

public class CandidateAnswerTextDataHandler implements AsyncConnectionListener {
	
	private DebateAnswersServiceListener _serviceHandler;

	public void set_ServiceHandler(DebateAnswersServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveCandidateAnswerText(null);
		else
			_serviceHandler.didReceiveCandidateAnswerText(data);
	}
}
