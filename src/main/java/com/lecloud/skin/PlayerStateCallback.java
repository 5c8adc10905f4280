/*
 * Callback through which a play center reports a state change to its screen, with optional extra
 * values.
 */
package com.lecloud.skin;

/**
 * What a play center tells its screen: state 2 play, 3 pause, 6 stop, 7 resume.
 */
public interface PlayerStateCallback {
	void onStateChange(int state, Object... objects);
}
