// Stand-in for the ad SDK's banner AdView: the ad service is not served here. It shows no real
// ad; loadAd only logs that a request was taken.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "Banner request loaded");
	}
}
