/*
 * Plain, non-serializable bean pairing a candidate's full and short names with a rate string, with
 * nothing validated.
 */
package com.dallenor.debaterepretel.businessentities;

public class DebateRate {
	private String _candidateName;
	private String _candidateShortName;
	/**
	 * Rate is text, so sorting or summing it needs parsing by the caller.
	 */
	private String _rate;
	
	public String get_rate() {
		return _rate;
	}
	public void set_rate(String _rate) {
		this._rate = _rate;
	}
	public String get_candidateName() {
		return _candidateName;
	}
	public void set_candidateName(String _candidateName) {
		this._candidateName = _candidateName;
	}
	public String get_candidateShortName() {
		return _candidateShortName;
	}
	public void set_candidateShortName(String _candidateShortName) {
		this._candidateShortName = _candidateShortName;
	}
	
	
}
