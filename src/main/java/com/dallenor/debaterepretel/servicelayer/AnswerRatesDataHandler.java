/*
 * Turns one JSON object response into an AnswerRates value and hands it to an
 * AnswersServiceListener through didReceiveAnswerRates. AnswersServiceManager.getAnswerRates
 * creates one for each request and sets the listener before starting the connection.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerRatesDataHandler implements AsyncConnectionListener {
	
	/**
	 * The listener must be set before didReceiveData runs, because every branch calls it.
	 */
	private AnswersServiceListener _serviceHandler;

	public void set_ServiceHandler(AnswersServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveAnswerRates(null);
		else
		{
			AnswerRates answerRates = null;
			// All three keys are read with getString, so a missing key throws JSONException and
			// the listener gets null rather than a partly filled AnswerRates.
			try {
				JSONObject answer = new JSONObject(data);
				answerRates = new AnswerRates();
				answerRates.set_answerRate(answer.getString("CalificacionPromedio"));
				answerRates.set_myRate(answer.getString("MiCalificacion"));
				answerRates.set_userRate(answer.getString("CalificacionGeneral"));
				_serviceHandler.didReceiveAnswerRates(answerRates);
			} catch (JSONException e) {
				_serviceHandler.didReceiveAnswerRates(null);
			}
		}

	}
}
