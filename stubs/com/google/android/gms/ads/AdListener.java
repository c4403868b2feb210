// Stand-in for the Google Mobile Ads service, which can't be had here: nothing calls it, since no
// ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
