/*
 * Immutable holder of a picture URL, a user name and an answer text, each set once by the
 * constructor.
 */
package com.dallenor.debaterepretel.ListViewItems;

public class AnswerEntryItem{

	public final String pictureURL;
	public final String userName;
	public final String answerText;
	
	public AnswerEntryItem(String pictureURL, String userName, String answerText)
	{
		this.pictureURL = pictureURL;
		this.userName = userName;
		this.answerText = answerText;
	}
}
