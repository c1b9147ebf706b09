/*
 * Callback interface handing a color int to implementers through colorChanged.
 */
package com.synerex.showme.painting.interfaces;

public interface OnColorChangedListener {
	public void colorChanged(int color);
}
