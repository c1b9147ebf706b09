/*
 * Action for one drawn segment whose sX, sY, eX and eY are stored as Strings and written unchanged
 * by createJSONCoordinates.
 */
package com.synerex.showme.painting.json;

public final class ActionDrawing extends ActionsGeneral {

	/**
	 * Leaves the four values null, which makes their JSON keys absent, and keeps t at 0 and tp as
	 * style.
	 */
	public ActionDrawing() {
	}

	public ActionDrawing(String sY, String eY, String sX, String eX, String tp,
			long t) {
		super(t, tp);
		this.sY = sY;
		this.eY = eY;
		this.sX = sX;
		this.eX = eX;
		this.tp = tp;
	}

	private String eX;
	private String eY;
	private String sX;
	private String sY;

	public String getEX() {
		return eX;
	}

	public void setEX(String value) {
		this.eX = value;
	}

	public String getEY() {
		return eY;
	}

	public void setEY(String value) {
		this.eY = value;
	}

	public String getSX() {
		return sX;
	}

	public void setSX(String value) {
		this.sX = value;
	}

	public String getSY() {
		return sY;
	}

	public void setSY(String value) {
		this.sY = value;
	}

}
