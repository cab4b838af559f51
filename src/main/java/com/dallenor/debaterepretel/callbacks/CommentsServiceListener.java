/*
 * Callbacks for a received comment list and for a finished comment registration, which reports no
 * result.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.Comment;

import java.util.ArrayList;

public interface CommentsServiceListener {
	void didReceiveComments(ArrayList<Comment> comments);
	void didRegisterComment();
}
