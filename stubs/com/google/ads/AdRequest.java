// Stand-in for the old AdMob SDK's AdRequest: it requests nothing. Not the real SDK.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Ignored here. The real SDK marks that device for test ads.
	 */
	public void addTestDevice(String device) {
	}
}
