/*
 * Requests the full list of debate questions from the obtenerpreguntasdebate endpoint, which takes
 * no parameters. The reply goes through a new DebateQuestionsDataHandler to the listener set by
 * set_Listener.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.DebateQuestionsServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class DebateQuestionsServiceManager {
	
	DebateQuestionsServiceListener _serviceHandler;

	public void set_Listener(DebateQuestionsServiceListener handler) {
		_serviceHandler = handler;	
	}
	
	public void getDebateQuestions()
	{
		String questionsUrl = AppContext.getBaseURL() + "obtenerpreguntasdebate";

		AsyncConnection communicator = new AsyncConnection();

		// A fresh handler for each call captures the listener as it is at that moment.
		DebateQuestionsDataHandler dataHandler = new DebateQuestionsDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(questionsUrl);
	}
	
	
	
}
