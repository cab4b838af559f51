package com.dallenor.debaterepretel.servicelayer;

import java.util.ArrayList;

/**
 * Like ScreensDataHandler, for one candidate's banners: didReceiveCandidateBanners gets them.
 */
public class CandidateBannersDataHandler extends ScreensDataHandler {
	@Override
	protected void deliver(ArrayList<String> urls) {
		_serviceHandler.didReceiveCandidateBanners(urls);
	}
}
