/*
 * Owns an AsyncConnection and registers itself as that connection's listener in the constructor,
 * so responses come back through didReceiveData.
 */
package com.dallenor.debaterepretel.communicators;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class AnswersCommunicator implements AsyncConnectionListener {
	
	/**
	 * One connection per communicator, created in the constructor and never replaced.
	 */
	private AsyncConnection _connection;
	
	public AnswersCommunicator ()
	{
		_connection = new AsyncConnection();
		_connection.setConnectionHandlerListener(this);
		
	}
	@Override
	public void didReceiveData(String data) {
		
	}

}
