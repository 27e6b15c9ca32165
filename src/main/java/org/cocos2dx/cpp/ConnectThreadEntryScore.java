/*
 * Sends a player's score to a ranking endpoint off the UI thread, then reports the rank in a
 * localized dialog. doInBackground takes five strings in a fixed order: user id, secret id,
 * code01, code02 and score. It stores the raw response in a static field. onPostExecute parses
 * that field, shows the rank or an error, and passes the same raw text to native code when OK is
 * pressed. The caller's progress dialog is dismissed in every case.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class ConnectThreadEntryScore extends AsyncTask<String, Void, String> {

	// End point:makescore, queries:app_key, id, secret_id, code02, code01, score
	private static final String _APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Static, so each new instance resets it and every instance shares it; it links the network
	 * result to the dialog and the native callback.
	 */
	private static String httpreqtext = "";
	
	private static Activity mainActivity = null;
	private static Context mainContext = null;
	private static ProgressDialog progressiveDialog = null;
	private static Locale localeLanguage = null;

	// コンストラクタ
	public ConnectThreadEntryScore(Activity _activity, Context _context, ProgressDialog _progressiveDialog) {
		mainActivity = _activity;
		mainContext = _context;
		progressiveDialog = _progressiveDialog;
		httpreqtext = "";
	}
	// JNI呼び出し成功通知(Java→Cpp)
	private static native void sendRankingStream(String buffer);

	@Override
	protected String doInBackground(String... text) {
		// Returned unchanged when the request throws.
		String ret = "Error";
		
		try {
			// UserId取得
			String userid = text[0];
			// 乱数取得
			String secid = text[1];
			// キー取得
			String code01 = text[2];
			String code02 = text[3];
			// スコア取得
			String score = text[4];
			
			// Style
			// makescore ?	id(UserID) & secret_id(UUID) & code01(code01) 
			// 				& code02(Code02) & score(3117) & app_key(APPKEY)
		    String target_url = "http://scores.example/makescore";
			// Query values are appended exactly as given; only the array positions decide which
			// parameter each one fills.
			httpreqtext = ConnectThreadEntryScore
								.http2str(target_url
									+ "?id="
									+ userid
									+ "&secret_id="
									+ secid
									+ "&code01="
									+ code01
									+ "&code02="
									+ code02
									+ "&score="
									+ score
									+ "&app_key="
									+ _APPKEY);
			ret = httpreqtext;
		} catch (Exception e) {
		}
		return ret;
		
	}

	@Override
	protected void onPostExecute(String result) {
		// 結果確認
		// {"code01": ..., "code02": ..., "result": 11}
		localeLanguage = Locale.getDefault();
		// Parses the static response, not result. After a failed request it is still empty, so
		// parsing throws and the failure dialog is shown.
		try {
			// 結果をJsonObjectに移し替え
			JSONObject json = new JSONObject(httpreqtext);
			// その要素のresultをとってくる。
			Integer resultId = Integer.valueOf(json.getString("result"));
			// 結果表示
			new AlertDialog.Builder(mainContext).setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(Locale.JAPAN.equals(localeLanguage) ? "スコア送信完了" : "Score Entry finished.")
			.setMessage(
				(resultId > 128) ? (Locale.JAPAN.equals(localeLanguage) ? "ランキング圏外です。" : "Out of ranking.")
						: (Locale.JAPAN.equals(localeLanguage) ? resultId + "位にランクイン" : "rank:" + resultId)
			).setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					// Forwards the full raw JSON to the native side.
					public void onClick(DialogInterface dialog, int whichButton) {
						// JNI
						sendRankingStream(httpreqtext);
					}
				}
			).show();
		} catch (Exception e) {
			// 通信エラー
			new AlertDialog.Builder(mainContext).setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(Locale.JAPAN.equals(localeLanguage) ? "スコア送信失敗" : "Send Score failed")
			.setMessage(
				Locale.JAPAN.equals(localeLanguage) ? "ネットワークに問題がないか確認してください。" : "Confirm that network is active."
			).setPositiveButton(
				"OK", 
				new DialogInterface.OnClickListener() {
					// The native side is notified on failure too, with whatever text was stored,
					// possibly empty.
					public void onClick(DialogInterface dialog, int whichButton) {
						// JNI
						sendRankingStream(httpreqtext);
					}
				}
			).show();
		}
		// Runs right after show returns, without waiting for the OK button.
		progressiveDialog.dismiss();
	}

	// Fetches the content of the URL as a String.
	public static String http2str(String urlStr) throws Exception {
		// Decodes with the platform default charset.
		return new String(http2data(urlStr));
	}

	// Fetches the content of the URL as a byte array.
	public static byte[] http2data(String urlStr) throws Exception {
		// Reads the body in 2048-byte chunks.
		byte[] w = new byte[2048];
		HttpURLConnection c = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;

		try {
			URL url = new URL(urlStr);
			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.connect();
			in = c.getInputStream();
			out = new ByteArrayOutputStream();
			while (true) {
				int size = in.read(w);
				// read returns -1 at end of stream; 0 is treated as the end as well.
				if (size <= 0)
					break;
				out.write(w, 0, size);
			}
			out.close();
			in.close();
			c.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
			// Cleanup failures are swallowed so the original exception reaches the caller.
			try {
				if (c != null)
					c.disconnect();
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e2) {
			}
			throw e;
		}
	}

	
}
