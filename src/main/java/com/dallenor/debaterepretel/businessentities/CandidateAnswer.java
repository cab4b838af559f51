/*
 * Mutable bean pairing an answer text and a candidate id with three rate strings. Unlike Answer,
 * AnswerRates, DebateAnswer and MyAnswer, it does not implement Serializable.
 */
package com.dallenor.debaterepretel.businessentities;

// Entity holding a candidate's debate answer and its rates
public class CandidateAnswer{
	private String _answerText;
	private String _candidateId;
	/**
	 * The three rates mirror AnswerRates, with the candidate's rate where that class has the
	 * user's rate.
	 */
	private String _answerRate;
	private String _candidateRate;
	private String _myRate;
	
	public String get_answerText() {
		return _answerText;
	}
	public void set_answerText(String _answerText) {
		this._answerText = _answerText;
	}
	public String get_candidateId() {
		return _candidateId;
	}
	public void set_candidateId(String _candidateId) {
		this._candidateId = _candidateId;
	}
	public String get_answerRate() {
		return _answerRate;
	}
	public void set_answerRate(String _answerRate) {
		this._answerRate = _answerRate;
	}
	public String get_candidateRate() {
		return _candidateRate;
	}
	public void set_candidateRate(String _candidateRate) {
		this._candidateRate = _candidateRate;
	}
	public String get_myRate() {
		return _myRate;
	}
	public void set_myRate(String _myRate) {
		this._myRate = _myRate;
	}
	
}
