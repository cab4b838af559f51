package com.dallenor.debaterepretel.servicelayer;

import com.dallenor.debaterepretel.callbacks.AsyncConnectionListener;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;

public class CreateCommentDataHandler implements AsyncConnectionListener {

	private CommentsServiceListener _serviceHandler;

	public void set_ServiceHandler(CommentsServiceListener serviceHandler) {
		_serviceHandler = serviceHandler;
	}

	@Override
	public void didReceiveData(String data) {
		// A null response means the comment was not saved, so success is not reported.
		if(data != null)
			this._serviceHandler.didRegisterComment();
	}
}
