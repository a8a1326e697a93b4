package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: an empty view of the banner's size that loads and shows
 * no ad.
 */
public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		size = adSize;
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
