// Stand-in for the host's display (see the class comment).
package standin;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the host's display, listed in robolectric.properties: a SurfaceView's holder gives
 * the view's frame and a surface to draw on (Robolectric's own holder gives neither), so that
 * MediaView's refresh loop draws. It also plays the device's part of the surface's life: while the
 * view is in a shown window, visible and has a frame, the holder's callbacks get surfaceCreated, then
 * surfaceChanged with the frame's size (again when the size changes); surfaceDestroyed when it is
 * hidden or leaves the window. SurfaceView's own code keeps mRequestedVisible and calls updateSurface.
 */
@Implements(SurfaceView.class)
public class Display extends ShadowSurfaceView {

	private final Holder holder = new Holder();
	private boolean created;
	private int width, height;

	/**
	 * As SurfaceView's own, which Robolectric leaves out: the view's visibility counts from here on.
	 * The window manager then tells the window that it is shown, as a device's does.
	 */
	@Implementation
	@Override
	protected void onAttachedToWindow() {
		ReflectionHelpers.setField(realView, "mViewVisibility", realView.getVisibility() == View.VISIBLE);
		ReflectionHelpers.callInstanceMethod(SurfaceView.class, realView, "updateRequestedVisibility");
		realView.getViewRootImpl().dispatchAppVisibility(true);
	}

	@Implementation
	protected void updateSurface() {
		boolean visible = ReflectionHelpers.<Boolean>getField(realView, "mRequestedVisible")
				&& realView.getWidth() > 0 && realView.getHeight() > 0;
		if (created && !visible) {
			created = false;
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				c.surfaceDestroyed(holder);
			}
		}
		if (!visible || created && width == realView.getWidth() && height == realView.getHeight()) {
			return;
		}
		boolean creating = !created;
		created = true;
		width = realView.getWidth();
		height = realView.getHeight();
		if (creating) {
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				c.surfaceCreated(holder);
			}
		}
		holder.emitSurfaceChanged(holder.getRequestedFormat(), width, height);
	}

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
