// Stand-in for the old AdMob SDK's AdSize: only the banner size the app asks for. Not the real SDK.
package com.google.ads;

public class AdSize {
	/**
	 * No size data here. The real BANNER is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
