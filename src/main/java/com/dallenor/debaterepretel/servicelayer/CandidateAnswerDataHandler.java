/*
 * Parses one JSON object describing a candidate's answer, with its text and rates, into a
 * CandidateAnswer. The result goes to a DebateAnswersServiceListener through
 * didReceiveCandidateAnswer, and DebateAnswersServiceManager.getCandidateAnswer sets up one
 * handler per request.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.CandidateAnswer;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CandidateAnswerDataHandler implements AsyncConnectionListener {
	
	private DebateAnswersServiceListener _serviceHandler;

	public void set_ServiceHandler(DebateAnswersServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		
		try {

			// The null check sits inside the try, but a null response and any JSONException end
			// the same way: the listener gets null.
			if(data==null)
				_serviceHandler.didReceiveCandidateAnswer(null);
			else
			{
				JSONObject jsonAnswer = new JSONObject(data);
				CandidateAnswer candidateAnswer = new CandidateAnswer();
				// All five keys are required. If any is missing, getString throws and the partly
				// built object is dropped.
				candidateAnswer.set_candidateId(jsonAnswer.getString("IdCandidato"));
				candidateAnswer.set_answerText(jsonAnswer.getString("Texto"));
				candidateAnswer.set_answerRate(jsonAnswer.getString("CalificacionPromedio"));
				candidateAnswer.set_myRate(jsonAnswer.getString("MiCalificacion"));
				candidateAnswer.set_candidateRate(jsonAnswer.getString("CalificacionCandidato"));
				_serviceHandler.didReceiveCandidateAnswer(candidateAnswer);
			}
			
		} catch (JSONException e) {
			_serviceHandler.didReceiveCandidateAnswer(null);
		}
	}
}
