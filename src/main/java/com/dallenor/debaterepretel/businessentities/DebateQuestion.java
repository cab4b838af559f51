package com.dallenor.debaterepretel.businessentities;

import java.io.Serializable;

/**
 * A question of the live debate. Serializable, so it can be passed between screens. All fields
 * are kept as text, as received.
 */
public class DebateQuestion implements Serializable {
	private String _id;
	private String _number;
	private String _text;
	private String _status;
	private String _generatedBy;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_number() {
		return _number;
	}
	public void set_number(String _number) {
		this._number = _number;
	}
	public String get_text() {
		return _text;
	}
	public void set_text(String _text) {
		this._text = _text;
	}
	public String get_status() {
		return _status;
	}
	public void set_status(String _status) {
		this._status = _status;
	}
	public String get_generatedBy() {
		return _generatedBy;
	}
	public void set_generatedBy(String _generatedBy) {
		this._generatedBy = _generatedBy;
	}
}
