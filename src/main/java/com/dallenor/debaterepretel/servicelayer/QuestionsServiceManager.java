/*
 * Fetches the question list from the service and flattens it for the listener. The constructor
 * makes this object the listener of its own AsyncConnection, so getQuestions sends the request and
 * the response comes back to didReceiveData on the same instance. Parsing builds one mixed list in
 * which each category is followed by its questions, and any failure reports null.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.businessentities.QuestionCategory;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.QuestionsServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsServiceManager implements AsyncConnectionListener {
	
	QuestionsServiceListener _serviceHandler;
	/**
	 * Every getQuestions call on this manager uses this same connection object.
	 */
	AsyncConnection _communicator = new AsyncConnection();
	/*
	 * Used to handle questions list events.
	 * */
	public void set_Listener(QuestionsServiceListener handler) {
		this._serviceHandler = handler;
	}
	
	public QuestionsServiceManager() {
		this._communicator.setConnectionHandlerListener(this);
	}
	
	public void getQuestions() {
		String questionsUrl = AppContext.getBaseURL() + "obtenerpreguntas";
		
		this._communicator.execute(questionsUrl);
	}

	@Override
	public void didReceiveData(String data) {
		if(data == null)
			this._serviceHandler.didReceiveQuestions(null);
		else {
			// Items are typed Object because the list mixes QuestionCategory and Question; for
			// example [{Id:1, Preguntas:[{Id:5},{Id:6}]}] yields category 1, question 5, question
			// 6, in that order.
			ArrayList<Object> items = new ArrayList<Object>();
	        try {
	        	JSONArray categories = new JSONArray(data);	            

	            for(int i=0; i<categories.length(); i++) {
	               JSONObject category = categories.getJSONObject(i);
	               QuestionCategory questionCategory = 
	            		   new QuestionCategory(category.getInt("Id"), category.getString("Descripcion"));
	               
	               items.add(questionCategory);
	               
	               JSONArray questions = category.getJSONArray("Preguntas");
	               for(int j=0; j<questions.length(); j++) {
	            	   JSONObject questionJSON = questions.getJSONObject(j);
		               Question question = new Question(questionJSON.getInt("Id"), questionJSON.getString("Texto"));

	            	   items.add(question);
	               }
	            }
	            
	            this._serviceHandler.didReceiveQuestions(items);	          
	        } 
	        catch(JSONException e){                
	            // A parse error partway through discards the items already built and reports null
	            // rather than a partial list.
	            this._serviceHandler.didReceiveQuestions(null);
            }
		}
	}

}
