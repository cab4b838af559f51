/*
 * Starts ranking requests, general or for one question, each on a new AsyncConnection. Each
 * connection gets its own RankingDataHandler, which forwards the parsed result to the listener set
 * here. The listener is copied into the handler when a request starts, so set_Listener must be
 * called first, and later changes do not reach requests already sent.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.RankingServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class RankingServiceManager {
	RankingServiceListener _serviceHandler;
	/*
	 * Used to handle ranking list events.
	 * */
	public void set_Listener(RankingServiceListener handler) {
		this._serviceHandler = handler;
	}
	
	public void getGeneralRanking() {
		String url = AppContext.getBaseURL() + "obtenercalificacionesusuarios";
		AsyncConnection communicator = new AsyncConnection();
		RankingDataHandler dataHandler = new RankingDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getRankingForQuestion(int idPregunta) {
		// The question id is appended as the query value, e.g. 7 gives
		// ObtenerCalificacionesPregunta?idPregunta=7.
		String url = AppContext.getBaseURL() + "ObtenerCalificacionesPregunta?idPregunta=" + idPregunta;
		AsyncConnection communicator = new AsyncConnection();
		RankingDataHandler dataHandler = new RankingDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
}
