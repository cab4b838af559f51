/*
 * Parses a JSON array of answers into a list of Answer objects and reports it to an
 * AnswersServiceListener through didReceiveAnswers. AnswersServiceManager.getAnswers attaches a
 * new instance to each request's connection.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.Answer;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswersDataHandler implements AsyncConnectionListener {
	
	private AnswersServiceListener _serviceHandler;

	public void set_ServiceHandler(AnswersServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveAnswers(null);
		else
		{
			// An empty array "[]" yields an empty list, which the listener receives as a non-null
			// result, unlike a null response or a parse failure.
			ArrayList<Answer> answers = new ArrayList<Answer>();
			try {
				JSONArray jsonArray = new JSONArray(data);
				Answer answer;
				JSONObject object;
				for(int i = 0; i< jsonArray.length(); i++)
				{
					object = jsonArray.getJSONObject(i);
					answer = new Answer();
					answer.set_id(object.getString("Id"));
					answer.set_answerText(object.getString("Texto"));
					answer.set_facebookId(object.getString("FacebookId"));
					answer.set_userName(object.getString("Nombre"));
					// optString returns an empty string when the key is absent, so only the rate
					// may be missing. The other four fields use getString, which throws and
					// discards the whole list.
					answer.set_rate(object.optString("CalificacionPromedio"));
					answers.add(answer);
				}
				_serviceHandler.didReceiveAnswers(answers);
			} catch (JSONException e) {
				_serviceHandler.didReceiveAnswers(null);
			}
		}

	}
}
