// Plain stand-in for the Google AdMob SDK (com.google.ads.AdSize): no ad network is reached.
package com.google.ads;

/**
 * Size of a banner; the stand-in only keeps its height, in dp.
 */
public class AdSize {

	/**
	 * Only the banner size, and no width is kept.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int mHeight;

	private AdSize(int height) {
		mHeight = height;
	}

	int getHeight() {
		return mHeight;
	}
}
