package com.dallenor.debaterepretel.businessentities;

/**
 * The signed-in Facebook user: its id and name. Both are empty before sign-in.
 */
public class User {
	private String _facebookID;
	private String _name;

	public User(String facebookID, String name) {
		_facebookID = facebookID;
		_name = name;
	}

	public String getFacebookID() {
		return _facebookID;
	}

	public String getName() {
		return _name;
	}
}
