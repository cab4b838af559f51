/*
 * Parses a ranking response, a JSON array of user ratings, into a list of Rate objects. It hands
 * the list to the ranking listener given through set_ServiceHandler. Each entry's FacebookId,
 * Nombre and Valor are copied as strings.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.Rate;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.RankingServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingDataHandler implements AsyncConnectionListener {
	private RankingServiceListener _serviceHandler;
	
	public void set_ServiceHandler(RankingServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		// A null body reports null, which the listener must tell apart from an empty list, the
		// result for "[]".
		if(data == null)
			this._serviceHandler.didReceiveRanking(null);
		else {
			ArrayList<Rate> items = new ArrayList<Rate>();
	        try {
	        	JSONArray ranks = new JSONArray(data);	            

	            for(int i=0; i<ranks.length(); i++) {
	               JSONObject rank = ranks.getJSONObject(i);
	               Rate rate = new Rate();
	               
	               rate.set_facebookId(rank.getString("FacebookId"));
	               rate.set_userName(rank.getString("Nombre"));
	               rate.set_rate(rank.getString("Valor"));
	               
	               items.add(rate);
	            }
	            
	            this._serviceHandler.didReceiveRanking(items);	          
	        } 
	        catch(JSONException e){                
	            // One malformed entry drops the whole list, not just that entry.
	            this._serviceHandler.didReceiveRanking(null);
            }
		}
	}

}
