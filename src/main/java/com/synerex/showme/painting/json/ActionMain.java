/*
 * Opening recording entry: a type string, with the time t and tag tp passed on to ActionsGeneral.
 */
package com.synerex.showme.painting.json;

/**
 * First entry of every recording.
 */
public class ActionMain extends ActionsGeneral {
	String type;

	public ActionMain(String type, long t, String tp) {
		super(t, tp);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
