// Stand-in for the old AdMob SDK's AdView: an empty view that serves no ads and takes no height.
// Not the real SDK.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always zero tall here. The real view takes the banner's height.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/**
	 * Requests nothing.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
