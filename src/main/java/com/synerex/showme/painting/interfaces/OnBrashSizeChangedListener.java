/*
 * Callback interface passing a brashSize int to brashSizeChanged implementers.
 */
package com.synerex.showme.painting.interfaces;

public interface OnBrashSizeChangedListener {
	public void brashSizeChanged(int brashSize);
}
