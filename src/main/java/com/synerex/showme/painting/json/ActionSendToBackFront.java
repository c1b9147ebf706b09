package com.synerex.showme.painting.json;

/**
 * Layer record: tp "if" brings the item with this id to the front, "ib" sends it to the back.
 */
public class ActionSendToBackFront extends ActionsGeneral {
	int id;

	public ActionSendToBackFront(long t, String tp, int id) {
		super(t, tp);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
