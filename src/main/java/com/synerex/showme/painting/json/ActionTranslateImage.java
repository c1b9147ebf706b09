/*
 * Action holding the twelve int values id, w, sX, h, tY, tb, rt, tc, sY, td, ta and tX, plus t and
 * tp from ActionsGeneral. createJSONDrawingTranslate reads them through the getters and writes
 * each one under the key of the same name.
 */
package com.synerex.showme.painting.json;

public class ActionTranslateImage extends ActionsGeneral {
	int id;
	int w;
	int sX;
	int h;
	int tY;
	int tb;
	String tp;
	int rt;
	int tc;
	int sY;
	int td;
	int ta;
	int tX;

	/**
	 * Passes t and tp to ActionsGeneral, then fills the fields in parameter order; because all
	 * twelve share one type, a swapped pair compiles without error.
	 */
	public ActionTranslateImage(long t, String tp, int id, int w, int sX,
			int h, int tY, int tb, int rt, int tc, int sY, int td, int ta,
			int tX) {
		super(t, tp);
		this.id = id;
		this.w = w;
		this.sX = sX;
		this.h = h;
		this.tY = tY;
		this.tb = tb;
		this.rt = rt;
		this.tc = tc;
		this.sY = sY;
		this.td = td;
		this.ta = ta;
		this.tX = tX;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getsX() {
		return sX;
	}

	public void setsX(int sX) {
		this.sX = sX;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int gettY() {
		return tY;
	}

	public void settY(int tY) {
		this.tY = tY;
	}

	public int getTb() {
		return tb;
	}

	public void setTb(int tb) {
		this.tb = tb;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public int getRt() {
		return rt;
	}

	public void setRt(int rt) {
		this.rt = rt;
	}

	public int getTc() {
		return tc;
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public int getsY() {
		return sY;
	}

	public void setsY(int sY) {
		this.sY = sY;
	}

	public int getTd() {
		return td;
	}

	public void setTd(int td) {
		this.td = td;
	}

	public int getTa() {
		return ta;
	}

	public void setTa(int ta) {
		this.ta = ta;
	}

	public int gettX() {
		return tX;
	}

	public void settX(int tX) {
		this.tX = tX;
	}

}
