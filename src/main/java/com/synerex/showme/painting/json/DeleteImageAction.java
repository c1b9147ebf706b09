package com.synerex.showme.painting.json;

/**
 * Image removal record (tp "ir") for the item with this id.
 */
public class DeleteImageAction extends ActionsGeneral {
	int id;

	public DeleteImageAction(long t, String tp, int id) {
		super(t, tp);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
