/*
 * Parses a settings response, a JSON array of name/value pairs, into a map. It passes the map to
 * the settings listener set through set_ServiceHandler. A null or unparseable body reports null.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDataHandler implements AsyncConnectionListener {
	private SettingsServiceListener _serviceHandler;
	
	public void set_ServiceHandler(SettingsServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		if(data == null)
			this._serviceHandler.didReceiveSettings(null);
		else {
			HashMap<String, String> settings = new HashMap<String, String>();
	        try {
	        	JSONArray settingArrays = new JSONArray(data);	            

	            for(int i=0; i<settingArrays.length(); i++) {
	               JSONObject setting = settingArrays.getJSONObject(i);
	               // When two entries share a Nombre the later Valor wins, e.g.
	               // [{Nombre:a,Valor:1},{Nombre:a,Valor:2}] maps a to 2.
	               settings.put(setting.getString("Nombre"), setting.getString("Valor"));
	            }
	            
	            this._serviceHandler.didReceiveSettings(settings);	          
	        } 
	        catch(JSONException e){                
	            this._serviceHandler.didReceiveSettings(null);
            }
		}
	}

}
