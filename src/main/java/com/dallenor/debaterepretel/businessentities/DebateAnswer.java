/*
 * Serializable bean with an id, a candidate's short and full names, a status and a party name. All
 * are strings exposed through plain getters and setters with no validation.
 */
package com.dallenor.debaterepretel.businessentities;

import java.io.Serializable;

public class DebateAnswer implements Serializable{
	/**
	 * The id is a string here, while Question keys by int.
	 */
	private String _id;
	private String _candidateShortName;
	private String _candidateName;
	/**
	 * Status is free text, and no set of allowed values is enforced.
	 */
	private String _status;
	private String _partyName;
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_candidateShortName() {
		return _candidateShortName;
	}
	public void set_candidateShortName(String _candidateShortName) {
		this._candidateShortName = _candidateShortName;
	}
	public String get_candidateName() {
		return _candidateName;
	}
	public void set_candidateName(String _candidateName) {
		this._candidateName = _candidateName;
	}
	public String get_status() {
		return _status;
	}
	public void set_status(String _status) {
		this._status = _status;
	}
	public String get_partyName() {
		return _partyName;
	}
	public void set_partyName(String _partyName) {
		this._partyName = _partyName;
	}
}
