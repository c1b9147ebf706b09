/*
 * Callback interface reporting millisecondsPassed, a long, through updateTimerMilliseconds.
 */
package com.synerex.showme.painting.interfaces;

public interface OnTimerUpdate {
	public void updateTimerMilliseconds(long millisecondsPassed);
}
