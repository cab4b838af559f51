/*
 * Starts four kinds of request: debate answers, one candidate's answer, an answer's text and a
 * candidate rating, each on its own AsyncConnection with a matching data handler. All four
 * handlers report to the one DebateAnswersServiceListener held here, each through a different
 * callback, so one listener can serve requests running at the same time. set_Listener must come
 * first, because each handler copies the listener when its request starts.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class DebateAnswersServiceManager {
	
	DebateAnswersServiceListener _serviceHandler;

	public void set_Listener(DebateAnswersServiceListener handler) {
		_serviceHandler = handler;	
	}
	
	public void getDebateAnswer(int idPregunta)
	{
		String url = AppContext.getBaseURL() + "obtenerrespuestadebate?idPregunta=" + idPregunta;

		AsyncConnection communicator = new AsyncConnection();

		DebateAnswerDataHandler dataHandler = new DebateAnswerDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getCandidateAnswer(int idRespuesta, String facebookId)
	{
		// facebookId is appended as given. With idRespuesta 7 and facebookId "abc", the query ends
		// in ?idRespuesta=7&facebookId=abc.
		String url = AppContext.getBaseURL() + "obtenerrespuestacandidato?idRespuesta=" + idRespuesta + "&facebookId=" + facebookId;

		AsyncConnection communicator = new AsyncConnection();

		CandidateAnswerDataHandler dataHandler = new CandidateAnswerDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getCandidateAnswerText(int idRespuesta)
	{
		String url = AppContext.getBaseURL() + "obtenertextorespuesta?idRespuesta=" + idRespuesta;

		AsyncConnection communicator = new AsyncConnection();

		CandidateAnswerTextDataHandler dataHandler = new CandidateAnswerTextDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void RegisterRateForCandidate(int idRespuesta, String facebookId, String calificacion)
	{
		// calificacion is sent exactly as the caller passes it, and the reply goes to
		// RegisterRateForCandidateDataHandler.
		String url = AppContext.getBaseURL() + "RegistrarCalificacionCandidato?idRespuesta=" + idRespuesta + "&facebookId=" + facebookId + "&calificacion=" + calificacion;

		AsyncConnection communicator = new AsyncConnection();

		RegisterRateForCandidateDataHandler dataHandler = new RegisterRateForCandidateDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
}
