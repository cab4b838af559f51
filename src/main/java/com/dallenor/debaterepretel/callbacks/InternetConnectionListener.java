/*
 * Reports through a single Boolean whether the internet is reachable.
 */
package com.dallenor.debaterepretel.callbacks;

public interface InternetConnectionListener {
	void InternetReachableStatus(Boolean status );
}
