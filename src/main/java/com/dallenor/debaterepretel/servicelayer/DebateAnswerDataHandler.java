/*
 * Parses a JSON array of per-candidate answer entries (id, candidate names, party and status) into
 * DebateAnswer objects. The list goes to a DebateAnswersServiceListener through
 * didReceiveDebateAnswer, and DebateAnswersServiceManager.getDebateAnswer creates one handler per
 * request.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebateAnswerDataHandler implements AsyncConnectionListener {
	
	private DebateAnswersServiceListener _serviceHandler;

	public void set_ServiceHandler(DebateAnswersServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveDebateAnswer(null);
		else
		{
			// The list is filled in array order, so the listener sees entries in the order the
			// server sent them. "[]" yields an empty non-null list.
			ArrayList<DebateAnswer> debateAnswers = new ArrayList<DebateAnswer>();
			try {
				JSONArray jsonArray = new JSONArray(data);
				DebateAnswer debateAnswer;
				JSONObject object;
				for(int i = 0; i< jsonArray.length(); i++)
				{
					// getJSONObject throws if an element is not an object, and getString throws on
					// a missing key. In either case the whole list is discarded and null is
					// reported.
					object = jsonArray.getJSONObject(i);
					debateAnswer = new DebateAnswer();
					debateAnswer.set_id(object.getString("Id"));
					debateAnswer.set_candidateName(object.getString("Candidato"));
					debateAnswer.set_candidateShortName(object.getString("NombreCorto"));
					debateAnswer.set_partyName(object.getString("Partido"));
					debateAnswer.set_status(object.getString("Estado"));
					debateAnswers.add(debateAnswer);
				}
				_serviceHandler.didReceiveDebateAnswer(debateAnswers);
			} catch (JSONException e) {
				_serviceHandler.didReceiveDebateAnswer(null);
			}
		}

	}
}
