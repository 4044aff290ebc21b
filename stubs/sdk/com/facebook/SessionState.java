// Stand-in for the Facebook SDK's com.facebook.SessionState: the states of the sign-in stand-in's Session.
package com.facebook;

public enum SessionState {
	/**
	 * Only two of the SDK's states.
	 */
	OPENED, CLOSED
}
