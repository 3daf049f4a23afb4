// Stand-in for the ad service's listener; with no ad service, nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
