/*
 * Action holding the values of an added text entry: fontSize, w, sX, h, fontName, sY, text, tag,
 * textColor and name, plus t and tp from ActionsGeneral. createJSONText reads each one through its
 * getter and writes it under the key of the same name.
 */
package com.synerex.showme.painting.json;

public class ActionAddText extends ActionsGeneral {
	float fontSize;
	long w;
	long sX;
	long h;
	String fontName;
	long sY;
	String text;
	long tag;
	String textColor;
	String name;

	/**
	 * Several long and String parameters sit side by side, so swapped arguments compile without
	 * error; check the order against the field list.
	 */
	public ActionAddText(long t, String tp, float fontSize, long w, long sX,
			long h, String fontName, long sY, String text, long tag,
			String textColor, String name) {
		super(t, tp);

		this.fontSize = fontSize;
		this.w = w;
		this.sX = sX;
		this.h = h;
		this.fontName = fontName;
		this.sY = sY;
		this.text = text;
		this.tag = tag;
		this.textColor = textColor;
		this.name = name;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public long getW() {
		return w;
	}

	public void setW(long w) {
		this.w = w;
	}

	public long getsX() {
		return sX;
	}

	public void setsX(long sX) {
		this.sX = sX;
	}

	public long getH() {
		return h;
	}

	public void setH(long h) {
		this.h = h;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public long getsY() {
		return sY;
	}

	public void setsY(long sY) {
		this.sY = sY;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getTag() {
		return tag;
	}

	public void setTag(long tag) {
		this.tag = tag;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	/**
	 * These overrides return and set the inherited t exactly as ActionsGeneral does.
	 */
	@Override
	public long getT() {
		return t;
	}

	@Override
	public void setT(long t) {
		this.t = t;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
