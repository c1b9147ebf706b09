package com.synerex.showme.painting.json;

/**
 * Page change record, from one page index to another.
 */
public class ActionPage extends ActionsGeneral {
	int from;
	int to;

	public ActionPage(String tp, int from, int to, long t) {
		super(t, tp);
		this.from = from;
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}
}
