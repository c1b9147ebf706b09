/*
 * Action with a state string that is set only through setState and written under the key state.
 */
package com.synerex.showme.painting.json;

public final class ActionRecord extends ActionsGeneral {

	public ActionRecord() {
		super();
	}

	public ActionRecord(long t, String tp) {
		super(t, tp);
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
