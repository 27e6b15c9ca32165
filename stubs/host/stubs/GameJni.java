// Stand-in for the game's C++ side of the JNI callbacks, which is not rebuilt: Robolectric shadows
// of the two task classes (listed in robolectric.properties) take the native calls and keep what
// the game was handed.
package stubs;

import org.cocos2dx.cpp.ConnectThreadEntryScore;
import org.cocos2dx.cpp.ConnectThreadEntryUser;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class GameJni {

	public static String userInfo;
	public static String rankingStream;

	@Implements(ConnectThreadEntryUser.class)
	public static class User extends ShadowPausedAsyncTask<String, Void, String> {
		@Implementation
		protected static void sendUserInfo(String buffer) {
			userInfo = buffer;
		}
	}

	@Implements(ConnectThreadEntryScore.class)
	public static class Score extends ShadowPausedAsyncTask<String, Void, String> {
		@Implementation
		protected static void sendRankingStream(String buffer) {
			rankingStream = buffer;
		}
	}
}
