/*
 * Handles the reply to a rating-registration request by telling the answers listener that the rate
 * was registered.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;

public class RegisterRateDataHandler implements AsyncConnectionListener {
	private AnswersServiceListener _serviceHandler;
	
	public void set_ServiceHandler(AnswersServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		// The body is ignored, so true is reported even when data is null.
		_serviceHandler.didRegisterRate(true);
	}

}
