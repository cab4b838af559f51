/*
 * Turns a service response into a MyAnswer and hands it to the answers listener set through
 * set_ServiceHandler. A null body, text that is not JSON, or a missing field reports null. A false
 * "Existe" flag also reports null, as a normal result.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.MyAnswer;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAnswerDataHandler implements AsyncConnectionListener {
	private AnswersServiceListener _serviceHandler;
	
	public void set_ServiceHandler(AnswersServiceListener serviceHandler) {
		this._serviceHandler = serviceHandler;
	}
	
	@Override
	public void didReceiveData(String data) {
		// The listener must be set before data arrives, since each path calls it directly.
		if(data == null)
			this._serviceHandler.didReceiveMyAnswer(null);
		else {
	        try {
	        	JSONObject answerJSON = new JSONObject(data);	            

	            MyAnswer answer = null;
       			// getBoolean throws JSONException when "Existe" is absent or not a boolean, so the
       			// catch reports null.
       			if(answerJSON.getBoolean("Existe")) {
                    answer = new MyAnswer();
                    
                    answer.set_answerRate(answerJSON.getString("CalificacionRespuesta"));
                    answer.set_text(answerJSON.getString("Texto"));
                    answer.set_userRate(answerJSON.getString("CalificacionUsuario"));
       			}
       			_serviceHandler.didReceiveMyAnswer(answer);
	        } 
	        catch(JSONException e){                
	            this._serviceHandler.didReceiveMyAnswer(null);
            }
		}
	}

}
