package com.synerex.showme.painting.json;

/**
 * Clear record ("clear" or "clearDraw") with the colour in use at the time.
 */
public class ActionClearAll extends ActionsGeneral {
	String c;

	public ActionClearAll(String c, long t, String tp) {
		super(t, tp);
		this.c = c;
	}

	public String getC() {
		return c;
	}

	public String getTp() {
		return tp;
	}
}
