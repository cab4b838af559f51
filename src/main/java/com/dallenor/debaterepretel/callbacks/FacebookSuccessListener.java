/*
 * Callback with no arguments, used to signal a successful login.
 */
package com.dallenor.debaterepretel.callbacks;

public interface FacebookSuccessListener {
	void OnLoginSuccess();
}
