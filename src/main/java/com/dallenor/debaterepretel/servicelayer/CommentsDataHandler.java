/*
 * Parses a JSON array of comments into Comment objects and delivers the list to a
 * CommentsServiceListener through didReceiveComments. CommentsServiceManager.getComments attaches
 * a new instance to each fetch.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.businessentities.Comment;
import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsDataHandler implements AsyncConnectionListener {

	private CommentsServiceListener _serviceHandler;

	public void set_ServiceHandler(CommentsServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		if(data==null)
			_serviceHandler.didReceiveComments(null);
		else
		{
			// "[]" gives an empty list, which reaches the listener as a non-null result, so "no
			// comments" can be told apart from a failed parse.
			ArrayList<Comment> comments = new ArrayList<Comment>();
			try {
				JSONArray jsonArray = new JSONArray(data);
				Comment comment;
				JSONObject object;
				for(int i = 0; i< jsonArray.length(); i++)
				{
					object = jsonArray.getJSONObject(i);
					comment = new Comment();
					comment.setFacebookID(object.getString("FacebookId"));
					// The Id is read as a string and converted to int here, so "42" becomes 42.
					comment.setID(Integer.parseInt(object.getString("Id")));
					comment.setNombre(object.getString("Nombre"));
					comment.setTexto(object.getString("Texto"));
					comments.add(comment);
				}
				_serviceHandler.didReceiveComments(comments);
			} catch (JSONException e) {
				_serviceHandler.didReceiveComments(null);
			}
		}

	}
}
