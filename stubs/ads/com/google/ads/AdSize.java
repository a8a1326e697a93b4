package com.google.ads;

/**
 * Stand-in for the ad SDK's banner sizes: the one size the app asks for, in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
