/*
 * Callback from the play controller, with four overloads carrying an event alone or with a code, a
 * message, or the rate types and title.
 */
package com.braroto.sdk.play.listener;

import java.util.Set;

/**
 * What the play controller tells its play center: an event (90 play info ready, 97 error, ...),
 * with a result or error code and its details.
 */
public interface ControlListener {

	void onEvent(int event);

	void onEvent(int event, int code);

	void onEvent(int event, int code, String message);

	/** Event 90: the definitions (rate types) of the video or live, and its title. */
	void onEvent(int event, int code, Set<String> rateTypes, String title);
}
