package com.synerex.showme.painting.json;

/**
 * Brush style record: width w and colour c for the strokes that follow.
 */
public class ActionPrepareDraw extends ActionsGeneral {
	String w;
	String c;

	public ActionPrepareDraw() {
		super();
	}

	public ActionPrepareDraw(String tp, String w, String c, long t) {
		super(t, tp);
		this.w = w;
		this.c = c;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}
}
