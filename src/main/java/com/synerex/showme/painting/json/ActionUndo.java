package com.synerex.showme.painting.json;

/**
 * Undo record: the range of earlier entries (start to end) that the undo takes back.
 */
public class ActionUndo extends ActionsGeneral {
	int start;
	int end;

	public ActionUndo(String tp, int start, int end, long t) {
		super(t, tp);
		this.start = start;
		this.end = end;
	}

	public String getTp() {
		return tp;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
