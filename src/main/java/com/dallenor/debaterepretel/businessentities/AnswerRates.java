/*
 * Three independent rate strings, each with a getter and setter. Nothing links them or checks
 * their format, and unset ones stay null.
 */
package com.dallenor.debaterepretel.businessentities;

import java.io.Serializable;

// class holding different rates associated with an Answer
public class AnswerRates implements Serializable {
	/**
	 * Every rate is stored as text, so any numeric handling belongs to the caller.
	 */
	private String _myRate;
	private String _answerRate;
	private String _userRate;
	
	public String get_myRate() {
		return _myRate;
	}
	public void set_myRate(String _myRate) {
		this._myRate = _myRate;
	}
	public String get_answerRate() {
		return _answerRate;
	}
	public void set_answerRate(String _answerRate) {
		this._answerRate = _answerRate;
	}
	public String get_userRate() {
		return _userRate;
	}
	public void set_userRate(String _userRate) {
		this._userRate = _userRate;
	}
	
	
}
