// Stand-in for the ad SDK's InterstitialAd: the ad service is not served here. No network and no
// ad screen: loadAd makes it loaded, show() logs, drops the loaded ad and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.d("Ads", "Interstitial " + adUnitId + " shown");
		loaded = false;
		if (listener != null) listener.onAdClosed();
	}
}
