/*
 * Handles the reply to a user-registration request by telling the user listener that registration
 * succeeded.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.UserServiceListener;

public class RegisterUserDataHandler implements AsyncConnectionListener {
	private UserServiceListener _serviceHandler;
	
	public void set_ServiceHandler(UserServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		// The body is ignored, so true is reported even when data is null.
		_serviceHandler.didRegisterUser(true);
	}

}
