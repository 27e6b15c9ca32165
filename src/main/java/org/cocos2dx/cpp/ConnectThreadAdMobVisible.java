/*
 * Shows or hides an ad banner from a background task, and requests a fresh ad each time the banner
 * is made visible.
 */
package org.cocos2dx.cpp;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ConnectThreadAdMobVisible extends AsyncTask<Integer, Void, Integer> {

	// admobSDK
	private static AdView admob = null;
	
	// コンストラクタ
	public ConnectThreadAdMobVisible(AdView _admob) {
		admob = _admob;
	}
	
	@Override
	protected Integer doInBackground(Integer... flg) {
		
		Integer ret = 0;

		try {
			// About Admob Banner
			admob.post(new Runnable() {
				public void run() {
			admob.setVisibility(flg[0]);
		    if (flg[0] == View.VISIBLE) {
	    		AdRequest adRequest = new AdRequest.Builder()
	    			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    			.addTestDevice("57FDD0EE9876B068F7181665C843D6C8")
	    			.build();
	    		admob.loadAd(adRequest);
		    }
				}
			});
		// 1 only means the work was queued, not that an ad loaded.
		ret = 1;
		} catch (Exception e) {
			ret = 0;
		}				

		return ret;
		
	}

	@Override
	protected void onPostExecute(Integer result) {

	}
}
