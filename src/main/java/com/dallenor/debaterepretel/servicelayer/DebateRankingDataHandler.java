/*
 * Parses a JSON array of candidate ratings into DebateRate objects and reports the list to a
 * DebateRankingServiceListener through didReceiveRanking. Both ranking requests in
 * DebateRankingServiceManager use this handler.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.DebateRate;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.DebateRankingServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebateRankingDataHandler implements AsyncConnectionListener {
	
	private DebateRankingServiceListener _serviceHandler;

	public void set_ServiceHandler(DebateRankingServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		// A null response reaches the listener as a null list, as in the other handlers.
		if(data == null) {
			_serviceHandler.didReceiveRanking(null);
			return;
		}
		// An empty array gives an empty non-null list, while a parse failure gives null, so
		// callers can tell "no ratings" apart from an error.
		ArrayList<DebateRate> debateRates = new ArrayList<DebateRate>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			DebateRate debateRate;
			JSONObject object;
			for(int i = 0; i< jsonArray.length(); i++)
			{
				object = jsonArray.getJSONObject(i);
				debateRate = new DebateRate();
				debateRate.set_candidateName(object.getString("Nombre"));
				debateRate.set_candidateShortName(object.getString("NombreCorto"));
				// The rate is kept as the string the server sent, with no numeric conversion.
				debateRate.set_rate(object.getString("Calificacion"));
				debateRates.add(debateRate);
			}
			_serviceHandler.didReceiveRanking(debateRates);
		} catch (JSONException e) {
			_serviceHandler.didReceiveRanking(null);
		}

	}
}
