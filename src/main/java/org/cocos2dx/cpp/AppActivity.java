/*
 * Hosts the game's Android screen. onCreate lays out a full-screen FrameLayout with an ad banner
 * pinned bottom-centre, and stores the activity and banner in static fields so that the static
 * methods the C++ side calls through JNI can reach them. Each of those methods posts to the UI
 * thread and starts a connect task with its arguments. The network calls also pass the task a
 * progress dialog that is already showing.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public class AppActivity extends Activity {

	/**
	 * Set only in onCreate, and every static entry point dereferences it, so calling one before
	 * the activity is created throws a NullPointerException.
	 */
	private static AppActivity me = null;
	// admobSDK
	private static AdView admob = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		// About Admob Banner(画面下部)
		FrameLayout layout = new FrameLayout(this);
		admob = new AdView(this);
		layout.addView(admob, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	// JNI呼び出し(Cpp→Java) バナー表示切替
	public static void setAdMobVisible(final int visibility) {
		me.runOnUiThread(new Runnable() {
			public void run() {
				new ConnectThreadAdMobVisible(admob).execute(visibility);
			}
		});
	}

	// JNI呼び出し(Cpp→Java) ユーザ登録
	public static void entryUser(final String nickname) {
		me.runOnUiThread(new Runnable() {
			public void run() {
				new ConnectThreadEntryUser(me, me, progress()).execute(nickname);
			}
		});
	}

	// JNI呼び出し(Cpp→Java) スコア送信
	public static void entryScore(final String userid, final String secid, final String code01,
			final String code02, final String score) {
		me.runOnUiThread(new Runnable() {
			public void run() {
				new ConnectThreadEntryScore(me, me, progress()).execute(userid, secid, code01, code02, score);
			}
		});
	}

	/**
	 * Must run on the UI thread, which is why the entry points call it inside run(); the third
	 * argument makes the dialog indeterminate.
	 */
	private static ProgressDialog progress() {
		return ProgressDialog.show(me, "", "Connecting...", true);
	}
}
