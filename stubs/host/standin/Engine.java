// Stand-in for the native engine (see the class comment).
package standin;

import com.elmerex.video.MediaView;
import com.elmerex.video.PermissionManager;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.luatojava.LuaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the native engine (not rebuilt): Robolectric shadows of the native methods of
 * VenusActivity, LuaManager and PermissionManager, listed in robolectric.properties. Each call the
 * engine receives is printed, one line each, and kept in received; the tmpc* calls answer with a
 * plain frame (playing, one colour) so that MediaView's refresh loop draws.
 */
public class Engine {

	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	static void receive(String call) {
		received.add(call);
		System.out.println("engine <- " + call);
	}

	@Implements(VenusActivity.class)
	public static class ShadowVenusActivity extends ShadowActivity {
		@Implementation
		protected void nativesendevent(int type, int arg1, int arg2) {
			receive("nativesendevent(" + type + "," + arg1 + "," + arg2 + ")");
		}

		@Implementation
		protected void nativesendeventstring(int type, String arg) {
			receive("nativesendeventstring(" + type + "," + arg + ")");
		}

		@Implementation
		protected void nativeupdatesurface() {
			receive("nativeupdatesurface()");
		}

		@Implementation
		protected int tmpcGetPlayerState(int handle) {
			receive("tmpcGetPlayerState(" + handle + ")");
			return MediaView.PLAYER_PLAYING;
		}

		@Implementation
		protected boolean tmpcBeginShow() {
			receive("tmpcBeginShow()");
			return true;
		}

		@Implementation
		protected int tmpcGetRawPicture(int[] picture, int length) {
			receive("tmpcGetRawPicture(" + picture.length + ")");
			Arrays.fill(picture, 0xff3366cc);
			return length;
		}

		@Implementation
		protected void tmpcEndShow() {
			receive("tmpcEndShow()");
		}
	}

	@Implements(LuaManager.class)
	public static class ShadowLuaManager {
		@Implementation
		protected void nativeAsyncRet(String callbackId, String result) {
			receive("nativeAsyncRet(" + callbackId + "," + result + ")");
		}
	}

	@Implements(PermissionManager.class)
	public static class ShadowPermissionManager {
		@Implementation
		protected static void nativeSendPermissionResult(int result, String arg) {
			receive("nativeSendPermissionResult(" + result + "," + arg + ")");
		}
	}
}
