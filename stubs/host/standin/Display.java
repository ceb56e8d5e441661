// Stand-in for the host's display (see the class comment).
package standin;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the host's display, listed in robolectric.properties: a SurfaceView's holder gives
 * the view's frame and a surface to draw on (Robolectric's own holder gives neither), so that
 * MediaView's refresh loop draws. The host's surface callbacks go to getFakeSurfaceHolder().getCallbacks().
 */
@Implements(SurfaceView.class)
public class Display extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	class Holder extends FakeSurfaceHolder {
		private final Surface surface = new Surface(new SurfaceTexture(0));

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, realView.getWidth(), realView.getHeight());
		}

		@Override
		public Surface getSurface() {
			return surface;
		}
	}
}
