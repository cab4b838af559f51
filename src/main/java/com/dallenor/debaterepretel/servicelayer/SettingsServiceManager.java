/*
 * Starts four settings-related requests: parameters, screens for section 1, screens for section 2,
 * and banners for one candidate. Each call builds a fresh AsyncConnection and a handler for that
 * response type, gives the handler the listener set here, and executes the URL. All four handlers
 * report to the same SettingsServiceListener. The listener is copied at call time, so set_Listener
 * must come first.
 */
package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;
import com.dallenor.debaterepretel.utils.AsyncConnection;

public class SettingsServiceManager {
	SettingsServiceListener _serviceHandler;
	
	/*
	 * Used to handle settings events.
	 * */
	public void set_Listener(SettingsServiceListener handler) {
		this._serviceHandler = handler;
	}
	
	public void getSettings() {
		String url = AppContext.getBaseURL() + "obtenerparametros";
		AsyncConnection communicator = new AsyncConnection();
		SettingsDataHandler dataHandler = new SettingsDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getScreens() {
		// The section id is fixed in the URL; getDebateScreens differs only in requesting section
		// 2 and in its handler.
		String url = AppContext.getBaseURL() + "obtenerpantallas?idSeccion=1";
		AsyncConnection communicator = new AsyncConnection();
		ScreensDataHandler dataHandler = new ScreensDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getDebateScreens() {
		String url = AppContext.getBaseURL() + "obtenerpantallas?idSeccion=2";
		AsyncConnection communicator = new AsyncConnection();
		DebateScreensDataHandler dataHandler = new DebateScreensDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
	
	public void getBannersForCandidate(int idCandidato) {
		// The candidate id goes into the query, e.g. 3 gives
		// ObtenerBannersCandidato?idCandidato=3.
		String url = AppContext.getBaseURL() + "ObtenerBannersCandidato?idCandidato=" + idCandidato;
		AsyncConnection communicator = new AsyncConnection();
		CandidateBannersDataHandler dataHandler = new CandidateBannersDataHandler();
		dataHandler.set_ServiceHandler(_serviceHandler);
		communicator.setConnectionHandlerListener(dataHandler);
		
		communicator.execute(url);
	}
}
