/*
 * Starts comment requests. getComments sends idAnswer and lastID as query parameters and parses
 * the reply with CommentsDataHandler, while registerComment sends new comment text and hands the
 * reply to CreateCommentDataHandler. Both report to the same CommentsServiceListener, which
 * set_Listener must supply before either call.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentsServiceManager {
	
	/**
	 * Each request's handler copies this reference when the request starts.
	 */
	CommentsServiceListener _serviceHandler;

	public void set_Listener(CommentsServiceListener handler) {
		_serviceHandler = handler;	
	}
	
	public void getComments(int idAnswer, int lastID)
	{
		String url = AppContext.getBaseURL() + "obtenercomentariosrespuestacandidatoporid?idRespuesta=" + idAnswer + "&lastId=" + lastID;

		AsyncConnection communicator = new AsyncConnection();

		CommentsDataHandler dataHandler = new CommentsDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void registerComment(int answerID, String facebookID, String text)
	{
		String textoComentario = "";
		
		try {
			// The comment text is URL-encoded so that spaces and symbols such as '&' or '=' do not
			// break the query. For example, "a b" becomes "a+b".
			textoComentario = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}		
		
		String url = AppContext.getBaseURL() + "registrarcomentariorespuestacandidato?idRespuesta=" + answerID + "&facebookId=" + facebookID + "&texto=" + textoComentario;

		AsyncConnection communicator = new AsyncConnection();

		CreateCommentDataHandler dataHandler = new CreateCommentDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	
	
}
