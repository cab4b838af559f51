/*
 * Parses the JSON array of debate questions into DebateQuestion objects and reports the list to a
 * DebateQuestionsServiceListener through didReceiveDebateQuestions.
 * DebateQuestionsServiceManager.getDebateQuestions creates one handler per request.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateQuestionsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebateQuestionsDataHandler implements AsyncConnectionListener {
	
	/**
	 * The listener must be set before data arrives, because every branch calls it.
	 */
	private DebateQuestionsServiceListener _serviceHandler;

	public void set_ServiceHandler(DebateQuestionsServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveDebateQuestions(null);
		else
		{
			// The list stays empty for "[]", which the listener gets as an empty list rather than
			// null.
			ArrayList<DebateQuestion> debateQuestions = new ArrayList<DebateQuestion>();
			try {
				JSONArray jsonArray = new JSONArray(data);
				DebateQuestion debateQuestion;
				JSONObject object;
				for(int i = 0; i< jsonArray.length(); i++)
				{
					object = jsonArray.getJSONObject(i);
					debateQuestion = new DebateQuestion();
					// Each of the five keys is required. A missing one throws JSONException, and
					// the listener gets null instead of the questions read so far.
					debateQuestion.set_id(object.getString("Id"));
					debateQuestion.set_number(object.getString("Numero"));
					debateQuestion.set_text(object.getString("Texto"));
					debateQuestion.set_status(object.getString("Estado"));
					debateQuestion.set_generatedBy(object.getString("GeneradaPor"));
					debateQuestions.add(debateQuestion);
				}
				_serviceHandler.didReceiveDebateQuestions(debateQuestions);
			} catch (JSONException e) {
				_serviceHandler.didReceiveDebateQuestions(null);
			}
		}

	}
}
