// Stand-in for the game that hosts the app, which is not rebuilt: under Robolectric, which stands in
// for the phone, it starts AppActivity and makes each JNI call of the game's C++ against the score
// server stand-in, printing what the player sees and what the game is handed.
// Start: mvn -q test -Dtest=GameHost
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameHost {

	@Test
	public void run() throws Exception {
		HttpServer server = ScoreServer.start();
		Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity.setAdMobVisible(View.VISIBLE);
		await();
		AppActivity.entryUser("Taro");
		print(answer());
		System.out.println("game got user: " + GameJni.userInfo);
		JSONObject user = new JSONObject(GameJni.userInfo);
		AppActivity.entryScore(user.getString("user_id"), user.getString("secret_id"), "code01", "code02", "3117");
		print(answer());
		System.out.println("game got ranking: " + GameJni.rankingStream);
		server.stop(0);
	}

	// Waits for the running task's doInBackground, then runs its onPostExecute on the main thread.
	public static void await() throws Exception {
		FutureTask<Void> after = new FutureTask<Void>(new Runnable() {
			public void run() {
			}
		}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Waits for the job and presses OK on the dialog that the player sees.
	public static ShadowAlertDialog answer() throws Exception {
		await();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog);
	}

	private static void print(ShadowAlertDialog dialog) {
		System.out.println("player sees: " + dialog.getTitle() + " / " + dialog.getMessage());
	}
}
