/*
 * Requests candidate ratings either overall or for one question. Both methods use
 * DebateRankingDataHandler and end in the same didReceiveRanking callback.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.DebateRankingServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class DebateRankingServiceManager {
	
	/**
	 * Both requests report through one callback, so a listener with both in flight cannot tell
	 * from the call alone which request a list belongs to.
	 */
	DebateRankingServiceListener _serviceHandler;

	public void set_Listener(DebateRankingServiceListener handler) {
		_serviceHandler = handler;	
	}
	
	public void getGeneralRanking()
	{
		String url = AppContext.getBaseURL() + "obtenercalificacionescandidatos";

		AsyncConnection communicator = new AsyncConnection();

		DebateRankingDataHandler dataHandler = new DebateRankingDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getRankingForQuestion(int idPregunta)
	{
		// idPregunta is the only parameter. For 3, the URL ends in
		// obtenercalificacionrespuestadebate?idPregunta=3.
		String url = AppContext.getBaseURL() + "obtenercalificacionrespuestadebate?idPregunta=" + idPregunta;

		AsyncConnection communicator = new AsyncConnection();

		DebateRankingDataHandler dataHandler = new DebateRankingDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	
	
}
