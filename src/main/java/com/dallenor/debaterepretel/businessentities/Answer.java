/*
 * Serializable bean for one answer, holding an identifier, text, user name, Facebook id and rate.
 * All are strings with plain getters and setters and no checks, and unset fields stay null.
 */
package com.dallenor.debaterepretel.businessentities;

import java.io.Serializable;

public class Answer implements Serializable{
	 private String _id;
	 private String _answerText;
	 private String _userName;
	 private String _facebookId;
	 /**
	  * The rate is kept as text, so any numeric comparison or sum needs the caller to parse it
	  * first.
	  */
	 private String _rate;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_answerText() {
		return _answerText;
	}
	public void set_answerText(String _answerText) {
		this._answerText = _answerText;
	}
	public String get_userName() {
		return _userName;
	}
	public void set_userName(String _userName) {
		this._userName = _userName;
	}
	public String get_facebookId() {
		return _facebookId;
	}
	public void set_facebookId(String _facebookId) {
		this._facebookId = _facebookId;
	}
	public String get_rate() {
		return _rate;
	}
	public void set_rate(String _rate) {
		this._rate = _rate;
	}
	 
}
