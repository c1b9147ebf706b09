/*
 * Base type holding the common t value and tp string, plus shared tp and recording-state
 * constants.
 */
package com.synerex.showme.painting.json;

import android.util.Log;

public class ActionsGeneral {
	protected long t;
	protected String tp;
	public static final String RECORDING_STATE_PLAYING = "playing";
	public static final String RECORDING_STATE_STOPPED = "stopped";
	public static final String TP_STYLE="style";
	public static final String TP_PLAYBACK="playback";

	public ActionsGeneral() {
		t = 0;
		tp = TP_STYLE;
	}

	public ActionsGeneral(long t, String tp) {
		this.t = t;
		this.tp = tp;
	}

	public long getT() {
		return t;
	}

	public void setT(long t) {
		this.t = t;
	}

	public String getTP() {
		return tp;
	}

	public void setTP(String tp) {
		this.tp = tp;
	}

	/**
	 * The lowercase name means this is not an Object.toString override; it builds "TP:<tp> T:<t>",
	 * logs it under MyData and returns it, e.g. "TP:style T:0" for the defaults.
	 */
	public String tostring() {
		String log = "TP:" + tp + " T:" + t;
		Log.d("MyData", log);
		return log;
	}
}
