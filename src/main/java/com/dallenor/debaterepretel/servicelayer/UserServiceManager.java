/*
 * Sends a user-registration request carrying a Facebook id and a name. The reply goes through
 * RegisterUserDataHandler to the listener set beforehand.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.UserServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserServiceManager {
	UserServiceListener _serviceHandler;
	
	/*
	 * Used to handle register user events.
	 * */
	public void set_Listener(UserServiceListener handler) {
		this._serviceHandler = handler;
	}
	
	public void RegisterUser(String facebookId, String nombre) {
		// If encoding failed, the name would be sent empty; UTF-8 is always available in Java, so
		// that path is not reached in practice.
		String encodedText = "";
		try {
			encodedText = URLEncoder.encode(nombre, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only the name is URL-encoded and facebookId is inserted as given; e.g. "Ana María" is
		// sent as Ana+Mar%C3%ADa.
		String url = AppContext.getBaseURL() + "registrarusuario?facebookId=" + facebookId + "&nombre=" + encodedText;
		AsyncConnection communicator = new AsyncConnection();
		RegisterUserDataHandler dataHandler = new RegisterUserDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}

}
