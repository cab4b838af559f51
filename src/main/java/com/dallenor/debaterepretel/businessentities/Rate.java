/*
 * Plain bean pairing a rate string with a user name and Facebook id. Unlike Answer, it carries no
 * id or text and is not Serializable.
 */
package com.dallenor.debaterepretel.businessentities;

public class Rate {
	 private String _userName;
	 private String _facebookId;
	 private String _rate;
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
