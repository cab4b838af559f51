/*
 * Reports through one Boolean whether registering the user succeeded.
 */
package com.dallenor.debaterepretel.callbacks;

public interface UserServiceListener {
	void didRegisterUser(Boolean result);
}
