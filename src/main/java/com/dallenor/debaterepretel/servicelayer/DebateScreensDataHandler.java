package com.dallenor.debaterepretel.servicelayer;

import java.util.ArrayList;

/**
 * Like ScreensDataHandler, for the debate's screens: didReceiveDebateScreens gets them.
 */
public class DebateScreensDataHandler extends ScreensDataHandler {
	@Override
	protected void deliver(ArrayList<String> urls) {
		_serviceHandler.didReceiveDebateScreens(urls);
	}
}
