/*
 * Single callback through which a connection hands back its response as one string.
 */
package com.dallenor.debaterepretel.callbacks;

public interface AsyncConnectionListener {
	void didReceiveData(String data);
}
