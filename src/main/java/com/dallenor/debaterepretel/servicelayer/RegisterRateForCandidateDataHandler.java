/*
 * Handles the reply to a request that rates a candidate by telling the debate answers listener
 * that it succeeded.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;

public class RegisterRateForCandidateDataHandler implements
		AsyncConnectionListener {
	private DebateAnswersServiceListener _serviceHandler;
	
	public void set_ServiceHandler(DebateAnswersServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		// The body is ignored, so true is reported even when data is null.
		_serviceHandler.didRegisterRateForCandidate(true);
	}

}
