// Stand-in for the ad service's banner view: the ad service is not rebuilt.
// A view container that shows nothing, so has no size, and keeps the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}
}
