package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the ad screens' reply into the list of their image URLs for didReceiveScreens. A null
 * reply is passed on as null.
 */
public class ScreensDataHandler implements AsyncConnectionListener {
	protected SettingsServiceListener _serviceHandler;

	public void set_ServiceHandler(SettingsServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data == null)
			deliver(null);
		else {
			ArrayList<String> urls = new ArrayList<String>();
			try {
				JSONArray screens = new JSONArray(data);
				for(int i=0; i<screens.length(); i++) {
					urls.add(screens.getJSONObject(i).getString("Url"));
				}
				deliver(urls);
			}
			catch(JSONException e){
				deliver(null);
			}
		}
	}

	protected void deliver(ArrayList<String> urls) {
		_serviceHandler.didReceiveScreens(urls);
	}
}
