/*
 * Drives AppActivity through its JNI entry points under Robolectric, against a score server
 * started fresh for each test, and checks what the player sees and what the game is handed.
 * GameHost.await waits for the queued background job to finish and then lets its main-thread
 * completion run. GameHost.answer does the same and then presses OK on the latest dialog. The
 * GameJni fields hold the last values passed back to the game.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GameHost;
import stubs.GameJni;
import stubs.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private HttpServer server;
	private AppActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ScoreServer.start();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void bannerShownThenHidden() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView banner = (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Gives the stub banner, which has no content of its own, a 320 by 50 child so that it has
		// a size.
		banner.addView(new View(activity), new FrameLayout.LayoutParams(320, 50));
		AppActivity.setAdMobVisible(View.GONE);
		GameHost.await();
		assertEquals(View.GONE, banner.getVisibility());
		AppActivity.setAdMobVisible(View.VISIBLE);
		GameHost.await();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Showing the banner leaves behind an ad request that names the emulator and one test
		// device.
		assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR, "57B1EB2C619EB90C053ED27208FEA268"),
				banner.lastRequest.testDevices);
		AppActivity.setAdMobVisible(View.GONE);
		GameHost.await();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void registerPlayers() throws Exception {
		AppActivity.entryUser("Taro");
		// Captured before answer() runs, so this is the progress dialog that entryUser opened; it
		// must be dismissed once the job ends.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("User Entry is finished!!", GameHost.answer().getTitle().toString());
		assertFalse(progress.isShowing());
		JSONObject taro = new JSONObject(GameJni.userInfo);
		assertEquals("Taro", taro.getString("nickname"));
		AppActivity.entryUser("花子");
		GameHost.answer();
		JSONObject second = new JSONObject(GameJni.userInfo);
		assertEquals("花子", second.getString("nickname"));
		// The server counts users from 1, so the two registrations get ids 1 and 2.
		assertNotEquals(taro.get("user_id"), second.get("user_id"));
	}

	@Test
	public void sendScores() throws Exception {
		AppActivity.entryScore("1", "secret", "code01", "code02", "3117");
		ShadowAlertDialog sent = GameHost.answer();
		assertEquals("Score Entry finished.", sent.getTitle().toString());
		// The first score on a fresh server ranks 1. Sending 100 next leaves one higher kept score
		// (3117), so it ranks 2.
		assertEquals("rank:1", sent.getMessage().toString());
		assertEquals("code01", new JSONObject(GameJni.rankingStream).getString("code01"));
		AppActivity.entryScore("1", "secret", "code01", "code02", "100");
		assertEquals("rank:2", GameHost.answer().getMessage().toString());
		assertEquals(2, new JSONObject(GameJni.rankingStream).getInt("result"));
	}

	@Test
	public void rankOver128IsOutOfRanking() throws Exception {
		// Stores 128 scores, 200 through 327, each above 100, by calling http2str directly.
		// Sending 100 then ranks 129, one past 128.
		for (int score = 200; score < 328; score++) {
			ConnectThreadEntryScore.http2str("http://scores.example/makescore?id=1&secret_id=s&code01=a&code02=b&score="
					+ score + "&app_key=k");
		}
		AppActivity.entryScore("1", "s", "a", "b", "100");
		assertEquals("Out of ranking.", GameHost.answer().getMessage().toString());
	}

	@Test
	public void serverNotReachable() throws Exception {
		// With the server stopped, the proxy port refuses connections, so both requests fail.
		server.stop(0);
		AppActivity.entryScore("1", "s", "a", "b", "100");
		assertEquals("Send Score failed", GameHost.answer().getTitle().toString());
		// A failed score send still hands the game a value: an empty string.
		assertEquals("", GameJni.rankingStream);
		AppActivity.entryUser("Taro");
		assertEquals("User Entry failed", GameHost.answer().getTitle().toString());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void japanesePhone() throws Exception {
		AppActivity.entryScore("1", "s", "a", "b", "100");
		ShadowAlertDialog sent = GameHost.answer();
		assertEquals("スコア送信完了", sent.getTitle().toString());
		assertEquals("1位にランクイン", sent.getMessage().toString());
	}
}
