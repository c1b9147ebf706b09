/*
 * Action holding the values of an added image entry: sX, sY, tag, name, h and w, plus t and tp
 * from ActionsGeneral. ActionsToJSONGenerator.createJSONImage reads them through the getters and
 * writes each one under the key of the same name. A null name drops the name key, because
 * JSONObject.put removes a key when given null.
 */
package com.synerex.showme.painting.json;

public class ActionAddImage extends ActionsGeneral {
	long sX;
	long sY;
	long tag;
	String name;
	long h;
	long w;

	public ActionAddImage(long t, String tp, long sX, long sY, long tag,
			String name, long h, long w) {
		super(t, tp);
		this.sX = sX;
		this.sY = sY;
		this.tag = tag;
		this.name = name;
		this.h = h;
		this.w = w;
	}

	public long getsX() {
		return sX;
	}

	public void setsX(long sX) {
		this.sX = sX;
	}

	public long getsY() {
		return sY;
	}

	public void setsY(long sY) {
		this.sY = sY;
	}

	public long getTag() {
		return tag;
	}

	public void setTag(long tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getH() {
		return h;
	}

	public void setH(long h) {
		this.h = h;
	}

	public long getW() {
		return w;
	}

	public void setW(long w) {
		this.w = w;
	}

}
