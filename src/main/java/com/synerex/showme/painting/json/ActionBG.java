package com.synerex.showme.painting.json;

/**
 * Background record; name is the background pattern's name.
 */
public class ActionBG extends ActionsGeneral {
	String name;

	public ActionBG(String name, long t, String tp) {
		super(t, tp);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
