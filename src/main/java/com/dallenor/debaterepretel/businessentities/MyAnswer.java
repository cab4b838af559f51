/*
 * Serializable bean holding an answer text with its answer rate and user rate, all strings that
 * stay null until set.
 */
package com.dallenor.debaterepretel.businessentities;

import java.io.Serializable;

public class MyAnswer implements Serializable {
	/**
	 * The field is named _text here, not _answerText as in Answer and CandidateAnswer.
	 */
	private String _text;
	private String _answerRate;
	private String _userRate;
	
	public String get_text() {
		return _text;
	}
	public void set_text(String _text) {
		this._text = _text;
	}
	public String get_userRate() {
		return _userRate;
	}
	public void set_userRate(String _userRate) {
		this._userRate = _userRate;
	}
	public String get_answerRate() {
		return _answerRate;
	}
	public void set_answerRate(String _answerRate) {
		this._answerRate = _answerRate;
	}
	
}
