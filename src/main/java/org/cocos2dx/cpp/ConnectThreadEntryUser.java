/*
 * Registers a nickname with the scoring service off the UI thread and reports the outcome in a
 * localized dialog. doInBackground URL-encodes the nickname and stores the raw response in a
 * static field. onPostExecute picks the title from whether result is "Error". It then passes the
 * stored response to native code when OK is pressed. The caller's progress dialog is dismissed
 * afterward.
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
import java.net.URLEncoder;
import java.util.Locale;

public class ConnectThreadEntryUser extends AsyncTask<String, Void, String> {

	// End point:makeuser, queries:app_key, nickname
	private static final String _APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Shared by all instances and reset by each constructor call.
	 */
	private static String httpreqtext = "";
	
	private static Activity mainActivity = null;
	private static Context mainContext = null;
	private static ProgressDialog progressiveDialog = null;
	private static Locale localeLanguage = null;

	// コンストラクタ
	public ConnectThreadEntryUser(Activity _activity, Context _context, ProgressDialog _progressiveDialog) {
		mainActivity = _activity;
		mainContext = _context;
		progressiveDialog = _progressiveDialog;
		httpreqtext = "";
	}
	// JNI呼び出し成功通知(Java→Cpp)
	private static native void sendUserInfo(String buffer);

	@Override
	protected String doInBackground(String... text) {
		String ret = "Error";
		try {
			// Initialize
			httpreqtext = "";
			
			// NickName取得(encode)
			// Style
			// [makeuser ? nickname(text0) & app_key(APPKEY)]
		    String target_url = "http://scores.example/makeuser";
			httpreqtext = ConnectThreadEntryUser
								.http2str(target_url
									+ "?nickname="
									+ URLEncoder.encode(text[0], "UTF-8")
									+ "&app_key="
									+ _APPKEY);
			// On success result and the stored text are the same string.
			ret = httpreqtext;
		} catch (Exception e) {
		}
		return ret;
		
	}

	@Override
	protected void onPostExecute(String result) {
		// {"user_id": ..., "secret_id": ..., "nickname": ...}
		localeLanguage = Locale.getDefault();
		// 結果出力
			new AlertDialog.Builder(mainContext).setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("Error".equals(result) ? (Locale.JAPAN.equals(localeLanguage) ? "ユーザ登録失敗" : "User Entry failed")
				: Locale.JAPAN.equals(localeLanguage) ? "ユーザデータを登録しました！" : "User Entry is finished!!")
			.setPositiveButton(
				"OK", 
				new DialogInterface.OnClickListener() {
					// Passes the raw user JSON, or an empty string after a failure, to native
					// code.
					public void onClick(DialogInterface dialog,	int whichButton) {
						// JNI
						sendUserInfo(httpreqtext);
					}
				}
			).show();
		progressiveDialog.dismiss();
	}

	// Fetches the content of the URL as a String.
	public static String http2str(String urlStr) throws Exception {
		return new String(http2data(urlStr));
	}

	// Fetches the content of the URL as a byte array.
	public static byte[] http2data(String urlStr) throws Exception {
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
				if (size <= 0)
					break;
				out.write(w, 0, size);
			}
			out.close();
			in.close();
			c.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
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
