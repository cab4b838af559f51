/*
 * Builds query URLs for the answer endpoints under AppContext.getBaseURL() and starts one
 * AsyncConnection per call. Each connection is paired with a data handler that parses the reply
 * and reports to the shared AnswersServiceListener. Every public method follows the same order:
 * build the URL, create the connection, create the handler, give the handler the listener,
 * register the handler on the connection, then execute. Call set_Listener before any request,
 * because each handler copies the listener reference when its request starts.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AnswersServiceManager {
	
	/**
	 * This reference is copied into each new data handler, so replacing it later does not redirect
	 * replies for requests already started.
	 */
	AnswersServiceListener _serviceHandler;

	public void set_Listener(AnswersServiceListener handler) {
		_serviceHandler = handler;	
	}
	
	public void getAnswers(int idPregunta)
	{
		String url = AppContext.getBaseURL() + "obtenerrespuestas?idPregunta=" + idPregunta;

		AsyncConnection communicator = new AsyncConnection();

		AnswersDataHandler dataHandler = new AnswersDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		// The handler is registered before execute so that it is in place when the reply arrives.
		communicator.execute(url);
	}
	
	public void getAnswerRates(int idRespuesta, String facebookId)
	{
		String url = AppContext.getBaseURL() + "ObtenerCalificacionRespuesta?idRespuesta=" + idRespuesta + "&facebookId=" + facebookId;

		AsyncConnection communicator = new AsyncConnection();

		AnswerRatesDataHandler dataHandler = new AnswerRatesDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getMyAnswer(int idPregunta, String facebookId)
	{
		String url = AppContext.getBaseURL() + "ObtenerRespuestaUsuario?idPregunta=" + idPregunta + "&facebookId=" + facebookId;

		AsyncConnection communicator = new AsyncConnection();

		MyAnswerDataHandler dataHandler = new MyAnswerDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void RegisterAnswer(int idPregunta, String facebookId, String texto)
	{
		String textoRespuesta = "";
		
		try {
			// URL-encoding the free text keeps spaces and characters such as '&' from breaking the
			// query string. For example, "sí & no" becomes "s%C3%AD+%26+no".
			textoRespuesta = URLEncoder.encode(texto, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}		
		
		String url = AppContext.getBaseURL() + "RegistrarRespuesta?idPregunta=" + idPregunta + "&facebookId=" + facebookId + "&texto=" + textoRespuesta;

		AsyncConnection communicator = new AsyncConnection();

		RegisterAnswerDataHandler dataHandler = new RegisterAnswerDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void RegisterRate(int idRespuesta, String facebookId, String calificacion)
	{
		String url = AppContext.getBaseURL() + "RegistrarCalificacion?idRespuesta=" + idRespuesta + "&facebookId=" + facebookId + "&calificacion=" +  calificacion;

		AsyncConnection communicator = new AsyncConnection();

		RegisterRateDataHandler dataHandler = new RegisterRateDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	
	
}
